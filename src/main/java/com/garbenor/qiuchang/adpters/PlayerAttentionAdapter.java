/*
 * Shows one list row per followed player, read from the PlayerAttentionBean list the caller passes
 * in. getView inflates item_player_attention only when no recycled view is offered, and keeps the
 * row's child views in a ViewHodler stored as the row's tag. It then rewrites every field from the
 * bean at that position, showing "--" where a value is missing.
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
import com.garbenor.qiuchang.entitys.PlayerAttentionBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

public class PlayerAttentionAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<PlayerAttentionBean> followBallfriendBeens;

	public PlayerAttentionAdapter(Context context,
			ArrayList<PlayerAttentionBean> followBallfriendBeens) {
		super();
		this.context = context;
		this.followBallfriendBeens = followBallfriendBeens;
	}

	@Override
	public int getCount() {
		return followBallfriendBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return followBallfriendBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so ids are not tied to a bean and shift when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// A null convertView means no row can be recycled, so the layout is inflated and its views
		// are found once. A recycled row brings its holder back through the tag, which avoids
		// findViewById on each scroll.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_player_attention, null);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		PlayerAttentionBean playerAttentionBean = followBallfriendBeens.get(position);
		PicUtil.displayImage(playerAttentionBean.getAvatar(), viewHodler.player_avatar_riv);
		viewHodler.player_name_tv.setText(playerAttentionBean.getNickname());
		// Sex "1" picks the man icon and any other value picks the woman icon. Both branches set
		// an image so a recycled row never keeps the previous player's icon. getSex must not
		// return null here.
		if (playerAttentionBean.getSex().equals("1")) {  //男
			viewHodler.player_sex_iv.setImageResource(R.mipmap.sex_man_ic);
		} else {
			viewHodler.player_sex_iv.setImageResource(R.mipmap.sex_women_ic);
		}
		// getTeamInfo is used without a null check, so each bean needs team info. The type text is
		// shown as is, and only the exact captain label 队长 gets the captain background.
		String type = playerAttentionBean.getTeamInfo().getType();
		viewHodler.player_identity_tv.setText(type);
		if(type.equals("队长")){
			viewHodler.player_identity_tv.setBackgroundResource(R.drawable.player_captain_bg);
		}else{
			viewHodler.player_identity_tv.setBackgroundResource(R.drawable.player_member_bg);
		}
		String age = playerAttentionBean.getAge();
		// Age, height and weight follow one pattern: null shows "--", otherwise the unit is
		// appended, e.g. height "180" becomes "180cm". Only null counts as missing for these
		// three.
		if( age==null){
			viewHodler.player_age_tv.setText("--");
		}else{
			viewHodler.player_age_tv.setText(age+"岁");
		}
		String height = playerAttentionBean.getHeight();
		if (height == null) {
			viewHodler.player_height_tv.setText("--");
		} else {
			viewHodler.player_height_tv.setText(height+"cm");
		}
		String weight = playerAttentionBean.getWeight();
		if (weight == null) {
			viewHodler.player_weight_tv.setText("--");
		} else {
			viewHodler.player_weight_tv.setText(weight + "kg");
		}
		viewHodler.player_number_tv.setText(playerAttentionBean.getTeamInfo().getClubnumber()+"号");
		String position1 = playerAttentionBean.getTeamInfo().getPosition();
		// Position, unlike age, height and weight, also treats an empty string as missing.
		if (position1 == null||position1.length()==0) {
			viewHodler.player_position_tv.setText("--");
		} else {
			viewHodler.player_position_tv.setText(position1);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated and reused each time the
	 * row is rebound to another position.
	 */
	class ViewHodler{
		private RoundImageView player_avatar_riv;//头像
		private TextView player_name_tv;//名字
		private TextView player_identity_tv;//成员身份
		private TextView player_age_tv;//年龄
		private TextView player_height_tv;//身高
		private TextView player_weight_tv;//体重
		private TextView player_number_tv;//球队号码
		private TextView player_position_tv;//位置
		private ImageView player_phone_iv;//电话
		private ImageView player_invite_iv;//邀请
		private ImageView player_sex_iv;
		
		ViewHodler(View view){
			player_avatar_riv = (RoundImageView) view.findViewById(R.id.player_avatar_riv);
			player_name_tv = (TextView) view.findViewById(R.id.player_name_tv);
			player_identity_tv = (TextView) view.findViewById(R.id.player_identity_tv);
			player_age_tv = (TextView) view.findViewById(R.id.player_age_tv);
			player_height_tv = (TextView) view.findViewById(R.id.player_height_tv);
			player_weight_tv = (TextView) view.findViewById(R.id.player_weight_tv);
			player_number_tv = (TextView) view.findViewById(R.id.player_number_tv);
			player_position_tv = (TextView) view.findViewById(R.id.player_position_tv);
			player_phone_iv = (ImageView) view.findViewById(R.id.player_phone_iv);
			player_invite_iv = (ImageView) view.findViewById(R.id.player_invite_iv);
			player_sex_iv = (ImageView) view.findViewById(R.id.player_sex_iv);
		}
	}
}
