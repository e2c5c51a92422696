/*
 * Shows one booked sub-order and lets the user call the venue, open it in a map app, open the
 * venue's booking page or ask for a refund. onCreate registers three HTTP runners and at once
 * requests the order detail for the SubOrder passed in the "suborder" extra. Every result comes
 * back through onEventRunEnd, which fills the views, opens CourseOrderActivity or finishes after a
 * refund. mSubOrder stays null until the detail arrives, so the layout click handlers ignore taps
 * until then.
 */
package com.garbenor.qiuchang.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.http.SimpleGetDetailRunner;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.SubOrder;
import com.garbenor.qiuchang.ui.order.CourseOrderActivity;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.qiuchang.utils.QCUtils;
import com.garbenor.qiuchang.view.ActionSheet;
import com.garbenor.qiuchang.view.dialog.MapChooseDialog;
import com.garbenor.qiuchang.view.dialog.MapDialog;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyOrderDetailActivity extends XBaseActivity
	implements View.OnClickListener, ActionSheet.ActionSheetListener {
	public static final String TAG = "MyOrderDetailActivity.class";
	@ViewInject(id = R.id.tv_course_name)
	TextView mTextViewCourseName;
	@ViewInject(id = R.id.tv_phone)
	TextView mTextViewPhone;
	@ViewInject(id = R.id.tv_addr)
	TextView mTextViewAddr;
	@ViewInject(id = R.id.tv_type)
	TextView mTextViewType;
	@ViewInject(id = R.id.tv_date)
	TextView mTextViewDate;
	@ViewInject(id = R.id.tv_price)
	TextView mTextViewPrice;
	@ViewInject(id = R.id.tv_refund)
	TextView mTextViewRefund;
	@ViewInject(id = R.id.tv_team)
	TextView mTextViewTeam;
	@ViewInject(id = R.id.tv_contact)
	TextView mTextViewContact;
	@ViewInject(id = R.id.ll_map, click = "onClick")
	LinearLayout mLinearMap;
	@ViewInject(click = "onClick", id = R.id.ll_call)
	LinearLayout mLinearCall;
	@ViewInject(click = "onClick", id = R.id.ll_course_detail)
	LinearLayout mRelaCourseDetail;
	private SimpleDialog mSimpleDialogPhone;
	private String mCourseTel;
	private double desLat;
	private double desLng;
	/**
	 * Set only by a successful HTTP_GetOrderDetail result; the call, map, court-detail and refund
	 * paths all read it.
	 */
	private SubOrder mSubOrder;
	private ActionSheet mActionSheet;
	private SimpleDialog mSimpleDialogRefund;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.order_detail;
		ba.mActivityLayoutId = R.layout.activity_my_order_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Binds the @ViewInject fields and their onClick wiring; onEventRunEnd and onClick rely on
		// these fields being set.
		FinalActivity.initInjectedView(this);
		// The runners must be registered before the first pushEvent below, which is the
		// order-detail request.
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetOrderDetail,
				new SimpleGetDetailRunner("/order/detail", SubOrder.class));
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetCourtDetail,
				new SimpleGetDetailRunner("/court/detail", Course.class));
		mEventManager.registerEventRunner(QCEventCode.HTTP_DoRefund, new DoRefundRunner());
		HashMap<String, String> params = new HashMap<String, String>();
		// The caller must put a SubOrder under "suborder", as MyOrderListActivity does when an
		// item is tapped. Only its id is used here; the full record comes from the server.
		SubOrder subOrder = (SubOrder) getIntent().getExtras().get("suborder");
		buildParams(params, subOrder);
		pushEvent(QCEventCode.HTTP_GetOrderDetail, params);
	}

	private void buildParams(HashMap<String, String> params, SubOrder subOrder) {
		// The user id comes from the "im" preferences key "httpuser" and is an empty string when
		// absent.
		String user_id = getSharedPreferences("im", Context.MODE_PRIVATE).getString("httpuser", "");
		params.put("user_id", user_id);
		params.put("son_order_id", subOrder.getId());
	}

	private void initView() {
		// Gives the activity the ActionSheet style that the refund menu in showActionSheet is
		// drawn with.
		setTheme(R.style.ActionSheetStyleIOS7);

	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// The right title button only exists after addImageButtonInTitleRight in onEventRunEnd, so
		// this menu can only be reached for refundable orders.
		showActionSheet();
	}

	private void showActionSheet() {
		mActionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle(R.string.actionsheet_cancel)
			.setOtherButtonTitles(getString(R.string.actionsheet_refund))
			.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the only extra button, the refund entry. The sheet is closed first and a
		// confirmation dialog is shown; only its OK button sends HTTP_DoRefund with the order id.
		if (actionSheet == mActionSheet) {
			if (index == 0) {// 申请退款
				if (!mActionSheet.isDismissed()) {
					mActionSheet.dismiss();
				}
				mSimpleDialogRefund = new SimpleDialog(this, getString(R.string.dialog_refund_ask), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.btn_ok) {// 申请退款
							pushEvent(QCEventCode.HTTP_DoRefund, mSubOrder.getId());
						} else if (v.getId() == R.id.btn_cancel) {
							mSimpleDialogRefund.dismiss();
						}

					}
				});
				mSimpleDialogRefund.show();
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		// This activity is the listener both for the injected layouts and for the phone dialog
		// created below, so the dialog's btn_ok and btn_cancel ids are handled here too; the
		// refund dialog has its own listener.
		if(v.getId() == R.id.btn_cancel){
			mSimpleDialogPhone.dismiss();
		}else if (v.getId() == R.id.btn_ok) {// 拨打电话
			mSimpleDialogPhone.dismiss();
			// ACTION_DIAL opens the dialer with the venue number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mSubOrder.phone));
			startActivity(intent);
		} else if (v.getId() == R.id.ll_course_detail && mSubOrder != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", getSharedPreferences("im", Context.MODE_PRIVATE).getString("httpuser", ""));
			params.put("court_id", mSubOrder.court_id);
			pushEvent(QCEventCode.HTTP_GetCourtDetail, params);
		} else if(v.getId() == R.id.ll_call && mSubOrder != null){
		    // Call and map actions are offered only when QCUtils reports a network connection;
		    // otherwise the tap does nothing.
		    if(QCUtils.isNetworkAvaliable(this)){
		        mSimpleDialogPhone = new SimpleDialog(this, getString(R.string.dialog_gym_call), this);
		        mSimpleDialogPhone.show();
		    }
		} else if(v.getId() == R.id.ll_map && mSubOrder != null){
		    if(QCUtils.isNetworkAvaliable(this)){
		        callMap();
		    }
		}

	}
	
	private void callMap() {
	    // 调用地图
	    double desLat = Double.valueOf(mSubOrder.lat);
	    double desLng = Double.valueOf(mSubOrder.lng);
	    String desc = mSubOrder.address;
	    // intents and simpleList grow in step, with one entry for each map app that
	    // QCUtils.queryAppInfo finds.
	    ArrayList<Intent> intents = new ArrayList<Intent>();
	    List<Map<String, Object>> simpleList = new ArrayList<Map<String, Object>>();
	    // 高德地图
	    Intent gaodeIntent = QCUtils.getGaodeIntent(desLat, desLng, desc);
	    if (QCUtils.queryAppInfo(gaodeIntent, this)) {
	        intents.add(gaodeIntent);
	        Map<String, Object> map = new HashMap<String, Object>();
	        map.put("pic", R.drawable.tour_app_gaode);
	        map.put("name", getString(R.string.map_amap));
	        simpleList.add(map);
	    }
	    // 百度地图
	    Intent baiduIntent = QCUtils.getBaiduIntent(desLat, desLng, desc);
	    if (QCUtils.queryAppInfo(baiduIntent, this)) {
	        intents.add(baiduIntent);
	        Map<String, Object> map = new HashMap<String, Object>();
	        map.put("pic", R.drawable.tour_app_baidu);
	        map.put("name", getString(R.string.map_baidu));
	        simpleList.add(map);
	    }
	    // The path depends on how many apps were found. With none, a geo: URI is tried, or
	    // MapDialog is shown if nothing handles it. With one, that app launches directly; for
	    // example, with only Baidu installed, Baidu starts. With two, MapChooseDialog lets the
	    // user pick.
	    if (intents.size() == 0) {
	        // 系统地图
	        Uri uri = Uri.parse("geo:" + desLat + "," + desLng);
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);
	        if (QCUtils.queryAppInfo(it, this)) {
	            startActivity(it);
	        } else {
	            // 没有可用的地图应用，提示安装
	            new MapDialog(this).show();
	        }
	    } else if (intents.size() == 1) {
	        startActivity(intents.get(0));
	    } else if (intents.size() > 1 && simpleList.size() > 1) {
	        new MapChooseDialog(this, intents).show();
	    }
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == QCEventCode.HTTP_GetOrderDetail) {
				// From here mSubOrder is non-null and the click handlers become active.
				mSubOrder = event.findReturnParam(SubOrder.class);
				mTextViewCourseName.setText(mSubOrder.name);
				mTextViewPhone.setText(mSubOrder.phone);
				mTextViewAddr.setText(mSubOrder.address);
				mTextViewType.setText(mSubOrder.type);
				StringBuffer date = new StringBuffer();
				date.append(DateFormatUtils.getYearMonthDay(mSubOrder.start_time) + " ");
				date.append(DateFormatUtils.getHourMinute(mSubOrder.start_time) + "~");
				date.append(DateFormatUtils.getHourMinute(mSubOrder.end_time));
				mTextViewDate.setText(date.toString());
				mTextViewPrice.setText("￥" + mSubOrder.price);
				mTextViewRefund.setText("距离预定时间" + mSubOrder.time_limit + "小时内将不能退款");
				mTextViewTeam.setText(mSubOrder.team_name);
				mTextViewContact.setText(mSubOrder.user_phone);
				// Only an order with is_return true and status "2" gets the more button that leads
				// to the refund menu.
				if (mSubOrder.is_return && mSubOrder.status.equals("2")) {
					addImageButtonInTitleRight(R.drawable.top_more);
				}
			} else if (event.getEventCode() == QCEventCode.HTTP_GetCourtDetail) {
				Course course = event.findReturnParam(Course.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("course", course);
				bundle.putString("lastactivity", "MyOrderDetailActivity.class");
				SystemUtils.launchActivity(this, CourseOrderActivity.class, bundle);
			} else if(event.getEventCode() == QCEventCode.HTTP_DoRefund){
				mToastManager.show("已申请退款");
				// Pushed on the shared AndroidEventManager 1500 ms later; MyOrderListActivity
				// listens for LOCAL_RefreshOrderList and reloads its list.
				AndroidEventManager.getInstance().pushEventDelayed(QCEventCode.LOCAL_RefreshOrderList, 1500L);
				finish();
			}

		}
	}
	
	/**
	 * Runs the refund request. Param 0 is the sub-order id, and the user id is read from the "im"
	 * preferences as in buildParams. Success is set only when the /order/refund reply has ok set
	 * to true. As an inner class it holds a reference to the activity.
	 */
	public class DoRefundRunner extends XHttpRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			String son_order_id = (String)event.getParamAtIndex(0);
			String user_id = MyOrderDetailActivity.this.getSharedPreferences("im", Context.MODE_PRIVATE).getString("httpuser", "");
			RequestParams params = new RequestParams();
			params.put("user_id", user_id);
			params.put("son_order_id", son_order_id);
			if (doPost(event, "/order/refund", params).getBoolean("ok")) {
				event.setSuccess(true);
			}
		}

	}

}
