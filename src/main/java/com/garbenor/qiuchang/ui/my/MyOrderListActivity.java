/*
 * Lists the signed-in user's orders in a pull-to-refresh list backed by OrderListAdapter.
 * SimplePullToRefreshPlugin sends HTTP_GetOrderList, which a SimpleGetListRunner on /order/getlist
 * answers, using params from buildLoadEventParam. Tapping an order opens MyOrderDetailActivity
 * with the SubOrder under "suborder". A LOCAL_RefreshOrderList event, which that screen pushes
 * after a refund, reloads the list.
 */
package com.garbenor.qiuchang.ui.my;

import android.app.Activity;
import android.content.Context;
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
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.OrderListAdapter;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

/**
 * 我的订单列表
 */
public class MyOrderListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider {
	protected OrderListAdapter mOrderListAdapter = new OrderListAdapter(this);
	private SimplePullToRefreshPlugin mSimplePullToRefreshPlugin;
	private SimpleDialog mDialogExit;
	private Activity mActivityThis = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoResultText(getString(R.string.order_null));
		setIsCreateRefresh(true);
		addAndManageEventListener(QCEventCode.LOCAL_RefreshOrderList);
		// The list runner is registered before the plugin that sends HTTP_GetOrderList is set up
		// and registered.
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetOrderList, new SimpleGetListRunner("/order/getlist", SubOrder.class));
		mSimplePullToRefreshPlugin = new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mOrderListAdapter).setLoadEventCode(QCEventCode.HTTP_GetOrderList)
							.setLoadEventParamProvider(this);
		registerPlugin(mSimplePullToRefreshPlugin);
		initView();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.title_my_order;
		ba.mActivityLayoutId = R.layout.activity_my_order_list;
		ba.mAddBackButton = true;
	}

	private void initView() {
		
	}


	@Override
	public ListAdapter onCreateAdapter() {
		return mOrderListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		// Items that are not SubOrder instances are ignored.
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
			// Handled whether or not the event succeeded; the refresh uses freshly built params,
			// so it reloads from offset 0.
			mPullToRefreshPlugin.pushEventRefresh(QCEventCode.HTTP_GetOrderList, buildLoadEventParam(mSimplePullToRefreshPlugin));
		} 
	}

	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		SharedPreferences sp = getSharedPreferences("im",
				Context.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		// A missing user id becomes "0" here, while the detail screen sends an empty string.
		String user_id = sp.getString("httpuser", "0");
		params.put("user_id", user_id);
		// Offset is always "0" in the params built here, so each load asks from offset zero.
		params.put("offset", "0");
		return params;
	}
	
	
	public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause calls paired, one for each lifecycle
        // step.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
