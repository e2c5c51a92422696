/*
 * Builds a screen of default team emblems grouped by category. Each outer row shows a category
 * name and an InnerListView whose rows each hold up to three emblem images. For each category, the
 * emblems are serialized to JSON with Gson and packed three at a time into strings joined with @@.
 * A fresh anonymous inner adapter then splits and parses each string to fill the left, centre and
 * right image slots. Tapping an image posts its URL on the default EventBus under the tag
 * upDateTeamLogoLocalUrl and finishes the hosting Activity, so context must be an Activity.
 */
package com.garbenor.qiuchang.adpters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.EmblemBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 默认的球队的logo
 */
public class DefaultTeamLogoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EmblemBean> emblemBeens;


    public DefaultTeamLogoAdapter(Context context, ArrayList<EmblemBean> emblemBeens) {

        this.context = context;
        this.emblemBeens = emblemBeens;
    }


    @Override
    public int getCount() {
        return emblemBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return emblemBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        ViewHodler viewHodler;
        // Only a new row is inflated and has its two child views cached in the holder tag; a
        // recycled row reuses them.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_team_logo, null);
            viewHodler.logo_type_tv = (TextView) convertView.findViewById(R.id.logo_type_tv);
            viewHodler.logo_InnerListView = (InnerListView) convertView.findViewById(R.id.logo_InnerListView);
            convertView.setTag(viewHodler);
        } else {

            viewHodler = (ViewHodler) convertView.getTag();

        }
        EmblemBean emblemBean = emblemBeens.get(position);
        viewHodler.logo_type_tv.setText(emblemBean.getName());

        List<EmblemBean.Emblem> emblems = emblemBean.getEmblems();

        // Each entry becomes one inner-list row: the JSON of up to three emblems, each followed by
        // @@.
        final ArrayList<String> emblemsInside = new ArrayList<>();

        String emblemString = "";

        Gson gson = new Gson();

        // With 7 emblems, full groups are added and cleared after i=2 and i=5, and at i=6 the size
        // check adds the final one-emblem group, giving 3 rows. With 6 emblems the last check
        // never fires because 6 % 3 == 0, so no empty row is added. With 0 emblems the list stays
        // empty.
        for (int i = 0; i < emblems.size(); i++) {

            EmblemBean.Emblem emblem = emblems.get(i);
            String s = gson.toJson(emblem);
            emblemString = emblemString + s + "@@";

            if ((i + 1) % 3 == 0) {

                emblemsInside.add(emblemString);
                emblemString = "";

            }

            // Flushes a partial last group. The i + 1 == size test makes this run once, right
            // after the final emblem is appended; that emblem was not already flushed because (i +
            // 1) % 3 is nonzero here.
            if ((emblems.size() % 3 != 0) && (i + 1 == emblems.size())) {

                emblemsInside.add(emblemString);

            }
        }
        // A new inner adapter is built on every outer getView call and captures this row's
        // emblemsInside, so a recycled outer row never shows groups from its previous category.
        viewHodler.logo_InnerListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emblemsInside.size();
            }

            @Override
            public Object getItem(int position) {
                return emblemsInside.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder2 viewHolder2;

                // The null-tag check also inflates afresh when the passed view carries no tag, so
                // the cast below only runs on views that already hold a ViewHolder2.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_team_logo, null);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                // All three slots are hidden first, so a recycled row showing a smaller group,
                // such as a last group of one, displays only the filled slots.
                viewHolder2.logo_left_iv.setVisibility(View.INVISIBLE);
                viewHolder2.logo_center_iv.setVisibility(View.INVISIBLE);
                viewHolder2.logo_right_iv.setVisibility(View.INVISIBLE);

                // Splitting on @@ drops the trailing empty piece after the final separator, so a
                // group of two gives length 2 and only cases 0 and 1 run.
                String[] split = emblemsInside.get(position).split("@@");
                for (int i = 0; i < split.length; i++) {

                    Gson gson = new Gson();
                    // Rebuilds the Emblem from the JSON written by toJson in the outer getView;
                    // the index i picks which of the three slots it fills.
                    EmblemBean.Emblem emblem = gson.fromJson(split[i], new TypeToken<EmblemBean.Emblem>() {}.getType());

                    switch (i) {

                        case 0:

                            String logo = emblem.getLogo();
                            // A logo URL beginning with the loopback prefix is swapped for a fixed
                            // hosted image. The swap happens before display and before the tag is
                            // set, so a tap posts the substituted URL.
                            if (logo.startsWith("http://127.0.0.1")) {
                                logo = "http://images.example:3000/public/uploads/ball_team/20160712/bf938c7ad509a35ef2427d9fecb6bb9b.png";
                            }

                            PicUtil.displayImage(logo, viewHolder2.logo_left_iv);
                            viewHolder2.logo_left_iv.setVisibility(View.VISIBLE);
                            // The URL is stored in the view tag, so the listener reads it from the
                            // tapped view at click time.
                            viewHolder2.logo_left_iv.setTag(logo);
                            viewHolder2.logo_left_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String logoUrl = (String) v.getTag();
                                    // Subscribers registered for the tag string
                                    // upDateTeamLogoLocalUrl receive the chosen URL before the
                                    // screen closes. The cast on the next line throws
                                    // ClassCastException if context is not an Activity.
                                    EventBus.getDefault().post(logoUrl, "upDateTeamLogoLocalUrl");
                                    ((Activity) context).finish();
                                }
                            });

                            break;
                        case 1:
                            String logo2 = emblem.getLogo();
                            if (logo2.startsWith("http://127.0.0.1")) {
                                logo2 = "http://images.example:3000/public/uploads/ball_team/20160712/bf938c7ad509a35ef2427d9fecb6bb9b.png";
                            }
                            PicUtil.displayImage(logo2, viewHolder2.logo_center_iv);
                            viewHolder2.logo_center_iv.setVisibility(View.VISIBLE);
                            viewHolder2.logo_center_iv.setTag(logo2);
                            viewHolder2.logo_center_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String logoUrl = (String) v.getTag();
                                    EventBus.getDefault().post(logoUrl, "upDateTeamLogoLocalUrl");
                                    ((Activity) context).finish();
                                }
                            });
                            break;

                        case 2:
                            String logo3 = emblem.getLogo();
                            if (logo3.startsWith("http://127.0.0.1")) {
                                logo3 = "http://images.example:3000/public/uploads/ball_team/20160712/bf938c7ad509a35ef2427d9fecb6bb9b.png";
                            }
                            PicUtil.displayImage(logo3, viewHolder2.logo_right_iv);
                            viewHolder2.logo_right_iv.setVisibility(View.VISIBLE);
                            viewHolder2.logo_right_iv.setTag(logo3);
                            viewHolder2.logo_right_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String logoUrl = (String) v.getTag();
                                    EventBus.getDefault().post(logoUrl, "upDateTeamLogoLocalUrl");
                                    ((Activity) context).finish();
                                }
                            });
                            break;
                    }
                }


                return convertView;
            }
        });

        return convertView;
    }


    /**
     * Its fields are filled directly in the outer getView rather than through a constructor.
     */
    class ViewHodler {
        private TextView logo_type_tv;
        private InnerListView logo_InnerListView;

    }

    /**
     * Static, so it keeps no reference to the adapter; the constructor looks up the three image
     * slots of item_lv_team_logo once per inflated row.
     */
    static class ViewHolder2 {
        ImageView logo_left_iv;
        ImageView logo_center_iv;
        ImageView logo_right_iv;

        public ViewHolder2(View view) {
            logo_left_iv = (ImageView) view.findViewById(R.id.logo_left_iv);
            logo_center_iv = (ImageView) view.findViewById(R.id.logo_center_iv);
            logo_right_iv = (ImageView) view.findViewById(R.id.logo_right_iv);
        }
    }


}
