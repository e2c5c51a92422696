/*
 * Backs a list of MatchsForMatchsBean with a plain BaseAdapter whose count and items come straight
 * from the list and whose id is the position. getView reuses row views through a holder kept in
 * the view's tag. It sets the image and title, and it shows match_type_iv once the match start
 * time has been reached.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MatchsForMatchsBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class MatchsForMatchsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so later changes to this list change what the adapter
     * reports.
     */
    private ArrayList<MatchsForMatchsBean> matchsForMatchsBeens;
    public MatchsForMatchsAdapter(Context context, ArrayList<MatchsForMatchsBean> matchsForMatchsBeens){
        this.context = context;
        this.matchsForMatchsBeens = matchsForMatchsBeens;
    }
    @Override
    public int getCount() {
        return matchsForMatchsBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return matchsForMatchsBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Only a freshly inflated view gets a new holder; a recycled view returns its holder from
        // the tag, so findViewById runs once per inflated row.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matchs_for_matchs,null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        MatchsForMatchsBean matchsForMatchsBean = matchsForMatchsBeens.get(position);
        PicUtil.displayImage(matchsForMatchsBean.getImg(),viewHodler.match_bg_iv);
        Log.d("jdoe", "position==" + position + " getImg==" + matchsForMatchsBean.getImg());
        viewHodler.match_name_tv.setText(matchsForMatchsBean.getTitle());
        // Both start_time and TimeUtil.getTime() must be numeric strings in the same unit, or
        // parseLong throws NumberFormatException.
        long start_time_long = Long.parseLong(matchsForMatchsBean.getStart_time());
        long now_time_long = Long.parseLong(TimeUtil.getTime());
        // Example: start 1500 and now 1500 give 0, so the icon shows; now 1499 gives -1, so it is
        // hidden. Both branches set visibility, so a recycled row never keeps an earlier row's
        // icon.
        if ((now_time_long-start_time_long)>=0){
            viewHodler.match_type_iv.setVisibility(View.VISIBLE);
        }else {
            viewHodler.match_type_iv.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHodler{
        /**
         * Child views looked up once per inflated row and reused on each rebind.
         */
        private ImageView match_bg_iv,match_type_iv;
        private TextView match_name_tv;

        ViewHodler(View itemView){
            match_bg_iv = (ImageView) itemView.findViewById(R.id.match_bg_iv);
            match_type_iv = (ImageView) itemView.findViewById(R.id.match_type_iv);
            match_name_tv = (TextView) itemView.findViewById(R.id.match_name_tv);
        }
    }
}
