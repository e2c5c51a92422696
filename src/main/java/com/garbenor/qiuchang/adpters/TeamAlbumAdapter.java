/*
 * Shows team album photos through a view holder stored in each row's tag. Delete icons appear on
 * photo tiles only when hasJoined is set. A delete tap does not change the list itself; it posts
 * the tapped bean on the default EventBus under the tag "teamAlbumDeleteImg" for whatever
 * subscribes there.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.TeamAlbumBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 球队相册的适配器
 */

public class TeamAlbumAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<TeamAlbumBean> teamAlbumBeens;
    private boolean isMyReam,hasJoined;
    public TeamAlbumAdapter(Context context, ArrayList<TeamAlbumBean> teamAlbumBeens,boolean isMyReam,boolean hasJoined){
        this.context=context;
        this.teamAlbumBeens=teamAlbumBeens;
        this.isMyReam=isMyReam;
        this.hasJoined=hasJoined;
    }
    @Override
    public int getCount() {
        // The list is held by reference, so additions or removals made elsewhere show once the
        // adapter is notified.
        return teamAlbumBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return teamAlbumBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if(convertView==null){
            viewHodler=new ViewHodler();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_team_album,null);
            viewHodler.show_img_iv=(ImageView)convertView.findViewById(R.id.show_img_iv);
            viewHodler.delete_img_iv=(ImageView)convertView.findViewById(R.id.delete_img_iv);
            convertView.setTag(viewHodler);
        }else {
            viewHodler=(ViewHodler)convertView.getTag();
        }
        TeamAlbumBean teamAlbumBean=teamAlbumBeens.get(position);
        String url=teamAlbumBean.getUrl();

        // The "addimg" url marks the add-photo tile, and url must be non-null. This branch hides
        // the delete icon and leaves its listener unset.
        if(url.equals("addimg")){
            viewHodler.delete_img_iv.setVisibility(View.GONE);
            viewHodler.show_img_iv.setImageResource(R.mipmap.add_photo_ic);
        }else {
            // Only hasJoined decides whether a photo tile shows its delete icon.
            if(hasJoined){
                viewHodler.delete_img_iv.setVisibility(View.VISIBLE);
            }else {
                viewHodler.delete_img_iv.setVisibility(View.GONE);
            }
            PicUtil.displayImage(url,viewHodler.show_img_iv);
        // The position is stored on the icon on each bind, so a recycled view's listener reads the
        // row it now shows.
        viewHodler.delete_img_iv.setTag(position);
            viewHodler.delete_img_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // Looks the bean up at click time, so the list must still hold that index when
                    // the tap arrives.
                    EventBus.getDefault().post(teamAlbumBeens.get(position), "teamAlbumDeleteImg");
                }
            });
        }

        return convertView;
    }
    /**
     * Fields are filled right after inflation and reused through the tag on later binds.
     */
    class ViewHodler{
        private ImageView show_img_iv,delete_img_iv;
    }
}
