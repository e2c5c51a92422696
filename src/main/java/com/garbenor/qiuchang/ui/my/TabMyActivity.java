/*
 * Shows the user's order list with pull to refresh and opens an order's detail screen on tap. A
 * SimplePullToRefreshPlugin loads HTTP_GetOrderList through a SimpleGetListRunner bound to
 * "/order/getlist", and it asks this class for the request parameters. A LOCAL_RefreshOrderList
 * event reloads the list with the same parameters. The title's right button opens the account
 * screen, and back asks for confirmation before leaving.
 */
package com.garbenor.qiuchang.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.OrderListAdapter;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.ui.account.AccountActivity;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

/**
 * 预约页面
 */
public class TabMyActivity extends PullToRefreshActivity  implements SimplePullToRefreshPlugin.LoadEventParamProvider{
	
	//Adapter
	protected OrderListAdapter mOrderListAdapter = new OrderListAdapter(this);
	//PullToRefresh
	private SimplePullToRefreshPlugin mSimplePullToRefreshPlugin;
	//退出dialog
	private SimpleDialog mDialogExit;
	//Activity
	private Activity mActivityThis = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setNoResultText(getString(R.string.order_null));
		
		setIsCreateRefresh(true);
		
		addAndManageEventListener(QCEventCode.LOCAL_RefreshOrderList);
		
		// Registers the runner for the event code that the plugin below loads; each row comes back
		// as a SubOrder.
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetOrderList, new SimpleGetListRunner("/order/getlist",SubOrder.class));
		
		mSimplePullToRefreshPlugin = new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mOrderListAdapter)
        .setLoadEventCode(QCEventCode.HTTP_GetOrderList)
        .setLoadEventParamProvider(this);
		
		registerPlugin(mSimplePullToRefreshPlugin);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.tab_my;
		ba.mActivityLayoutId = R.layout.activity_tabmy;
	}
	
	private void initView(){
		this.addImageButtonInTitleRight(R.drawable.top_me);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchActivity(this, AccountActivity.class);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mOrderListAdapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		// Only SubOrder rows open the detail screen. The order travels serialized under the
		// "suborder" key.
		if(item instanceof SubOrder){
			SubOrder subOrder = (SubOrder)item;
			Bundle bundle = new Bundle();
			bundle.putSerializable("suborder", subOrder);
			
			SystemUtils.launchActivity(this, MyOrderDetailActivity.class, bundle);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(QCEventCode.LOCAL_RefreshOrderList == event.getEventCode()){
			// Reloads from offset zero with freshly built parameters, so a user id stored since
			// the last load is picked up.
			mPullToRefreshPlugin.pushEventRefresh(QCEventCode.HTTP_GetOrderList, buildLoadEventParam(mSimplePullToRefreshPlugin));
		}
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		SharedPreferences sp = this.getSharedPreferences("im", Context.MODE_PRIVATE);
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Falls back to "0" when no HTTP user id is stored, unlike the "" default used in the
		// account screen.
		String user_id = sp.getString("httpuser", "0");
		params.put("user_id", user_id);
		// The offset is always "0", whichever plugin asks.
		params.put("offset", "0");
		
		return params;
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves at once; it only shows this dialog, and a new dialog replaces
		// mDialogExit on each press.
		mDialogExit = new SimpleDialog(this,getString(R.string.dialog_exit),
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(v.getId()==R.id.btn_ok){
							mDialogExit.dismiss();
							// Every plugin is asked, even after one has handled back. The activity
							// closes only if none did, and any exception while asking still closes
							// it.
							boolean bHandled = false;
							try {
								for(ActivityPlugin<?> ap : getPlugins(ActivityPlugin.class)){
									if(ap.onBackPressed()){
										bHandled = true;
									}
								}
								if(!bHandled){
									mActivityThis.finish();
								}
							} catch (Exception e) {
								finish();
							}
						}else if(v.getId()==R.id.btn_cancel){
							mDialogExit.dismiss();
						}
					}
			
		});
		mDialogExit.show();
	}

}
