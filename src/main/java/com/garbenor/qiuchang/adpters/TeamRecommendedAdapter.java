/*
 * Binds recommended teams to item_team_joined rows showing the logo, name, head count, average
 * age, height and weight, review state with star level, war points, ranking, win rate and a marker
 * on the logged-in user's own team. Each bind sets every view it may have changed for an earlier
 * team, because rows are recycled across positions. Star level names and images come from
 * TeamStarLevelUitls, keyed by the parsed san score.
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
import com.garbenor.qiuchang.entitys.TeamRecommendedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TeamStarLevelUitls;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

public class TeamRecommendedAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<TeamRecommendedBean> teamRecommendedBeens;
	public TeamRecommendedAdapter(Context context,
			ArrayList<TeamRecommendedBean> teamRecommendedBeens) {
		this.context=context;
		this.teamRecommendedBeens=teamRecommendedBeens;
	}

	@Override
	public int getCount() {
		return teamRecommendedBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return teamRecommendedBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_team_joined, null);
			viewHodler=new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else {
			viewHodler=(ViewHodler)convertView.getTag();
		}
		// Made visible on every bind; the description always receives text below, from either the
		// under-review branch or the star-level name.
		viewHodler.team_describe_tv.setVisibility(View.VISIBLE);
		TeamRecommendedBean teamRecommendedBean=teamRecommendedBeens.get(position);
		String logo_url = teamRecommendedBean.getLogo();
		if (logo_url!=null&&!logo_url.startsWith("http://127")) {
			Log.d("zhangli", "球队adapter logo url==");
			PicUtil.displayImage(logo_url, viewHodler.team_logo_riv);
		}else{
			viewHodler.team_logo_riv.setImageResource(R.mipmap.wait_for);
		}
		viewHodler.team_name_tv.setText(teamRecommendedBean.getName());
		// A loaded member list takes priority for the head count, so a list of 5 members shows
		// "5人" whatever member_num says; otherwise member_num is shown.
		if (teamRecommendedBean.getMembers()!=null) {
			viewHodler.team_player_num_tv.setText(teamRecommendedBean.getMembers().size()+"人");
		}else{
			viewHodler.team_player_num_tv.setText(teamRecommendedBean.getMember_num()+"人");
		}
		String age=teamRecommendedBean.getAvg_age();
		// Keeps at most four characters, e.g. "25.6667" becomes "25.6" and "24" stays "24";
		// getAvg_age must not return null, since length() is called on it.
		if (age.length()>=4) {
			age=age.substring(0, 4);
		}
		viewHodler.team_age_tv.setText("均龄"+age+"岁");
		//审核状态
		if (!teamRecommendedBean.getIs_verify().equals("1")) {//未审核
			viewHodler.team_star_iv.setVisibility(View.INVISIBLE);
			viewHodler.team_describe_tv.setText("审核中~");
		} else {//审核通过
			viewHodler.team_star_iv.setVisibility(View.VISIBLE);
			String san_score=teamRecommendedBean.getSan_score();
			// A missing or empty score counts as 0; any other non-numeric text would make parseInt
			// throw NumberFormatException.
			if(san_score==null||san_score.length()==0) san_score="0";
			int san=Integer.parseInt(san_score);
			viewHodler.team_describe_tv.setText(TeamStarLevelUitls.getStarLevelName(san));
			TeamStarLevelUitls.setStarLevelImg(viewHodler.team_star_iv, san, false);
		}
		 // Hidden first and shown only on a match, so a recycled row never keeps the marker from
		 // another team.
		 viewHodler.tip_my_team_tv.setVisibility(View.GONE);//将我的球队，隐藏起来
		String myUserID=LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();//得到自己的id
		String teamRecommendedBeanUserID=teamRecommendedBean.getUid();//得到球队所属用户的id
		// getUid must be non-null, since equals is called on it; a null id for the logged-in user
		// simply never matches.
		if(teamRecommendedBeanUserID.equals(myUserID)){//是我的球队
			viewHodler.tip_my_team_tv.setVisibility(View.VISIBLE);	
		}
		//均高
		String avg_height=teamRecommendedBean.getAvg_height();
		if(avg_height==null||avg_height.length()==0){
			viewHodler.team_height_tv.setText("均高 --");
		}else{
			// Rounded to one decimal, e.g. "175.26" gives "175.3"; text that is not a number makes
			// parseDouble throw.
			double height=Double.parseDouble(avg_height);
			avg_height = String.format("%.1f", height);
			viewHodler.team_height_tv.setText("均高 "+avg_height+"cm");
		}
		//均重
		String avg_weight=teamRecommendedBean.getAvg_weight();
		if(avg_weight==null||avg_weight.length()==0){
			viewHodler.team_weight_tv.setText("均重 --");
		}else{
			double weight=Double.parseDouble(avg_weight);
			avg_weight = String.format("%.1f", weight);
			viewHodler.team_weight_tv.setText("均重 "+avg_weight+"kg");
		}
		//得到球队的战点
		viewHodler.team_war_point_tv.setText("战点"+teamRecommendedBean.getSan_score());
		viewHodler.team_war_ranking_tv.setText("排名"+teamRecommendedBean.getRanking());
		String win_rate=teamRecommendedBean.getWin_rate();
		// Only null gets the "--" placeholder; any other value is shown followed by a percent
		// sign.
		if(win_rate==null){
			viewHodler.team_win_rate_tv.setText("胜率 --");
		}else{
			viewHodler.team_win_rate_tv.setText("胜率"+win_rate+"%");
		}
		
		//隐藏播放图标
		viewHodler.rankinggame_play_iv.setVisibility(View.GONE);
		return convertView;
	}
		
 /**
  * Caches the child views of one item_team_joined row so getView can rebind without searching the
  * view hierarchy again.
  */
 class ViewHodler{
	private RoundImageView team_logo_riv;
	private TextView team_name_tv;
	private TextView team_player_num_tv;
	private TextView team_age_tv;
	private TextView team_describe_tv;
	private TextView team_height_tv;
	private TextView team_weight_tv;
	private TextView team_war_point_tv;
	private TextView team_war_ranking_tv;
	private TextView team_win_rate_tv;
	private ImageView rankinggame_play_iv;
	private ImageView team_star_iv;
	private TextView tip_my_team_tv;
	ViewHodler(View convertView) {
		team_logo_riv=(RoundImageView) convertView.findViewById(R.id.team_logo_riv);
		team_name_tv=( TextView) convertView.findViewById(R.id.team_name_tv);
		team_player_num_tv=( TextView) convertView.findViewById(R.id.team_player_num_tv);
		team_age_tv=( TextView) convertView.findViewById(R.id.team_age_tv);
		team_describe_tv=( TextView) convertView.findViewById(R.id.team_describe_tv);
		team_height_tv=( TextView) convertView.findViewById(R.id.team_height_tv);
		team_weight_tv=( TextView) convertView.findViewById(R.id.team_weight_tv);
		team_war_point_tv=( TextView) convertView.findViewById(R.id.team_war_point_tv);
		team_war_ranking_tv=( TextView) convertView.findViewById(R.id.team_war_ranking_tv);
		team_win_rate_tv=( TextView) convertView.findViewById(R.id.team_win_rate_tv);
		rankinggame_play_iv=(ImageView) convertView.findViewById(R.id.rankinggame_play_iv);
		team_star_iv=(ImageView) convertView.findViewById(R.id.team_star_iv);
		tip_my_team_tv=(TextView) convertView.findViewById(R.id.tip_my_team_tv);
	}
 }
}
