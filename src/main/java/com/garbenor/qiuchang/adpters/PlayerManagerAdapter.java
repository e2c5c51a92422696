/*
 * Gives a list view a fixed count of eight rows, each inflated from the item_player layout, with a
 * new Object as every item. getView inflates only when no recycled view is passed in, tags the new
 * row with a ViewHodler, and returns a recycled row as it came.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

/**球员管理
 *
 */
public class PlayerManagerAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<PlayerBean> playerBeens;
	
	public PlayerManagerAdapter(Context context,
			ArrayList<PlayerBean> playerBeens) {
		super();
		this.context = context;
		this.playerBeens = playerBeens;
	}

	@Override
	public int getCount() {
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply the positions 0 to 7.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			ViewHodler viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_player, null);
			convertView.setTag(viewHodler);
		}else{
			ViewHodler viewHodler = (ViewHodler) convertView.getTag();
		}
		return convertView;
	}

	class ViewHodler{
		private RoundImageView group_avatar_riv;//头像
	}
}
