/*
 * Shows a pull-to-refresh list of notices fetched over HTTP. onCreate registers a GET runner under
 * the notice-list event code and a refresh plugin that loads with that code. The plugin fills the
 * same NoticeAdapter this screen returns from onCreateAdapter, and asks this activity for request
 * parameters. Tapping a notice opens its detail screen, the title button opens the account screen,
 * and Back asks for confirmation before plugins or the activity handle it.
 */
package com.garbenor.qiuchang.ui.notice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.HttpPageParam;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.ui.account.AccountActivity;
import com.garbenor.qiuchang.utils.QCUtils;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

public class TabNoticeActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{

	/**
	 * One adapter instance is both returned to the list and handed to the refresh plugin, so
	 * loaded notices appear in the visible list.
	 */
	protected NoticeAdapter mNoticeAdapter = new NoticeAdapter(this);
	private HttpPageParam httpPageParam;
	private SimpleDialog mDialogExit;
	private Activity mActivityThis = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setIsCreateRefresh(true);
		setNoResultText(QCUtils.buildNoResultByTitle(mTextViewTitle));
		initView();
		
		// The runner and the plugin use the same event code, so plugin load requests go to this
		// endpoint and are parsed into Notice objects.
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetNoticeList, new SimpleGetListRunner("/notice/getlist", Notice.class));
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mNoticeAdapter)
					.setLoadEventCode(QCEventCode.HTTP_GetNoticeList).setLoadEventParamProvider(this));
	}
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.notice_title;
		ba.mActivityLayoutId = R.layout.activity_common_list;
	}
	private void initView(){
		addImageButtonInTitleRight(R.drawable.top_me);
	}
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchActivity(this, AccountActivity.class);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mNoticeAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			Object item, View view) {
		super.onItemClick(parent, item, view);

		// Only Notice items open the detail screen, which gets the notice under the "notice" key.
		if(item instanceof Notice){
			Bundle bundle = new Bundle();
			bundle.putSerializable("notice", (Notice) item);
			SystemUtils.launchActivity(this, NoticeDetailActivity.class,bundle);
		}
	}
	
	@Override
	public void onEventRunEnd(Event evt) {
		super.onEventRunEnd(evt);
		
		if(evt.isSuccess()){
			if (evt.getEventCode() == QCEventCode.HTTP_GetNoticeList) {
			}
		}
	}
		
		/**
		 * Each load sends offset "0" plus the "httpuser" value from the "im" preferences, or an
		 * empty string when it is unset.
		 */
		public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {  
			SharedPreferences sp=getSharedPreferences("im", 0);
			HashMap<String,String> mapParams=new HashMap<String, String>();
			mapParams.put("user_id",sp.getString("httpuser", ""));
			mapParams.put("offset", String.valueOf(0));
			return mapParams;
		}
		
	@Override
	public void onBackPressed() {
		// A new dialog is built on every Back press; only the OK and Cancel button ids are acted
		// on.
		mDialogExit = new SimpleDialog(this, getString(R.string.dialog_exit), new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (arg0.getId() == R.id.btn_ok) {

                    mDialogExit.dismiss();
                    boolean blnIsHandled = false;
                    try {
                        // The non-short-circuiting |= calls every plugin, even after one returns
                        // true. The activity finishes only if none handled Back.
                        for (ActivityPlugin<?> plugin : getPlugins(ActivityPlugin.class)) {
                            blnIsHandled |= plugin.onBackPressed();
                        }
                        if (!blnIsHandled) {
                            mActivityThis.finish();
                        }
                    } catch (Exception e) {
                        // If any plugin throws, the activity still finishes.
                        finish();
                    }
                } else if (arg0.getId() == R.id.btn_cancel) {
                    mDialogExit.dismiss();
                }
            }
        });
		mDialogExit.show();
	}
}
