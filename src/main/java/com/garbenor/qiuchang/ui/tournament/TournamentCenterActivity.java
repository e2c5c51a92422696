/*
 * Hosts five sub-screens of one tournament in a tab host: detail, calendar, enroll, rank and
 * notice. onCreate must read the extras first, because updateUI and reloadTab both read
 * mTournament. updateUI chooses the enroll button image and sets mEnrollabelFlag, which later
 * gates the button's click. reloadTab gives every tab the same Bundle holding the tournament and
 * state, then picks the starting tab from the "tab" extra.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BaseTabActivity;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.utils.SystemUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TournamentCenterActivity extends BaseTabActivity implements TabHost.OnTabChangeListener,EventManager.OnEventListener {
	public static final String TAG = "TourCenter";
	
	@ViewInject(click="onClick",id=R.id.ib_enroll)
	ImageButton mImageButtonEnroll;
	@ViewInject(id=android.R.id.tabhost)
	TabHost mTabHost;
	@ViewInject(id=android.R.id.tabs)
	TabWidget mTabWidget;
	private Tournament mTournament;
	private String mState;
	private String mTabName;
	/**
	 * True only when the tournament is open for enrollment. onClick ignores the enroll button
	 * while it is false.
	 */
	private boolean mEnrollabelFlag = false;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournament_center);
		FinalActivity.initInjectedView(this);
		getBundle();
		updateUI();
		getTabWidget().setBackgroundResource(R.drawable.tab_base);
		reloadTab();
		getTabHost().setOnTabChangedListener(this);	
	}
	
	
	private void getBundle() {
		// The list screen sends "tournament" and "tab" but no "state", so mState stays null for
		// those launches.
		Bundle b = getIntent().getExtras();
		if(b != null){
			mTournament = (Tournament)b.getSerializable("tournament");
			mState = b.getString("state");
			mTabName = b.getString("tab");
		}else{
			Log.d(TAG, "getBundle 找不到Tournament参数");
		}

	}
	
	private void updateUI() {
		// The checks run in priority order: already joined, then deadline passed, then no places
		// left, else enrollable. apply_end_time is compared in seconds. For example, a deadline of
		// 1000 against a current time of 2000 s shows the closed image.
		if(mTournament.is_join){
			// 已报名
			mImageButtonEnroll.setImageResource(R.drawable.tab_join_p);
			mEnrollabelFlag = false;
		}else if(Long.valueOf(mTournament.apply_end_time) < System.currentTimeMillis()/1000){
			// 报名已结束
			mImageButtonEnroll.setImageResource(R.drawable.tab_join_d);
			mEnrollabelFlag = false;
		}else if(mTournament.remain <= 0){
			// 报名满
			mImageButtonEnroll.setImageResource(R.drawable.tab_join_d2);
			mEnrollabelFlag = false;
		}else{
			mImageButtonEnroll.setImageResource(R.drawable.tab_join);
			mEnrollabelFlag = true;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void reloadTab(){
        // The existing tab activities, tabs and mTabClasses are cleared first, so calling this
        // again rebuilds the tabs instead of adding duplicates.
        getLocalActivityManager().removeAllActivities();
        getTabHost().clearAllTabs();
        mTabClasses.clear();
        Bundle b = new Bundle();
        b.putSerializable("tournament", mTournament);
        b.putString("state", mState);

        // Tab indices follow the order they are added: 0 detail, 1 calendar, 2 enroll (with no
        // icon), 3 rank, 4 notice. The setCurrentTab numbers below depend on this order.
        addTabForTournament(SubTabDetailActivity.class, R.drawable.selector_tab_t_detail,b);
        addTabForTournament(SubTabCalendarActivity.class,R.drawable.selector_tab_t_schedule,b);
        addTabForTournament(SubTabEnrollActivity.class, 0,b);
        addTabForTournament(SubTabRankActivity.class,R.drawable.selector_tab_t_rank,b);
        addTabForTournament(SubTabNoticeActivity.class,R.drawable.selector_tab_t_notice,b);
        // 从赛事列表跳转过来的tab页面切换
        if(!TextUtils.isEmpty(mTabName)){ 
	        // Only "detail", "notice" and "rank" pick a tab; any other name leaves the default tab
	        // selected.
	        if("detail".equals(mTabName)){
	        	getTabHost().setCurrentTab(0);
	        }else if("notice".equals(mTabName)){
	        	getTabHost().setCurrentTab(4);
	        }else if("rank".equals(mTabName)){
	        	getTabHost().setCurrentTab(3);
	        }
        }
	}
	
	
	protected void removeContentView(View v){
		// The view must currently have a ViewGroup parent.
		ViewGroup parent = (ViewGroup) v.getParent();
		parent.removeView(v);
	}
	

	@Override
	public void onTabChanged(String tabId) {
		// Switching to any tab brings back a tab bar that hideTabWidget had hidden.
		if(getTabWidget().getVisibility() != TabWidget.VISIBLE){ // 隐藏功能项
			showTabWidget();
		}
	}
	
	public void hideTabWidget(){
		int index = getTabHost().getCurrentTab();
		// The bar is hidden only while the first tab (detail) is showing.
		if(index == 0){
			getTabWidget().setVisibility(View.GONE);

		}
	}
	
	public void showTabWidget(){
		getTabWidget().setVisibility(TabWidget.VISIBLE);
	}
	


	
	@Override
	public void onEventRunEnd(Event event) {
	}
	
	public void onClick(View view) {
		if(view.getId() == R.id.ib_enroll){
			if(mEnrollabelFlag){
				Bundle b = new Bundle();
				b.putSerializable("tournament",mTournament);
				SystemUtils.launchActivity(TournamentCenterActivity.this, SubTabEnrollActivity.class, b);
			}
		}
		
	}
	
}
