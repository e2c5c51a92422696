/*
 * Binds team score entries to item_team_score rows showing a title, the signed home and guest
 * score changes, and a button whose layout weight reflects the home side's share of the two
 * scores' magnitudes. Each row is derived only from its own TeamScoreBean; nothing carries over
 * between binds except the cached holder.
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

import java.util.ArrayList;
import java.util.List;

public class TeamScoreAdapter extends BaseAdapter {

	private Context mContext;

	private List<TeamScoreBean> mList;
	private ArrayList<Integer> positionList = new ArrayList<Integer>();

	public TeamScoreAdapter(Context context, List<TeamScoreBean> List) {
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
		// A recycled view with no holder tag is re-inflated, so the cast below only ever sees
		// holders this adapter created.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_team_score, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.list_team_score_title.setText(mList.get(position).getTitle());
        // Positive scores get an explicit "+", while zero and negatives print as they are: 3 gives
        // "+3", 0 gives "0", -2 gives "-2".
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
        // Magnitudes are used so that losses also count toward the split: home -2 and guest 6 give
        // a home weight of 2 / 8 = 0.25.
        int home_score=Math.abs(mList.get(position).getHome_score());
        int guest_score=Math.abs(mList.get(position).getGuest_score());
        float scoreSum=(float) (home_score+guest_score);
        if (scoreSum!=0) {
        	float homeRatio=(float)home_score/scoreSum;
        	// A width of 0 with a weight lets the parent LinearLayout size the button from the
        	// weight instead of from its content.
        	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,homeRatio);
        	holder.score_zhandian_bt.setLayoutParams(layoutParams);
		}else{
			// When both scores are 0 the division is skipped and the button gets an even 0.5
			// weight.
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
