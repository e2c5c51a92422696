/*
 * Shows one notice's full content in a WebView. The Notice passed in the "notice" extra supplies
 * the id, and when the HTTP_GetNoticeDetail event ends, the page for that id is loaded through
 * ServerUrlManager.rewrite. A progress dialog is pushed at creation and dismissed by the WebView
 * client when the page finishes loading.
 */
package com.garbenor.qiuchang.ui.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeDetailActivity extends XBaseActivity {
	@ViewInject(id=R.id.wv_content)
	WebView mWebViewContent;
	private Notice mNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// Requires the launching intent to carry a Serializable Notice under "notice", as
		// NoticeListActivity supplies; with no extras at all this line throws.
		mNotice = (Notice)getIntent().getExtras().get("notice");
		addAndManageEventListener(QCEventCode.HTTP_GetNoticeDetail);
		pushEvent(QCEventCode.HTTP_GetNoticeDetail);
		initView();
		
		// dialog
		pushEvent(QCEventCode.LOCAL_CreateDialogDetail);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mHasTitle = true;
		attribute.mActivityLayoutId = R.layout.activity_notice_detail;
		attribute.mAddBackButton = true;
		attribute.mTitleTextStringId = R.string.notice_title;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	private void initView(){
		mWebViewContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebViewContent.setWebViewClient(new XWebViewClient());
		// Wide viewport with overview mode makes pages laid out for a wider screen fit the view's
		// width; the zero color below leaves the background transparent.
		mWebViewContent.getSettings().setUseWideViewPort(true);
		mWebViewContent.getSettings().setLoadWithOverviewMode(true);
		mWebViewContent.getSettings().setJavaScriptEnabled(true);
		mWebViewContent.setBackgroundColor(0);        //背景颜色
		mWebViewContent.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The URL is loaded whenever this event ends, without checking its result, and the id
		// comes from the Notice read in onCreate.
		if(event.getEventCode() == QCEventCode.HTTP_GetNoticeDetail){
			String noticeUrl = ServerUrlManager.rewrite("http://203.0.113.10/api/notices/detail?notice_id=" + mNotice.getId());
		    mWebViewContent.loadUrl(noticeUrl);
        }
	}
	
	/**
	 * Keeps link taps inside this WebView and closes the progress dialog once a page has finished
	 * loading.
	 */
	public class XWebViewClient extends WebViewClient{
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // 指定按链接跳转
			mWebViewContent.loadUrl(url);
	        return super.shouldOverrideUrlLoading(view, url);
	    }
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissXProgressDialog();
		}
	}
}
