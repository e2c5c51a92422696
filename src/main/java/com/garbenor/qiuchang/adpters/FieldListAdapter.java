/*
 * Binds venues into rows showing a thumbnail, name, whole-star rating, address, distance in km, a
 * discount badge and up to four facility icons. Rows are recycled through a holder kept in the
 * view's tag. Recycled rows keep the visibility left by their last item, so each badge and icon is
 * set to VISIBLE or GONE on every bind. Tapping the phone text opens the dialer with that venue's
 * number. Flags are strings compared to "0" and "1", so a null flag throws.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.FieldListBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

public class FieldListAdapter extends BaseAdapter {

    private ArrayList<FieldListBean> fieldListBeens = null;
    private Context context = null;

    public FieldListAdapter(Context context, ArrayList<FieldListBean> fieldListBeens) {
        this.context = context;
        this.fieldListBeens = fieldListBeens;
    }

    @Override
    public int getCount() {
        return fieldListBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return fieldListBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The constructor finds every child once, when the row is first inflated.
     */
    class ViewHodler {
        private ImageView field_img_iv, discount_iv, field_big_park_iv, field_big_rest_iv, field_big_whistle_iv, field_big_camera_iv;
        private TextView field_name_tv, field_address_tv, field_distance_tv, tv_phone;
        private com.hedgehog.ratingbar.RatingBar ratingbar;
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
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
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
        // Declared final so the click listener below can read this row's phone number.
        final FieldListBean fieldListBean = fieldListBeens.get(position);
        String image_thumb = fieldListBean.getImage_thumb();
        if (image_thumb.equals("0") || image_thumb.contains("http://127")) {
            viewHodler.field_img_iv.setImageResource(R.mipmap.bg_default_court_2x);
        } else {
            PicUtil.displayImage(image_thumb, viewHodler.field_img_iv);
        }
        viewHodler.field_name_tv.setText(fieldListBean.getName());
        // A new listener is set on each bind, replacing the one from the row's previous position,
        // so a recycled row dials the number of the venue it now shows.
        viewHodler.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fieldListBean.getPhone()));   //跳转到拨号界面，同时传递电话号码
                // NEW_TASK lets startActivity run when the adapter's context is not an Activity.
                callPhoneIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callPhoneIntent);

            }
        });
        String appraise = fieldListBean.getAppraise();
        // A missing or empty rating counts as 0 stars.
        if (appraise == null || appraise.length() == 0) {
            appraise = "0";
        }
        // Rounds to a whole star before setting it. For example, "3.6" formats as "4" and shows 4
        // stars, and "2.5" rounds half up to 3.
        String format = String.format("%.0f", Float.parseFloat(appraise));
        viewHodler.ratingbar.setStar(Float.parseFloat(format));
        viewHodler.field_address_tv.setText(fieldListBean.getAddress());
        // The value is divided by 1000, labelled km and shown with one decimal. For example,
        // "1234" gives 1.234, which shows as "1.2km".
        double v = Double.parseDouble(fieldListBean.getDistance()) / 1000;
        viewHodler.field_distance_tv.setText(String.format("%.1f", v) + "km");
        // Any value other than "0" shows the badge.
        if (fieldListBean.getIs_discount().equals("0")) {
            viewHodler.discount_iv.setVisibility(View.GONE);
        } else {
            viewHodler.discount_iv.setVisibility(View.VISIBLE);
        }
        String is_park = fieldListBean.getIs_park();
        String is_rest = fieldListBean.getIs_rest();
        String is_referee = fieldListBean.getIs_referee();
        String is_camera = fieldListBean.getIs_camera();
        // The panel is hidden only when all four flags are "0". Otherwise each icon shows only for
        // "1", so a flag such as "2" hides its icon while the panel stays visible.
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
