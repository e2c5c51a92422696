/*
 * Shows a tournament's group-stage schedule as a web page inside a WebView. onCreate reads the
 * Tournament extra, sets up the WebView and then pushes HTTP_GetSchedule. When that event ends,
 * the page for the tournament's id with type "0" is loaded, and the progress dialog closes once
 * the page finishes.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Tournament;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SSTabGroupActivity extends XBaseActivity {

    public static final String TAG = "SSGroup";
	/**
	 * Type value sent in the page URL; the knockout screen sends "1" instead.
	 */
	public static final String REQUESTGROUP = "0";
	
	private Tournament mTournament;
	@ViewInject(id = R.id.wv_content)
	WebView mWebViewContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getBundle();
		initView();
		// Listening before pushing lets onEventRunEnd see the schedule event finish.
		addAndManageEventListener(QCEventCode.HTTP_GetSchedule);
		pushEvent(QCEventCode.HTTP_GetSchedule);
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
	
	private void initView() {
		FinalActivity.initInjectedView(this);
		mWebViewContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
		mWebViewContent.setWebViewClient(new XWebViewClient());  
		mWebViewContent.getSettings().setUseWideViewPort(true);	//走网页自己定义的设备宽度线索  
		mWebViewContent.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小  
		mWebViewContent.getSettings().setJavaScriptEnabled(true);
		// Background colour 0 is fully transparent, and the software layer makes this view draw
		// without hardware acceleration.
		mWebViewContent.setBackgroundColor(0); 
		mWebViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.activity_sstab_group;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(QCEventCode.HTTP_GetSchedule == event.getEventCode()){
			// Only the event's completion is used, not its result: the URL is built from the
			// tournament id and the group type and passed through ServerUrlManager.rewrite before
			// loading.
			String url = ServerUrlManager.rewrite("http://203.0.113.10/api/race/pagegame?race_id=" + mTournament.getId() + "&type=" + REQUESTGROUP);
			mWebViewContent.loadUrl(url);
		}
	}
	
	 public class XWebViewClient extends WebViewClient{  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            mWebViewContent.loadUrl(url);  
	            return super.shouldOverrideUrlLoading(view, url);  
	        }  
	          
	        @Override  
	        public void onPageFinished(WebView view, String url) {  
	            super.onPageFinished(view, url);  
	            // Closes the base activity's progress dialog after each finished page, including
	            // followed links.
	            dismissXProgressDialog();  
	        }  
	    }
}
