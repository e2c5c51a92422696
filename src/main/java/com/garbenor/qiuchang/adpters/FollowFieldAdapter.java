/*
 * Binds followed venues into the same row layout as the venue list, reading every value from the
 * Venue nested in each entry. It shows a thumbnail, name, whole-star rating, address, distance in
 * km, a discount badge and facility icons. The holder in the view's tag saves repeat lookups. Each
 * visibility is set on every bind, because recycled rows keep their old state.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.FollowFieldBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

public class FollowFieldAdapter extends BaseAdapter {
    private ArrayList<FollowFieldBean> followFieldBeens = null;
    private Context context = null;

    public FollowFieldAdapter(Context context, ArrayList<FollowFieldBean> followFieldBeens) {
        this.context = context;
        this.followFieldBeens = followFieldBeens;
    }

    @Override
    public int getCount() {
        return followFieldBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return followFieldBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the same IDs as item_field_list except the phone text, which this adapter never
     * binds.
     */
    class ViewHodler {
        private ImageView field_img_iv, discount_iv, field_big_park_iv, field_big_rest_iv, field_big_whistle_iv, field_big_camera_iv;
        private TextView field_name_tv, field_address_tv, field_distance_tv;
        private RatingBar ratingbar;
        private RelativeLayout field_function_rel;

        ViewHodler(View view) {
            field_img_iv = (ImageView) view.findViewById(R.id.field_img_iv);
            field_name_tv = (TextView) view.findViewById(R.id.field_name_tv);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            field_address_tv = (TextView) view.findViewById(R.id.field_address_tv);
            field_distance_tv = (TextView) view.findViewById(R.id.field_distance_tv);
            discount_iv = (ImageView) view.findViewById(R.id.discount_iv);
            field_function_rel = (RelativeLayout) view.findViewById(R.id.field_function_rel);
            field_big_park_iv = (ImageView) view.findViewById(R.id.field_big_park_iv);
            field_big_rest_iv = (ImageView) view.findViewById(R.id.field_big_rest_iv);
            field_big_whistle_iv = (ImageView) view.findViewById(R.id.field_big_whistle_iv);
            field_big_camera_iv = (ImageView) view.findViewById(R.id.field_big_camera_iv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_field_list, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        FollowFieldBean followFieldBean = followFieldBeens.get(position);
        // Each entry wraps a Venue, and all displayed values come from it. A null venue throws at
        // the next line.
        final FollowFieldBean.Venue venue = followFieldBean.getVenue();
        // The thumbnail is passed straight to PicUtil, with no default-image fallback for "0" or
        // local addresses.
        PicUtil.displayImage(venue.getImage_thumb(), viewHodler.field_img_iv);
        viewHodler.field_name_tv.setText(venue.getName());
        String appraise = venue.getAppraise();
        // A missing or empty rating becomes "0", so the bar shows no stars.
        if (appraise == null || appraise.length() == 0) {
            appraise = "0";
        }
        // Rounded half up to a whole star: "4.5" shows 5 stars, and "4.4" shows 4.
        String format = String.format("%.0f", Float.parseFloat(appraise));
        viewHodler.ratingbar.setStar(Float.parseFloat(format));
        viewHodler.field_address_tv.setText(venue.getAddress());
        // Divided by 1000 and shown with one decimal as km. For example, "850" shows as "0.9km".
        double v = Double.parseDouble(venue.getDistance()) / 1000;
        viewHodler.field_distance_tv.setText(String.format("%.1f", v) + "km");
        // Any value other than "0", including null-free values like "2", shows the discount badge.
        if (venue.getIs_discount().equals("0")) {
            viewHodler.discount_iv.setVisibility(View.GONE);
        } else {
            viewHodler.discount_iv.setVisibility(View.VISIBLE);
        }
        String is_park = venue.getIs_park();
        String is_rest = venue.getIs_rest();
        String is_referee = venue.getIs_referee();
        String is_camera = venue.getIs_camera();
        // The panel hides only when all four flags are "0". Otherwise each icon appears just for
        // "1", so the panel can show with no icons if every flag is some other non-"0" value.
        if (is_park.equals("0") && is_rest.equals("0") && is_referee.equals("0") && is_camera.equals("0")) {
            viewHodler.field_function_rel.setVisibility(View.GONE);
        } else {
            viewHodler.field_function_rel.setVisibility(View.VISIBLE);
            if (is_park.equals("1")) {
                viewHodler.field_big_park_iv.setVisibility(View.VISIBLE);
            } else {
                viewHodler.field_big_park_iv.setVisibility(View.GONE);
            }
            if (is_rest.equals("1")) {
                viewHodler.field_big_rest_iv.setVisibility(View.VISIBLE);
            } else {
                viewHodler.field_big_rest_iv.setVisibility(View.GONE);
            }
            if (is_referee.equals("1")) {
                viewHodler.field_big_whistle_iv.setVisibility(View.VISIBLE);
            } else {
                viewHodler.field_big_whistle_iv.setVisibility(View.GONE);
            }
            if (is_camera.equals("1")) {
                viewHodler.field_big_camera_iv.setVisibility(View.VISIBLE);
            } else {
                viewHodler.field_big_camera_iv.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
