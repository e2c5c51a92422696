/*
 * Renders TeamScoreBean entries into item_team_score rows: a title, each side's score change with
 * a sign, and a button weighted by the home score's share of the combined magnitudes. Each row is
 * computed only from its own bean; the holder cached in the view tag is the only thing reused
 * between binds.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.TeamScoreBean;

import java.util.List;

public class TeamScoreForBallRaceAdapter extends BaseAdapter {

	private Context mContext;

	private List<TeamScoreBean> mList;

	public TeamScoreForBallRaceAdapter(Context context, List<TeamScoreBean> List) {
		this.mContext = context;
		this.mList = List;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A view lacking a holder tag is not reused; a new row is inflated so the cast in the else
		// branch always finds a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_team_score, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.list_team_score_title.setText(mList.get(position).getTitle());
        // Only positive values are prefixed with "+": 4 shows "+4", 0 shows "0" and -1 shows "-1".
        if (mList.get(position).getHome_score()<=0) {
        	holder.list_team_score_left_zhandian_tv.setText(mList.get(position).getHome_score()+"");
		}else{
			holder.list_team_score_left_zhandian_tv.setText("+"+mList.get(position).getHome_score());
		}
        if (mList.get(position).getGuest_score()<=0) {
        	holder.list_team_score_right_zhandian_tv.setText(mList.get(position).getGuest_score()+"");
		}else{
			holder.list_team_score_right_zhandian_tv.setText("+"+mList.get(position).getGuest_score());
		}
        // Absolute values make a loss weigh like a gain: home 3 and guest -1 give a home weight of
        // 3 / 4 = 0.75.
        int home_score=Math.abs(mList.get(position).getHome_score());
        int guest_score=Math.abs(mList.get(position).getGuest_score());
        float scoreSum=(float) (home_score+guest_score);
        if (scoreSum!=0) {
        	float homeRatio=(float)home_score/scoreSum;
        	// Zero width plus a weight makes the parent LinearLayout size the button from that
        	// weight.
        	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,homeRatio);
        	holder.score_zhandian_bt.setLayoutParams(layoutParams);
		}else{
			// Both scores being 0 would mean dividing by zero, so an even 0.5 weight is used
			// instead.
			float homeRatio=(float) 0.5;
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,homeRatio);
        	holder.score_zhandian_bt.setLayoutParams(layoutParams);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView list_team_score_title;
		private TextView list_team_score_left_zhandian_tv;
		private TextView list_team_score_right_zhandian_tv;
		private Button score_zhandian_bt;
		
		ViewHolder(View view) {
			list_team_score_title = (TextView) view.findViewById(R.id.list_team_score_title);
			list_team_score_left_zhandian_tv = (TextView) view
					.findViewById(R.id.list_team_score_left_zhandian_tv);
			list_team_score_right_zhandian_tv = (TextView) view
					.findViewById(R.id.list_team_score_right_zhandian_tv);
			score_zhandian_bt = (Button) view.findViewById(R.id.score_zhandian_bt);
		}
	}
}
