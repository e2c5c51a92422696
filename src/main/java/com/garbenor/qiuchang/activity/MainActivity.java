/*
 * Hosts the post-login tabs for TabOrderActivity, TabTournamentActivity and TabUserCenterActivity.
 * On create it reports the stored user id to Umeng as a profile sign-in, builds the tabs, and then
 * pushes LOCAL_MainActivityLaunched, the event that BeforeLoginActivity waits for before
 * finishing. It also listens for LoginActivityLaunched and finishes when that event ends, dropping
 * the listener in onDestroy. Back sends the user to the launcher instead of closing the host. The
 * tab bar can be hidden only on the first tab, and any tab change shows it again.
 */
package com.garbenor.qiuchang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.account.TabUserCenterActivity;
import com.garbenor.qiuchang.ui.order.TabOrderActivity;
import com.garbenor.qiuchang.ui.tournament.TabTournamentActivity;
import com.garbenor.utils.SystemUtils;

public class MainActivity extends BaseTabActivity implements TabHost.OnTabChangeListener, EventManager.OnEventListener{
	public static final String TAG = "Main";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same "im" preferences entry that StartActivity uses for auto-login.
		umengSignInLog();
		setContentView(R.layout.activity_main);
		
		getTabWidget().setBackgroundResource(R.drawable.tab_base);
		reloadTab();
		getTabHost().setOnTabChangedListener(this);
		// Paired with the removal in onDestroy; without it the singleton manager would keep
		// calling back into a destroyed activity.
		AndroidEventManager.getInstance().addEventListener(EventCode.LoginActivityLaunched, this);
		// Pushed after the listener and tabs are in place; BeforeLoginActivity finishes when this
		// event ends.
		AndroidEventManager.getInstance().pushEvent(QCEventCode.LOCAL_MainActivityLaunched);
	}
	
	private void umengSignInLog() {
		// The "user" entry is the value StartActivity sends as the login phone, so that value
		// becomes the analytics profile id.
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE);
		String umeng_userid = sp.getString("user", null);
		// A missing or empty id skips the sign-in call.
		if(umeng_userid == null || TextUtils.isEmpty(umeng_userid)){
		}else {
			MobclickAgent.onProfileSignIn(umeng_userid);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidEventManager.getInstance().removeEventListener(EventCode.LoginActivityLaunched, this);
	}
	
	private Activity mActivityThis = this;
	/**
	 * Removes the embedded tab activities, tab views and class list before re-adding, so repeated
	 * calls rebuild exactly three tabs rather than appending more. Index 0 is TabOrderActivity, 1
	 * is TabTournamentActivity and 2 is TabUserCenterActivity.
	 */
	protected void reloadTab(){
		getLocalActivityManager().removeAllActivities();
		getTabHost().clearAllTabs();
		mTabClasses.clear();
		addTab(TabOrderActivity.class, R.string.tab_order, R.drawable.selector_tab_order);
		addTab(TabTournamentActivity.class, R.string.tab_tournament, R.drawable.selector_tab_notice);
		addTab(TabUserCenterActivity.class, R.string.tab_user_center, R.drawable.selector_tab_my);
	}
	
	/**
	 * The view's parent must be a non-null ViewGroup, or the cast or the call throws.
	 */
	protected void removeContentView(View view){
		((ViewGroup)view.getParent()).removeView(view);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Any tab switch restores a bar that hideTabWidget hid.
		if(getTabWidget().getVisibility()!=View.VISIBLE){
			showTabWidget();
		}
	}
	
	public void hideTabWidget(){
		// Hides the bar only while tab index 0 is current; on any other tab the call does nothing.
		if(getTabHost().getCurrentTab()==0){
			getTabWidget().setVisibility(View.GONE);
		}
	}
	
	public void showTabWidget(){
		getTabWidget().setVisibility(View.VISIBLE);
	}

	@Override
	public void onEventRunEnd(Event event) {
		if(event.getEventCode()==EventCode.LoginActivityLaunched){
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Skips super, so this host is not finished; it stays behind the launcher.
		SystemUtils.launchHome(mActivityThis);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void isFromPay() {
		// Acts only when the extras hold last_activity equal to "PayActivity". It then selects tab
		// 2 (TabUserCenterActivity) and pushes LOCAL_RefreshOrderList after 1500 ms.
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
				String activity_name = bundle.getString("last_activity");
				if(activity_name != null && !TextUtils.isEmpty(activity_name) && activity_name.equals("PayActivity") ){
					getTabHost().setCurrentTab(2);
					//延迟1.5秒刷新订单列表
					AndroidEventManager.getInstance().pushEventDelayed(QCEventCode.LOCAL_RefreshOrderList,1500);
					// Clearing the intent stops the same payment return from switching tabs again
					// on a later check.
					setIntent(null);
				}
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls, such as in isFromPay, see it
		// instead of the intent that created the activity.
		setIntent(intent);
	}
}
