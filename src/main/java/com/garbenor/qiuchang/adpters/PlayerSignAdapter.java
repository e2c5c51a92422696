/*
 * Shows one list row per team the user has joined, read from the caller's UserInfoBean.JoinedTeam
 * list. getView reuses a recycled row and its tagged ViewHodler, or else inflates
 * item_player_sign. It then fills the logo, name, member count, average age, match record, points,
 * win rate and type badge from the entry's team.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.UserInfoBean;
import com.garbenor.qiuchang.tools.Static;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.List;

/**球员加入的球队adapter
 *
 */
public class PlayerSignAdapter extends BaseAdapter{

	private Context context;
	private List<UserInfoBean.JoinedTeam> joinedTeams;

	public PlayerSignAdapter(Context context, List<UserInfoBean.JoinedTeam> joinedTeams) {
		super();
		this.context = context;
		this.joinedTeams = joinedTeams;
	}

	@Override
	public int getCount() {
		return joinedTeams.size();
	}

	@Override
	public Object getItem(int position) {
		return joinedTeams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_player_sign, null);
			viewHodler = new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		UserInfoBean.JoinedTeam joinedTeam = joinedTeams.get(position);
		UserInfoBean.JoinedTeam.Team team = joinedTeam.getTeam();
		// A null or empty logo falls back to the wait_for placeholder. Setting it in the else
		// branch also replaces the image a recycled row showed for another team.
		if (team.getLogo() != null
				&& !team.getLogo().equals("")) {
			PicUtil.displayImage(team.getLogo(), viewHodler.team_logo_riv, Static.ICON_QIUDUIXIANGQING);
		} else {
			viewHodler.team_logo_riv.setImageResource(R.mipmap.wait_for);
		}
		viewHodler.team_name_tv.setText(team.getName());
		// The member count is the size of the members list, e.g. 11 members gives "11人", so
		// getMembers must not be null.
		viewHodler.team_player_num_tv.setText(team.getMembers().size()+"人");
		String avg_age = team.getAvg_age();
		// A null or empty average age shows "均龄 --". Otherwise the string is parsed as a double
		// and rounded to one decimal, e.g. "24.666" gives "均龄 24.7岁". A non-numeric value throws
		// NumberFormatException.
		if(avg_age==null||avg_age.length()==0){
			viewHodler.team_age_tv.setText("均龄 --");
		}else{
			viewHodler.team_age_tv.setText("均龄 "+ String.format("%.1f", Double.parseDouble(avg_age)) + "岁");
		}
		viewHodler.team_game_num_tv.setText(team.getGame_times()+"场");
		viewHodler.team_win_num_tv.setText(team.getGame_win()+"胜");
		viewHodler.team_draw_num_tv.setText(team.getGame_draw()+"平");
		viewHodler.team_fail_num_tv.setText(team.getGame_fail()+"负");
		viewHodler.team_sanlian_point_tv.setText("战点" + team.getSan_score());
		String win_rate = team.getWin_rate();
		// Only null counts as a missing win rate. Other values are shown as given with a % sign,
		// e.g. "60" becomes "胜率60%".
		if(win_rate==null){
			viewHodler.team_win_rate_tv.setText("胜率 --");
		}else{
			viewHodler.team_win_rate_tv.setText("胜率" + win_rate+"%");
		}
		
		
		String type = joinedTeam.getType();
		// The badge row is shown only for a non-empty type and is set to GONE otherwise, so it
		// takes no space. Both branches must set visibility, because a recycled row keeps the
		// state of the team it showed before.
		if(type!=null&&type.length()>0){
			viewHodler.team_type_rel.setVisibility(View.VISIBLE);
			viewHodler.team_type_tv.setText(type);
		}else{
			viewHodler.team_type_rel.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's child views, found once at inflation and reused whenever the row shows
	 * another team.
	 */
	class ViewHodler{
		private RoundImageView team_logo_riv;
		private TextView team_name_tv;
		private TextView team_player_num_tv;
		private TextView team_age_tv;
		private TextView team_game_num_tv;
		private TextView team_win_num_tv;
		private TextView team_draw_num_tv;
		private TextView team_fail_num_tv;
		private TextView team_sanlian_point_tv;
		private TextView team_win_rate_tv;
		private RelativeLayout team_type_rel;
		private TextView team_type_tv;
		
		ViewHodler(View view){
			team_logo_riv = (RoundImageView) view.findViewById(R.id.team_logo_riv);
			team_name_tv = (TextView) view.findViewById(R.id.team_name_tv);
			team_player_num_tv = (TextView) view.findViewById(R.id.team_player_num_tv);
			team_age_tv = (TextView) view.findViewById(R.id.team_age_tv);
			team_game_num_tv = (TextView) view.findViewById(R.id.team_game_num_tv);
			team_win_num_tv = (TextView) view.findViewById(R.id.team_win_num_tv);
			team_draw_num_tv = (TextView) view.findViewById(R.id.team_draw_num_tv);
			team_fail_num_tv = (TextView) view.findViewById(R.id.team_fail_num_tv);
			team_sanlian_point_tv = (TextView) view.findViewById(R.id.team_sanlian_point_tv);
			team_win_rate_tv = (TextView) view.findViewById(R.id.team_win_rate_tv);
			team_type_rel = (RelativeLayout) view.findViewById(R.id.team_type_rel);
			team_type_tv = (TextView) view.findViewById(R.id.team_type_tv);
		}
	}
}
