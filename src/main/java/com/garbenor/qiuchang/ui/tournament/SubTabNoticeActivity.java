/*
 * Lists notices for the tournament passed in the "tournament" extra, loads them through a
 * pull-to-refresh plugin and opens a tapped notice in NoticeDetailActivity. A SimpleGetListRunner
 * registered for HTTP_GetNoticeList fetches /notice/getlist as Notice objects. The plugin runs
 * that event with the map from buildLoadEventParam and fills mNoticeAdapter. The screen draws its
 * own title bar, and its left text acts as the back button.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.ui.notice.Notice;
import com.garbenor.qiuchang.ui.notice.NoticeAdapter;
import com.garbenor.qiuchang.ui.notice.NoticeDetailActivity;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubTabNoticeActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider {
	public final static String TAG = "subTabNotic";
	public final static String TAB_NAME = "notice";
	
	@ViewInject(click="backButton",id=R.id.tv_left)
	TextView mTextViewBackButton;
	@ViewInject(id=R.id.tv_title)
	TextView mTextViewTitle;
	
	/**
	 * One instance serves both the list, through onCreateAdapter, and the refresh plugin, so the
	 * rows the plugin loads are the rows the list shows.
	 */
	protected NoticeAdapter mNoticeAdapter = new NoticeAdapter(this);
	
	private SimpleDialog mDialogExit;
	private Activity mActivityThis = this;
	private Tournament mTournament;
	
	
	private HttpPageParam httpPageParam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getBundle runs before super.onCreate, so mTournament is already set when the base class
		// starts creating the screen.
		getBundle();
		super.onCreate(savedInstanceState);
		initView();
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetNoticeList, 
				new SimpleGetListRunner("/notice/getlist",Notice.class));
		
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mNoticeAdapter)
			.setLoadEventCode(QCEventCode.HTTP_GetNoticeList)
			.setLoadEventParamProvider(this));
	}
	
	private void getBundle() {
		Bundle b = getIntent().getExtras();
		
		if (b != null) {
			Tournament t = (Tournament) b.getSerializable("tournament");
			if (t != null) {
				mTournament = t;
			} else {
				Log.d(TAG, "getBundle tournament参数找不到");
			}
		} else {
			Log.d(TAG, "getBundle tournament参数找不到");
		}
		
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_sub_tab_notice;
		ba.mHasTitle = false;
	}
	
	private void initView() {
		FinalActivity.initInjectedView(this);
		mTextViewTitle.setText(R.string.sub_tab_notice);
		setIsCreateRefresh(true);
		setNoResultTextId(R.string.no_result_tour_notice);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mNoticeAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		// Only Notice rows open the detail screen, and the notice is passed under the key
		// "notice".
		if (item instanceof Notice) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("notice", (Notice)item);
			SystemUtils.launchActivity(this, NoticeDetailActivity.class, bundle);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if (event.isSuccess()) {
			int code = event.getEventCode();
			if (QCEventCode.HTTP_GetNoticeList == code) {
				
			}
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		SharedPreferences sp = getSharedPreferences("im", 0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", sp.getString("httpuser", ""));
		params.put("race_id", mTournament.getId());
		params.put("offset", "0");
		
		return params;
	}
	
	public void backButton(View v) {
		// Only tv_left is wired to this handler through its annotation, and the id check keeps
		// other callers from triggering back navigation.
		if (v.getId() == R.id.tv_left) {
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
