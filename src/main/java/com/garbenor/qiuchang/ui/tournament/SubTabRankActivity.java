/*
 * Shows the ranking page for the tournament passed in the "tournament" extra inside a WebView.
 * onCreate listens for HTTP_GetRank and then pushes it. When that event ends, onEventRunEnd builds
 * the page address from the tournament's race_id, passes it through ServerUrlManager.rewrite and
 * loads it. XWebViewClient keeps followed links in the same WebView and dismisses the progress
 * dialog when a page finishes.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Tournament;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubTabRankActivity extends XBaseActivity {
	
	public final static String TAG = "SubTabRank";
	public final static String TAB_NAME = "rank"; 
	
	@ViewInject(click="backButton",id=R.id.tv_left)
	TextView mTextViewBackButton;
	@ViewInject(id=R.id.tv_title)
	TextView mTextViewTitle;
	@ViewInject(id=R.id.wv_content)
	WebView mWebViewContent;
	
	private Tournament mTournament;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getBundle must come before the event push, because the URL built when HTTP_GetRank ends
		// reads mTournament.
		getBundle();
		initView();
		
		addAndManageEventListener(QCEventCode.HTTP_GetRank);
		pushEvent(QCEventCode.HTTP_GetRank);
	}
	
	/**
	 * 获取赛事对象
	 */
	private void getBundle() {
		Bundle b = getIntent().getExtras();
		
		if (b != null) {
			Tournament t = (Tournament) b.getSerializable("tournament");
			if (t != null) {
				mTournament = t;
			} else {
				Log.d(TAG, "getBundle tournament is null");
			}
		}
		
	}

	/**
	 * The annotation covers setLayerType, which is only available from API level 11.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		FinalActivity.initInjectedView(this);
		mTextViewTitle.setText(R.string.sub_tab_rank);
		mWebViewContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebViewContent.setWebViewClient(new XWebViewClient());
		// The wide viewport together with overview mode scales the page to the screen width; a
		// background color of 0 is fully transparent.
		mWebViewContent.getSettings().setUseWideViewPort(true);
		mWebViewContent.getSettings().setLoadWithOverviewMode(true);
		mWebViewContent.getSettings().setJavaScriptEnabled(true);				// 启用JavaScript
		mWebViewContent.setBackgroundColor(0);
		mWebViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.activity_sub_tab_rank;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		// Only the event code is checked, so the page loads whether or not the event succeeded.
		if (QCEventCode.HTTP_GetRank == code) {
			String url = ServerUrlManager.rewrite("http://203.0.113.10/api/bang/pagerank?race_id="+ mTournament.getId());
			mWebViewContent.loadUrl(url);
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
	
	public void backButton(View v) {
		if (v.getId() == R.id.tv_left) {
			onBackPressed();
		}
	}
	
	public class XWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the requested link in this same WebView instead of passing it to another app.
			mWebViewContent.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after each page finishes loading, including pages reached through followed
			// links.
			SubTabRankActivity.this.dismissXProgressDialog();
		}
		
	}

}
