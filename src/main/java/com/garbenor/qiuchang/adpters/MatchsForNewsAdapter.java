/*
 * Backs a list of MatchsForNewsBean with a plain BaseAdapter; each row shows the item's image,
 * title and creation time. Count and items come straight from the list and the id is the position.
 * Row views are recycled through a holder stored in the view's tag.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MatchsForNewsBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

public class MatchsForNewsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so edits to the list are what getCount and getView see.
     */
    private ArrayList<MatchsForNewsBean> matchsForNewsBeens;
    public MatchsForNewsAdapter(Context context,ArrayList<MatchsForNewsBean> matchsForNewsBeens){
        this.context = context;
        this.matchsForNewsBeens = matchsForNewsBeens;
    }
    @Override
    public int getCount() {
        return matchsForNewsBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return matchsForNewsBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new view is inflated and tagged with a fresh holder; a recycled one supplies its
        // holder from the tag instead.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_matchs_for_news,null);
            viewHodler =  new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // All three fields are rewritten on every call, so a recycled row keeps nothing from its
        // earlier item.
        MatchsForNewsBean matchsForNewsBean = matchsForNewsBeens.get(position);
        PicUtil.displayImage(matchsForNewsBean.getImg(),viewHodler.news_img_iv);
        viewHodler.news_title_tv.setText(matchsForNewsBean.getTitle());
        // create_time is shown exactly as the bean holds it, with no formatting.
        viewHodler.news_time_tv.setText(matchsForNewsBean.getCreate_time());
        return convertView;
    }
    /**
     * Caches one row's three child views so they are looked up only when the row is inflated.
     */
    class ViewHodler{
        private ImageView news_img_iv;
        private TextView news_title_tv,news_time_tv;
        ViewHodler(View itemView){
            news_img_iv = (ImageView) itemView.findViewById(R.id.news_img_iv);
            news_title_tv = (TextView) itemView.findViewById(R.id.news_title_tv);
            news_time_tv = (TextView) itemView.findViewById(R.id.news_time_tv);
        }
    }
}
