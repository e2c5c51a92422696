/*
 * Lets the user build a team filter from five groups of options (win rate, ranking, average
 * height, average age, average weight), then opens TeamFilterResultActivity with the chosen
 * conditions. Every tap reaches onClick, which maps the view to an index and calls that group's
 * switch method. The switch method updates the group's boolean array, repaints the group's
 * backgrounds and rebuilds the group's condition string. onCreate must bind the views in initView
 * before initListener registers on them. Tapping the OK image copies the five current strings into
 * a Bundle, so the result screen sees whatever the last switch calls produced.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class TeamFilterActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Title bar controls: the back image closes this screen, and the centre text shows the screen
	 * title.
	 */
	private ImageView title_back_img;
	private TextView title_center_text;
	
	/**
	 * One view per win-rate option, in the same order as win_rate_status; index 0 is the "all"
	 * option.
	 */
	private TextView win_rate_all_tv;
	private TextView win_rate_0_20_tv;
	private TextView win_rate_21_30_tv;
	private TextView win_rate_31_40_tv;
	private TextView win_rate_41_50_tv;
	private TextView win_rate_over_50_tv;
	
	/**
	 * Ranking options, ordered like ranking_status.
	 */
	private TextView ranking_all_tv;
	private TextView ranking_1_50_tv;
	private TextView ranking_51_100_tv;
	private TextView ranking_over_100_tv;
	
	/**
	 * Average-height options, ordered like avg_height_status.
	 */
	private TextView avg_height_all_tv;
	private TextView avg_height_120_140_tv;
	private TextView avg_height_141_160_tv;
	private TextView avg_height_161_170_tv;
	private TextView avg_height_171_180_tv;
	private TextView avg_height_over_180_tv;
	
	/**
	 * Average-age options, ordered like avg_age_status; this row has seven entries.
	 */
	private TextView avg_age_all_tv;
	private TextView avg_age_below_10_tv;
	private TextView avg_age_11_18_tv;
	private TextView avg_age_19_25_tv;
	private TextView avg_age_26_35_tv;
	private TextView avg_age_36_45_tv;
	private TextView avg_age_over_45_tv;
	
	/**
	 * Average-weight options, ordered like avg_weight_status; this row also has seven entries.
	 */
	private TextView avg_weight_all_tv;
	private TextView avg_weight_below_30_tv;
	private TextView avg_weight_31_40_tv;
	private TextView avg_weight_41_60_tv;
	private TextView avg_weight_61_80_tv;
	private TextView avg_weight_81_100_tv;
	private TextView avg_weight_over_100_tv;
	
	/**
	 * Confirm button that sends the five condition strings on to the result screen.
	 */
	private ImageView ok_blue_iv;
	
	//选中与未选中时的背景颜色
	private int color_all_bg;
	/**
	 * color_all_bg marks any selected option, not only the "all" one; color_other_bg marks every
	 * unselected option.
	 */
	private int color_other_bg;
	
	//条件是否选中（true--选中，false--未选中），下标0为“全部”
	private boolean[] win_rate_status={true,false,false,false,false,false};
	/**
	 * Each switch method keeps one rule for its array: either index 0 is true and all others are
	 * false, or index 0 is false and at least one other index is true. Each array's length must
	 * equal the number of views painted for that group.
	 */
	private boolean[] ranking_status={true,false,false,false};
	private boolean[] avg_height_status={true,false,false,false,false,false};
	private boolean[] avg_age_status={true,false,false,false,false,false,false};
	private boolean[] avg_weight_status={true,false,false,false,false,false,false};
	
	/**
	 * Built-up SQL-like conditions, one per group. An empty string means "all" is selected;
	 * otherwise it is a run of "-(...)" fragments, one per selected range, in index order.
	 */
	private String win_rate="";
	private String ranking="";
	private String avg_height="";
	private String avg_age="";
	private String avg_weight="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first, because initView looks up every view in it.
		setContentView(R.layout.activity_team_filter);
		// initView runs before initListener, which registers on the views it finds; reversing the
		// order would leave null fields.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		title_back_img=(ImageView) findViewById(R.id.title_back_img);
		// Makes the back image and centre title visible, since the layout does not show them on
		// its own here.
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text=(TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("球队筛选");
		
		win_rate_all_tv=(TextView) findViewById(R.id.win_rate_all_tv);
		win_rate_0_20_tv=(TextView) findViewById(R.id.win_rate_0_20_tv);
		win_rate_21_30_tv=(TextView) findViewById(R.id.win_rate_21_30_tv);
		win_rate_31_40_tv=(TextView) findViewById(R.id.win_rate_31_40_tv);
		win_rate_41_50_tv=(TextView) findViewById(R.id.win_rate_41_50_tv);
		win_rate_over_50_tv=(TextView) findViewById(R.id.win_rate_over_50_tv);
		
		ranking_all_tv=(TextView) findViewById(R.id.ranking_all_tv);
		ranking_1_50_tv=(TextView) findViewById(R.id.ranking_1_50_tv);
		ranking_51_100_tv=(TextView) findViewById(R.id.ranking_51_100_tv);
		ranking_over_100_tv=(TextView) findViewById(R.id.ranking_over_100_tv);
		
		avg_height_all_tv=(TextView) findViewById(R.id.avg_height_all_tv);
		avg_height_120_140_tv=(TextView) findViewById(R.id.avg_height_120_140_tv);
		avg_height_141_160_tv=(TextView) findViewById(R.id.avg_height_141_160_tv);
		avg_height_161_170_tv=(TextView) findViewById(R.id.avg_height_161_170_tv);
		avg_height_171_180_tv=(TextView) findViewById(R.id.avg_height_171_180_tv);
		avg_height_over_180_tv=(TextView) findViewById(R.id.avg_height_over_180_tv);
		
		avg_age_all_tv=(TextView) findViewById(R.id.avg_age_all_tv);
		avg_age_below_10_tv=(TextView) findViewById(R.id.avg_age_below_10_tv);
		avg_age_11_18_tv=(TextView) findViewById(R.id.avg_age_11_18_tv);
		avg_age_19_25_tv=(TextView) findViewById(R.id.avg_age_19_25_tv);
		avg_age_26_35_tv=(TextView) findViewById(R.id.avg_age_26_35_tv);
		avg_age_36_45_tv=(TextView) findViewById(R.id.avg_age_36_45_tv);
		avg_age_over_45_tv=(TextView) findViewById(R.id.avg_age_over_45_tv);
		
		avg_weight_all_tv=(TextView) findViewById(R.id.avg_weight_all_tv);
		avg_weight_below_30_tv=(TextView) findViewById(R.id.avg_weight_below_30_tv);
		avg_weight_31_40_tv=(TextView) findViewById(R.id.avg_weight_31_40_tv);
		avg_weight_41_60_tv=(TextView) findViewById(R.id.avg_weight_41_60_tv);
		avg_weight_61_80_tv=(TextView) findViewById(R.id.avg_weight_61_80_tv);
		avg_weight_81_100_tv=(TextView) findViewById(R.id.avg_weight_81_100_tv);
		avg_weight_over_100_tv=(TextView) findViewById(R.id.avg_weight_over_100_tv);
		
		ok_blue_iv=(ImageView) findViewById(R.id.ok_blue_iv);
	}

	private void initData() {
		// Loads both colours once. Until the first tap on a group, that group's backgrounds still
		// come from the layout, not from these values.
		color_all_bg=getResources().getColor(R.color.team_filter_all_bg_color);
		color_other_bg=getResources().getColor(R.color.team_filter_other_bg_color);
	}

	private void initListener() {
		// One listener, this activity, handles every tap. A view left out here never reaches its
		// case in onClick.
		title_back_img.setOnClickListener(this);
		
		win_rate_all_tv.setOnClickListener(this);
		win_rate_0_20_tv.setOnClickListener(this);
		win_rate_21_30_tv.setOnClickListener(this);
		win_rate_31_40_tv.setOnClickListener(this);
		win_rate_41_50_tv.setOnClickListener(this);
		win_rate_over_50_tv.setOnClickListener(this);
		
		ranking_all_tv.setOnClickListener(this);
		ranking_1_50_tv.setOnClickListener(this);
		ranking_51_100_tv.setOnClickListener(this);
		ranking_over_100_tv.setOnClickListener(this);
		
		avg_height_all_tv.setOnClickListener(this);
		avg_height_120_140_tv.setOnClickListener(this);
		avg_height_141_160_tv.setOnClickListener(this);
		avg_height_161_170_tv.setOnClickListener(this);
		avg_height_171_180_tv.setOnClickListener(this);
		avg_height_over_180_tv.setOnClickListener(this);
		
		avg_age_all_tv.setOnClickListener(this);
		avg_age_below_10_tv.setOnClickListener(this);
		avg_age_11_18_tv.setOnClickListener(this);
		avg_age_19_25_tv.setOnClickListener(this);
		avg_age_26_35_tv.setOnClickListener(this);
		avg_age_36_45_tv.setOnClickListener(this);
		avg_age_over_45_tv.setOnClickListener(this);
		
		avg_weight_all_tv.setOnClickListener(this);
		avg_weight_below_30_tv.setOnClickListener(this);
		avg_weight_31_40_tv.setOnClickListener(this);
		avg_weight_41_60_tv.setOnClickListener(this);
		avg_weight_61_80_tv.setOnClickListener(this);
		avg_weight_81_100_tv.setOnClickListener(this);
		avg_weight_over_100_tv.setOnClickListener(this);
		
		ok_blue_iv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each case passes the index of the tapped option. That index must match both its slot in
		// the status array and the view painted for that slot in the switch method.
		switch(v.getId()){
		case R.id.title_back_img:
			finish();
			break;
		case R.id.win_rate_all_tv:
			switchWinRate(0);
			break;
		case R.id.win_rate_0_20_tv:
			switchWinRate(1);
			break;
		case R.id.win_rate_21_30_tv:
			switchWinRate(2);
			break;
		case R.id.win_rate_31_40_tv:
			switchWinRate(3);
			break;
		case R.id.win_rate_41_50_tv:
			switchWinRate(4);
			break;
		case R.id.win_rate_over_50_tv:
			switchWinRate(5);
			break;
		case R.id.ranking_all_tv:
			switchRanking(0);
			break;
		case R.id.ranking_1_50_tv:
			switchRanking(1);
			break;
		case R.id.ranking_51_100_tv:
			switchRanking(2);
			break;
		case R.id.ranking_over_100_tv:
			switchRanking(3);
			break;
		case R.id.avg_height_all_tv:
			switchAvgHeight(0);
			break;
		case R.id.avg_height_120_140_tv:
			switchAvgHeight(1);
			break;
		case R.id.avg_height_141_160_tv:
			switchAvgHeight(2);
			break;
		case R.id.avg_height_161_170_tv:
			switchAvgHeight(3);
			break;
		case R.id.avg_height_171_180_tv:
			switchAvgHeight(4);
			break;
		case R.id.avg_height_over_180_tv:
			switchAvgHeight(5);
			break;
		case R.id.avg_age_all_tv:
			switchAvgAge(0);
			break;
		case R.id.avg_age_below_10_tv:
			switchAvgAge(1);
			break;
		case R.id.avg_age_11_18_tv:
			switchAvgAge(2);
			break;
		case R.id.avg_age_19_25_tv:
			switchAvgAge(3);
			break;
		case R.id.avg_age_26_35_tv:
			switchAvgAge(4);
			break;
		case R.id.avg_age_36_45_tv:
			switchAvgAge(5);
			break;
		case R.id.avg_age_over_45_tv:
			switchAvgAge(6);
			break;
		case R.id.avg_weight_all_tv:
			switchAvgWeight(0);
			break;
		case R.id.avg_weight_below_30_tv:
			switchAvgWeight(1);
			break;
		case R.id.avg_weight_31_40_tv:
			switchAvgWeight(2);
			break;
		case R.id.avg_weight_41_60_tv:
			switchAvgWeight(3);
			break;
		case R.id.avg_weight_61_80_tv:
			switchAvgWeight(4);
			break;
		case R.id.avg_weight_81_100_tv:
			switchAvgWeight(5);
			break;
		case R.id.avg_weight_over_100_tv:
			switchAvgWeight(6);
			break;
		case R.id.ok_blue_iv:
			// Keys match the field names. A group left on "all" is sent as an empty string.
			Bundle bundleToTeamFilterResult=new Bundle();
			bundleToTeamFilterResult.putString("win_rate", win_rate);
			bundleToTeamFilterResult.putString("ranking", ranking);
			bundleToTeamFilterResult.putString("avg_height", avg_height);
			bundleToTeamFilterResult.putString("avg_age", avg_age);
			bundleToTeamFilterResult.putString("avg_weight", avg_weight);
			// Opens the result screen with the bundle; this screen stays open, so the back image
			// is what calls finish.
			openActivity(TeamFilterResultActivity.class, bundleToTeamFilterResult);
			break;
		}
	}
	
	/**
	 * Applies a tap at position to the win-rate selection, repaints the row and rebuilds win_rate.
	 * Tapping "all" clears every range. Tapping a range toggles it, and removing the last range
	 * falls back to "all".
	 */
	private void switchWinRate(int position) {
		if(position==0){
			// "All" is already the only selection, so nothing changes and the repaint is skipped.
			if(win_rate_status[position]){
				return;
			}else{
				win_rate_status[position]=true;
				// Selecting "all" clears every range so the rule on the array still holds.
				for(int i=1;i<win_rate_status.length;i++){
					win_rate_status[i]=false;
				}
			}
		}else{
			if(win_rate_status[position]){
				win_rate_status[position]=false;
				// Counts the ranges still selected after this one was cleared.
				int temp=0;
				for(int i=1;i<win_rate_status.length;i++){
					if(win_rate_status[i])
					temp++;
				}
				// With no range left, "all" becomes selected again, so the group is never empty.
				if(temp==0)
					win_rate_status[0]=true;
			}else{
				// Picking any range removes "all". Other ranges stay selected, so several can be
				// combined.
				win_rate_status[position]=true;
				win_rate_status[0]=false;
			}
		}
		// Repaints all six views from the array, so the colours always match the state however it
		// changed.
		win_rate_all_tv.setBackgroundColor(win_rate_status[0]?color_all_bg:color_other_bg);
		win_rate_0_20_tv.setBackgroundColor(win_rate_status[1]?color_all_bg:color_other_bg);
		win_rate_21_30_tv.setBackgroundColor(win_rate_status[2]?color_all_bg:color_other_bg);
		win_rate_31_40_tv.setBackgroundColor(win_rate_status[3]?color_all_bg:color_other_bg);
		win_rate_41_50_tv.setBackgroundColor(win_rate_status[4]?color_all_bg:color_other_bg);
		win_rate_over_50_tv.setBackgroundColor(win_rate_status[5]?color_all_bg:color_other_bg);
		
		// Rebuilt from scratch in index order, not in tap order. Example: tapping 41–50 then 0–20
		// gives "-(win_rate between 0 AND 0.2)-(win_rate between 0.41 AND 0.5)".
		win_rate="";
		for(int i=0;i<win_rate_status.length;i++){
			if(win_rate_status[i]){
				// When index 0 is true, the rule on the array means no range is set, so the loop
				// stops and the string stays empty.
				if(i==0)
					break;
				switch(i){
				case 1:
					win_rate+="-(win_rate between 0 AND 0.2)";
					break;
				case 2:
					win_rate+="-(win_rate between 0.21 AND 0.3)";
					break;
				case 3:
					win_rate+="-(win_rate between 0.31 AND 0.4)";
					break;
				case 4:
					win_rate+="-(win_rate between 0.41 AND 0.5)";
					break;
				case 5:
					win_rate+="-(win_rate > 0.5)";
					break;
				}
			}
		}
	}
	
	/**
	 * Same toggle rules as switchWinRate, over four ranking options. Example: starting from "all",
	 * tapping 1–50 makes the array {false,true,false,false}. Tapping 1–50 again clears it, finds
	 * no range left and restores {true,false,false,false}.
	 */
	private void switchRanking(int position){
		if(position==0){
			if(ranking_status[position]){
				return;
			}else{
				ranking_status[position]=true;
				for(int i=1;i<ranking_status.length;i++){
					ranking_status[i]=false;
				}
			}
		}else{
			// Deselecting a range only restores "all" when the count below comes out as zero.
			if(ranking_status[position]){
				ranking_status[position]=false;
				int temp=0;
				for(int i=1;i<ranking_status.length;i++){
					if(ranking_status[i])
					temp++;
				}
				if(temp==0)
					ranking_status[0]=true;
			}else{
				ranking_status[position]=true;
				ranking_status[0]=false;
			}
		}
		// All four ranking views are repainted after every change.
		ranking_all_tv.setBackgroundColor(ranking_status[0]?color_all_bg:color_other_bg);
		ranking_1_50_tv.setBackgroundColor(ranking_status[1]?color_all_bg:color_other_bg);
		ranking_51_100_tv.setBackgroundColor(ranking_status[2]?color_all_bg:color_other_bg);
		ranking_over_100_tv.setBackgroundColor(ranking_status[3]?color_all_bg:color_other_bg);
		
		// Example: with 51–100 and over 100 selected, ranking becomes "-(ranking between 51 AND
		// 100)-(ranking > 100)".
		ranking="";
		for(int i=0;i<ranking_status.length;i++){
			if(ranking_status[i]){
				// Index 0 set means "all", so ranking stays the empty string.
				if(i==0)
					break;
				switch(i){
				case 1:
					ranking+="-(ranking between 1 AND 50)";
					break;
				case 2:
					ranking+="-(ranking between 51 AND 100)";
					break;
				case 3:
					ranking+="-(ranking > 100)";
					break;
				}
			}
		}
	}
	
	/**
	 * Same toggle rules as the other groups, applied to six height options.
	 */
	private void switchAvgHeight(int position){
		if(position==0){
			if(avg_height_status[position]){
				return;
			}else{
				avg_height_status[position]=true;
				for(int i=1;i<avg_height_status.length;i++){
					avg_height_status[i]=false;
				}
			}
		}else{
			// Turning off a selected height range may leave the group empty, so the count that
			// follows decides whether "all" comes back.
			if(avg_height_status[position]){
				avg_height_status[position]=false;
				int temp=0;
				for(int i=1;i<avg_height_status.length;i++){
					if(avg_height_status[i])
					temp++;
				}
				if(temp==0)
					avg_height_status[0]=true;
			}else{
				avg_height_status[position]=true;
				avg_height_status[0]=false;
			}
		}
		// Repaints the six height views from avg_height_status.
		avg_height_all_tv.setBackgroundColor(avg_height_status[0]?color_all_bg:color_other_bg);
		avg_height_120_140_tv.setBackgroundColor(avg_height_status[1]?color_all_bg:color_other_bg);
		avg_height_141_160_tv.setBackgroundColor(avg_height_status[2]?color_all_bg:color_other_bg);
		avg_height_161_170_tv.setBackgroundColor(avg_height_status[3]?color_all_bg:color_other_bg);
		avg_height_171_180_tv.setBackgroundColor(avg_height_status[4]?color_all_bg:color_other_bg);
		avg_height_over_180_tv.setBackgroundColor(avg_height_status[5]?color_all_bg:color_other_bg);
		
		// Example: selecting 141–160 and over 180 yields "-(avg_height between 141 AND
		// 160)-(avg_height > 180)".
		avg_height="";
		for(int i=0;i<avg_height_status.length;i++){
			if(avg_height_status[i]){
				// An empty avg_height means no height condition.
				if(i==0)
					break;
				switch(i){
				case 1:
					avg_height+="-(avg_height between 120 AND 140)";
					break;
				case 2:
					avg_height+="-(avg_height between 141 AND 160)";
					break;
				case 3:
					avg_height+="-(avg_height between 161 AND 170)";
					break;
				case 4:
					avg_height+="-(avg_height between 171 AND 180)";
					break;
				case 5:
					avg_height+="-(avg_height > 180)";
					break;
				}
			}
		}
	}
	
	/**
	 * Same toggle rules again, over seven age options, with index 6 as the top range.
	 */
	private void switchAvgAge(int position){
		if(position==0){
			if(avg_age_status[position]){
				return;
			}else{
				avg_age_status[position]=true;
				for(int i=1;i<avg_age_status.length;i++){
					avg_age_status[i]=false;
				}
			}
		}else{
			// Turning off a selected age range; if it was the last one, "all" is restored below.
			if(avg_age_status[position]){
				avg_age_status[position]=false;
				int temp=0;
				for(int i=1;i<avg_age_status.length;i++){
					if(avg_age_status[i])
					temp++;
				}
				if(temp==0)
					avg_age_status[0]=true;
			}else{
				avg_age_status[position]=true;
				avg_age_status[0]=false;
			}
		}
		// Seven views are repainted, matching the seven-entry avg_age_status.
		avg_age_all_tv.setBackgroundColor(avg_age_status[0]?color_all_bg:color_other_bg);
		avg_age_below_10_tv.setBackgroundColor(avg_age_status[1]?color_all_bg:color_other_bg);
		avg_age_11_18_tv.setBackgroundColor(avg_age_status[2]?color_all_bg:color_other_bg);
		avg_age_19_25_tv.setBackgroundColor(avg_age_status[3]?color_all_bg:color_other_bg);
		avg_age_26_35_tv.setBackgroundColor(avg_age_status[4]?color_all_bg:color_other_bg);
		avg_age_36_45_tv.setBackgroundColor(avg_age_status[5]?color_all_bg:color_other_bg);
		avg_age_over_45_tv.setBackgroundColor(avg_age_status[6]?color_all_bg:color_other_bg);
		
		// Index 1 gives a "<" condition instead of a range. Example: selecting below 10 and 19–25
		// yields "-(avg_age < 10)-(avg_age between 19 AND 25)".
		avg_age="";
		for(int i=0;i<avg_age_status.length;i++){
			if(avg_age_status[i]){
				// Index 0 set means "all", so avg_age stays the empty string.
				if(i==0)
					break;
				switch(i){
				case 1:
					avg_age+="-(avg_age < 10)";
					break;
				case 2:
					avg_age+="-(avg_age between 11 AND 18)";
					break;
				case 3:
					avg_age+="-(avg_age between 19 AND 25)";
					break;
				case 4:
					avg_age+="-(avg_age between 26 AND 35)";
					break;
				case 5:
					avg_age+="-(avg_age between 36 AND 45)";
					break;
				case 6:
					avg_age+="-(avg_age > 45)";
					break;
				}
			}
		}
	}
	
	/**
	 * Same toggle rules again, over seven weight options.
	 */
	private void switchAvgWeight(int position){
		if(position==0){
			if(avg_weight_status[position]){
				return;
			}else{
				avg_weight_status[position]=true;
				for(int i=1;i<avg_weight_status.length;i++){
					avg_weight_status[i]=false;
				}
			}
		}else{
			// Turning off a selected weight range; if none remain, the group returns to "all".
			if(avg_weight_status[position]){
				avg_weight_status[position]=false;
				int temp=0;
				for(int i=1;i<avg_weight_status.length;i++){
					if(avg_weight_status[i])
					temp++;
				}
				if(temp==0)
					avg_weight_status[0]=true;
			}else{
				avg_weight_status[position]=true;
				avg_weight_status[0]=false;
			}
		}
		// Seven weight views are repainted from avg_weight_status.
		avg_weight_all_tv.setBackgroundColor(avg_weight_status[0]?color_all_bg:color_other_bg);
		avg_weight_below_30_tv.setBackgroundColor(avg_weight_status[1]?color_all_bg:color_other_bg);
		avg_weight_31_40_tv.setBackgroundColor(avg_weight_status[2]?color_all_bg:color_other_bg);
		avg_weight_41_60_tv.setBackgroundColor(avg_weight_status[3]?color_all_bg:color_other_bg);
		avg_weight_61_80_tv.setBackgroundColor(avg_weight_status[4]?color_all_bg:color_other_bg);
		avg_weight_81_100_tv.setBackgroundColor(avg_weight_status[5]?color_all_bg:color_other_bg);
		avg_weight_over_100_tv.setBackgroundColor(avg_weight_status[6]?color_all_bg:color_other_bg);
		
		// Example: selecting 61–80 alone yields "-(avg_weight between 61 AND 80)". Selecting "all"
		// afterwards clears the ranges, and this loop leaves the string empty.
		avg_weight="";
		for(int i=0;i<avg_weight_status.length;i++){
			if(avg_weight_status[i]){
				// Index 0 set means "all", so avg_weight stays the empty string.
				if(i==0)
					break;
				switch(i){
				case 1:
					avg_weight+="-(avg_weight < 30)";
					break;
				case 2:
					avg_weight+="-(avg_weight between 31 AND 40)";
					break;
				case 3:
					avg_weight+="-(avg_weight between 41 AND 60)";
					break;
				case 4:
					avg_weight+="-(avg_weight between 61 AND 80)";
					break;
				case 5:
					avg_weight+="-(avg_weight between 81 AND 100)";
					break;
				case 6:
					avg_weight+="-(avg_weight > 100)";
					break;
				}
			}
		}
	}

}
