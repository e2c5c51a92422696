/*
 * Lists notices with pull-to-refresh. onCreate registers a SimpleGetListRunner that answers
 * HTTP_GetNoticeList from "/notice/getlist" as Notice objects, plus a SimplePullToRefreshPlugin
 * that fires that event and fills mNoticeAdapter. The plugin asks this activity, as its
 * LoadEventParamProvider, for the request parameters. Tapping a notice opens NoticeDetailActivity
 * with the notice in the bundle.
 */
package com.garbenor.qiuchang.ui.notice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.utils.QCUtils;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

public class NoticeListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider {

	protected NoticeAdapter mNoticeAdapter = new NoticeAdapter(this);
	private SimpleDialog mDialogExit;
	private Activity mActivityThis = this;
	private HttpPageParam httpPageParam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refresh is requested at creation, so the list loads without a manual pull; the
		// empty-list text is built from the title view.
		setIsCreateRefresh(true);
		setNoResultText(QCUtils.buildNoResultByTitle(mTextViewTitle));
	    initView();
	    
	    mEventManager.registerEventRunner(QCEventCode.HTTP_GetNoticeList, new SimpleGetListRunner("/notice/getlist", Notice.class));
	    // The plugin gets the same adapter instance that onCreateAdapter returns, so loaded rows
	    // land in the list that is shown.
	    registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mNoticeAdapter)
		.setLoadEventCode(QCEventCode.HTTP_GetNoticeList)
		.setLoadEventParamProvider(this));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mTitleTextStringId = R.string.notice_list_title;
		attribute.mActivityLayoutId = R.layout.activity_notice_list;
		attribute.mAddBackButton = true;
	}
	
	private void initView(){
		
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mNoticeAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		// Only Notice rows open the detail screen, and the "notice" key must match the one
		// NoticeDetailActivity reads.
		if(item instanceof Notice){
			Bundle bundle = new Bundle();
			bundle.putSerializable("notice", (Notice)item);
			SystemUtils.launchActivity(this, NoticeDetailActivity.class, bundle);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_GetNoticeList){
			}
		}
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		// Every load sends offset "0", so each refresh asks for the list from its start. user_id
		// is the "httpuser" value from the "im" preferences, or an empty string when none is
		// stored.
		SharedPreferences sp = getSharedPreferences("im",MODE_PRIVATE);
		HashMap<String, String> request = new HashMap<String, String>();  
		request.put("user_id", sp.getString("httpuser", ""));
		request.put("offset", "0");
		return request;
	}
	
	/* 友盟分析 */
	@Override
	public void onResume() {
		// The analytics agent's onResume and onPause calls are paired with the activity lifecycle
		// so this screen's sessions are tracked.
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
