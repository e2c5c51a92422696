/*
 * Hosts the tournament schedule as two tabs, group stage and knockout, each a separate activity
 * that gets the same Tournament from this screen's extras. onCreate sets the layout, binds views,
 * reads the extra, styles the tab bar and builds the tabs. Any tab change makes a hidden tab bar
 * visible again.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BaseTabActivity;
import com.garbenor.qiuchang.model.Tournament;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubTabCalendarActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {
    public static final String TAG = "SubTabCal";
	public static final String TAB_NAME = "scheduale";
	/**
	 * Side values passed to addTabForScehdule: LEFT for the group tab, RIGHT for the knockout tab.
	 */
	public static final int LEFT = -1;
	public static final int RIGHT = 1;
	
	private Tournament mTournament;
	
	@ViewInject(id= R.id.tv_left, click="onClick")
	TextView mTextViewBack;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_tab_calendar);
    	FinalActivity.initInjectedView(this);
    	
    	// Must run before reloadTab so both tabs receive the tournament.
    	getBundle();
    	
        getTabWidget().setBackgroundResource(R.drawable.nav_bg);
        
        reloadTab();
        getTabHost().setOnTabChangedListener(this);
    }
    
	private void getBundle() {
		Bundle b = getIntent().getExtras();
        if(b != null){
        	Tournament t = (Tournament) b.getSerializable("tournament");
        	if(t != null)
                mTournament = t;
        	else Log.d(TAG, "getBundle tournament is null");
        }		
	}

    /**
     * Clears hosted activities, tabs and mTabClasses before adding, so calling it again rebuilds
     * exactly two tabs instead of appending more.
     */
    protected void reloadTab() {

    	getLocalActivityManager().removeAllActivities(); 
		getTabHost().clearAllTabs();
    	
    	mTabClasses.clear();
    	addTabForScehdule(SSTabGroupActivity.class, R.string.label_group, LEFT, mTournament);
    	addTabForScehdule(SSTabKnockoutActivity.class, R.string.label_knockout, RIGHT, mTournament);
    }    
    
	@Override
	public void onTabChanged(String s) {
		if(getTabWidget().getVisibility() != View.VISIBLE){
			showTabWidget();
		}
	}
	
	/**
	 * Hides the tab bar only while the first tab is current; showTabWidget or any tab change
	 * undoes it.
	 */
	public void hideTabWidget(){
		if(getTabHost().getCurrentTab() == 0)
			getTabWidget().setVisibility(View.GONE);
	}
	
	public void showTabWidget(){
		getTabWidget().setVisibility(View.VISIBLE);
	}

	public void onClick(View view) {
        if (R.id.tv_left == view.getId()) {
            onBackPressed();
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
