/*
 * Shows a payment screen for either a court-course booking ("order_course") or a tournament entry
 * ("join_tournament"), lets the user choose Alipay or WeChat, and drives the order-then-pay
 * sequence. On submit it posts order data as an event, and onEventRunEnd receives the server's
 * order JSON and passes it to prepareAlipay or prepareWXPay, which start the SDK payment. Alipay
 * results arrive from a worker thread through mHandler; other results arrive as a new intent
 * carrying a "result" extra. On success it opens the order list or tournament detail; on failure
 * it unlocks the submit button and, for course bookings, cancels the pending order and reopens
 * CourseOrderActivity. mPayButtonLocked blocks duplicate submissions while a request or payment is
 * pending.
 */
package com.garbenor.qiuchang.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.alipays.PayResult;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.model.WXOrderInfo;
import com.garbenor.qiuchang.ui.my.MyOrderListActivity;
import com.garbenor.qiuchang.ui.tournament.TabTournamentActivity;
import com.garbenor.qiuchang.ui.tournament.TournamentCenterActivity;
import com.garbenor.qiuchang.utils.PayUtils;
import com.garbenor.qiuchang.utils.PayWX;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends XBaseActivity implements View.OnClickListener{
	
	public static final String TAG = "PayActivity";
	
	/**
	 * Pay-way values are also sent to the server as pay_type through String.valueOf, so the
	 * request carries "1" for Alipay and "2" for WeChat.
	 */
	public static final int PAY_WAY_ALIPAY = 1;
	public static final int PAY_WAY_WECHAT = 2;

	/**
	 * Message codes that let mHandler tell an account-check result from a payment result.
	 */
	public static final int MSG_WHAT_ALIPAY_CHECK = 1;
	public static final int MSG_WHAT_ALIPAY_PAY = 2;

	public static final int PAY_TYPE_ALIPAY = 1;

	// 最新支付方式
	protected int mPayWay = PAY_WAY_ALIPAY;
	
	// 订单信息
	private static String mType;
	/**
	 * The order fields are static, so they outlive this activity instance; when an intent arrives
	 * without a "type" extra, getBundle leaves them and mType as an earlier launch set them.
	 */
	private static Course mCourse;			// 球房课程预约
	private static Tournament mTournament;	// 赛事报名门票
	private static String mPrice;
	private static String mTeam;
	private static String mContact;
	private static String mPhone;
	/**
	 * Filled by prepareAlipay or prepareWXPay from the server's reply; refreshOrder uses it to
	 * cancel the order and does nothing while it is still null.
	 */
	private String mOrderId;
	
	@ViewInject(click = "onClick", id = R.id.viewWechat)
	View mViewWechat;
	@ViewInject(click = "onClick", id = R.id.viewAlipay)
	View mViewAlipay;
	@ViewInject(id = R.id.ivCheckWechat)
	ImageView mCheckWechat;
	@ViewInject(id = R.id.ivCheckAlipay)
	ImageView mCheckAlipay;
	@ViewInject(id = R.id.tvPrice)
	TextView mTextViewPrice;
	@ViewInject(id = R.id.tvInfo)
	TextView mTextViewInfo;
	@ViewInject(id = R.id.tv_notice)
	TextView mTextViewNotice;
	@ViewInject(click = "onClick", id = R.id.btnSubmit)
	TextView mBtnSubmit;

	final int REQUEST_CODE_PAYMENT = 1;
	private boolean mLaunchWXPay = false;
	private Activity mActivity = this;

	private IWXAPI api;
	
	/**
	 * Set when submit is pressed and cleared on a failed event, a reply missing JSON keys, a
	 * failed payment result or a missing WeChat app, so a second order cannot be sent while one is
	 * pending.
	 */
	private boolean mPayButtonLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 依据afinal框架，注入相关组件
	    FinalActivity.initInjectedView(this);
	    
		// Must run before initView, which reads mType and the order fields that this call fills.
		getBundle();
		
		// 注册事件监听
	    mEventManager.registerEventRunner(QCEventCode.HTTP_GetPayCharge, new GetPayOrderRunner());
	    // Each event code is tied to a runner that posts to one server path; the runner's reply
	    // comes back through onEventRunEnd.
	    mEventManager.registerEventRunner(QCEventCode.HTTP_GetWXMSG, new GetWXMSGRunner());
	    mEventManager.registerEventRunner(QCEventCode.HTTP_OrderCancel, new OrderCancelRunner());
	    mEventManager.registerEventRunner(QCEventCode.HTTP_CommitTournamentApply, new CommitTournamentApplyRunner());
	    //赛事报名成功后，广播所有相关监听响应
	    mEventManager.registerEventRunner(QCEventCode.LOCAL_JoinSuccess, new TabTournamentActivity.NotifyJoinSuccessRunner());
	    // Subscribing here lets onEventRunEnd finish this screen when LOCAL_MainActivityLaunched
	    // fires, including when this activity pushes that event itself after a successful payment.
	    addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		
		// The handle is used in onClick to check that WeChat is installed and supports the payment
		// API before a WeChat order is sent.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		initView(); // 初始化界面
		// Marks the default Alipay choice, since mPayWay starts as PAY_WAY_ALIPAY.
		updatePayView();
	}
	
	/**
	 * 获取传入的参数
	 */
	private void getBundle() {
		//上一页面的所有内容
		Bundle b = getIntent().getExtras();
	    // With no extras at all, nothing is read and the static order fields keep their earlier
	    // values.
	    if(b != null){
	    	String type = b.getString("type");
	    	if(type != null){
	    		mType = type;
	    		if("order_course".equals(mType)){
		    		mCourse = (Course) b.getSerializable("course");
		    		// Next, the first time range's start_time is parsed as a long and multiplied
		    		// by 1000 (for example "3600" becomes "3600000") and stored back into this
		    		// intent as "time"; this requires a non-empty time_range.
		    		mPrice = b.getString("price");
		    		// the booked day, for the court screen that a failed payment reopens
		    		getIntent().putExtra("time", String.valueOf(Long.parseLong(mCourse.time_range.get(0).start_time) * 1000));
		    	}else if("join_tournament".equals(mType)){
		    		mTournament = (Tournament) b.getSerializable("tournament");
		    		mTeam = b.getString("team");
		    		mContact = b.getString("contact");
		    		mPhone = b.getString("phone");
		    	}
	    	}else{
	    		// An intent without "type" changes no fields, so the screen keeps showing the
	    		// order already loaded.
	    		Log.d(TAG, "getBundle " + "此时获取的Bundle是来自WXEntry" );
	    	}
	    	
	    }
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		
		// The base class reads these flags to add a back button, set the title and inflate the
		// layout.
		baseAttribute.mAddBackButton = true;
		baseAttribute.mTitleTextStringId = R.string.pay_title;
		baseAttribute.mActivityLayoutId = R.layout.activity_pay;
	}

	private void initView() {
		// A course shows the price passed in the extras, while a tournament shows its own
		// apply_price; the notice text is only visible for tournaments, and any other mType leaves
		// the layout's default text.
		if("order_course".equals(mType)){
			mTextViewInfo.setText(mCourse.name + " " + mCourse.type);
			mTextViewPrice.setText("￥" + mPrice);
			mBtnSubmit.setText(mPrice + "元" + " 确认支付");
			mTextViewNotice.setVisibility(View.GONE);
		}else if("join_tournament".equals(mType)){
			mTextViewInfo.setText(mTournament.name );
			mTextViewPrice.setText("￥" + mTournament.apply_price);
			mBtnSubmit.setText(mTournament.apply_price + "元" + " 确认支付");
			mTextViewNotice.setVisibility(View.VISIBLE);
		}
		
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.viewAlipay:
			mPayWay = PAY_WAY_ALIPAY;
			updatePayView();
			break;
		case R.id.viewWechat:
			mPayWay = PAY_WAY_WECHAT;
			updatePayView();
			break;
		case R.id.btnSubmit:
			// A second tap while an order is pending is ignored until something clears the lock.
			if(mPayButtonLocked){
				return;
			}
			mPayButtonLocked = true;
			// 支付宝支付
		    if(mPayWay == PAY_WAY_ALIPAY) {
	    		if("order_course".equals(mType)){
	    			commitOrderForCourse();
	    		}else if("join_tournament".equals(mType)){
	    			commitOrderForTournament();
	    		}
	    	} else if(mPayWay == PAY_WAY_WECHAT) {  // 微信支付
	    		// A tournament uses the same request for both pay ways; onEventRunEnd later picks
	    		// Alipay or WeChat from mPayWay.
	    		if(api.isWXAppInstalled() && api.isWXAppSupportAPI()){
	    			if("order_course".equals(mType)){
		    			commitOrderWXForCourse();
		    		}else if("join_tournament".equals(mType)){
		    			commitOrderForTournament();
		    		}
	    		}else{
	    			// Without a usable WeChat app nothing is sent, so the lock is released at
	    			// once.
	    			mToastManager.show(getString(R.string.toast_wx_null));
	    			mPayButtonLocked = false;
	    		}
	    	}
		}
	}
	
	//订场提交数据与后台交互
	private void commitOrderForCourse() {
		// The user id comes from the "im" preferences and is an empty string if "httpuser" was
		// never saved.
		String user_id = getSharedPreferences("im", MODE_PRIVATE).getString("httpuser", "");	
		String pay_type = String.valueOf(mPayWay);
		
		// Joins every time-range id with commas and no trailing comma, so ids 11, 12 and 13 give
		// "11,12,13" and a single id 11 gives "11".
		StringBuffer once_id_sb = new StringBuffer();
		for(int i=0;i<mCourse.time_range.size();i++){
			TimeRange tr = mCourse.time_range.get(i);
			once_id_sb.append(tr.getId());
			if(i<mCourse.time_range.size()-1){
				once_id_sb.append(",");
			}
		}
		String once_id = once_id_sb.toString();
		
		// Only the first range's start time is sent, so time_range must not be empty.
		String once_time_s = mCourse.time_range.get(0).start_time;
		
		// Team name and phone come from the launching intent and are null if those extras were not
		// passed.
		Bundle b = getIntent().getExtras();
		String team_name = b.getString("team_name");;
		String user_phone = b.getString("contact_number");; 
		
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("pay_type", pay_type);
		params.put("once_id", once_id);
		params.put("once_time", once_time_s);
		params.put("team_name", team_name);
		params.put("user_phone", user_phone);
		
	    // GetPayOrderRunner posts these fields to "/order/add", and onEventRunEnd hands the reply
	    // to prepareAlipay.
	    pushEvent(QCEventCode.HTTP_GetPayCharge, params);
	}
	
	//赛事门票提交数据与后台交互
	private void commitOrderForTournament(){
		// The tournament, team, contact and phone were stored by getBundle from the launching
		// extras.
		String user_id = getSharedPreferences("im", MODE_PRIVATE).getString("httpuser", "");	
		String pay_type = String.valueOf(mPayWay);
		String race_id = mTournament.getId();
		String name = mTeam;
		String linkman_name = mContact;
		String phone = mPhone;
		
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("race_id", race_id);
		params.put("name", name);
		params.put("linkman_name", linkman_name);
		params.put("phone", phone);
		params.put("pay_type", pay_type);
		
		// CommitTournamentApplyRunner posts to "/race/join"; the reply goes to prepareAlipay or
		// prepareWXPay depending on mPayWay.
		pushEvent(QCEventCode.HTTP_CommitTournamentApply, params);
	}
	
	//订场 微信提交
	private void commitOrderWXForCourse() {
		// Builds the same fields as commitOrderForCourse, but the HTTP_GetWXMSG event posts them
		// to "/order/weixin" and the reply goes to prepareWXPay.
		String user_id = getSharedPreferences("im", MODE_PRIVATE).getString("httpuser", "");	
		String pay_type = String.valueOf(mPayWay);
		
		StringBuffer once_id_sb = new StringBuffer();
		for(int i=0;i<mCourse.time_range.size();i++){
			TimeRange tr = mCourse.time_range.get(i);
			once_id_sb.append(tr.getId());
			if(i<mCourse.time_range.size()-1){
				once_id_sb.append(",");
			}
		}
		String once_id = once_id_sb.toString();
		
		String once_time_s = mCourse.time_range.get(0).start_time;
		
		Bundle b = getIntent().getExtras();
		String team_name = b.getString("team_name");;
		String user_phone = b.getString("contact_number");; 
		
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("pay_type", pay_type);
		params.put("once_id", once_id);
		params.put("once_time", once_time_s);
		params.put("team_name", team_name);
		params.put("user_phone", user_phone);
		
	    pushEvent(QCEventCode.HTTP_GetWXMSG, params);
	}
	
	// 根据最新支付类型更新界面
	protected void updatePayView(){
		// Exactly one of the two icons gets the checked drawable, following mPayWay.
		if(mPayWay == PAY_WAY_ALIPAY) {
			mCheckAlipay.setImageResource(R.drawable.gen_checked);
			mCheckWechat.setImageResource(R.drawable.gen_checke);			
		} else if(mPayWay == PAY_WAY_WECHAT) {
			mCheckAlipay.setImageResource(R.drawable.gen_checke);
			mCheckWechat.setImageResource(R.drawable.gen_checked);
		}
	}

	
	/**
	 * PayTask's account check blocks, so it runs on a new thread; its boolean is posted to
	 * mHandler, which only logs it.
	 */
	public void checkAccountIfExist() {
	    Runnable checkRunnable = new Runnable() {
	        public void run() {
	            // 构造PayTask 对象
	            PayTask payTask = new PayTask(PayActivity.this);
	            // 调用查询接口，获取查询结果
	            boolean isExist = payTask.checkAccountIfExist();

	            Message msg = new Message();
	            msg.what = MSG_WHAT_ALIPAY_CHECK;
	            msg.obj = isExist;
	            mHandler.sendMessage(msg);
	        }
	    };

	    Thread checkThread = new Thread(checkRunnable);
	    checkThread.start();

	}

	/**
	 * 支付宝支付调用
	 * 
	 */
	public void payByAlipay(String commodityName, String commodityDetail, String commodityPrice, String orderId, String notifyUrl) {
		
	    // The order string is signed and the signature is URL-encoded before it is appended.
	    String orderInfo = PayUtils.getAlipayOrderInfo(commodityName, commodityDetail, commodityPrice, orderId, notifyUrl);
	    String sign = PayUtils.alipaySign(orderInfo);
	    try {	        
	    	// Java platforms always support UTF-8, so the catch is not expected to run; if it did,
	    	// the signature would be appended unencoded.
	    	sign = URLEncoder.encode(sign, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace(); 	        
	    }
	    // The encoded signature is wrapped in double quotes after "&sign=" and followed by "&" and
	    // the sign-type string from PayUtils.
	    String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
	    				+ PayUtils.getAlipaySignType();
	    
	    final String payInfo_ = payInfo;
	    // PayTask.pay blocks until the user finishes in the Alipay flow, so it runs on a worker
	    // thread and posts the raw result string to mHandler.
	    Runnable payRunnable = new Runnable() {

	        public void run() {
	            PayTask alipay = new PayTask(PayActivity.this);
	            String result = alipay.pay(payInfo_);

	            Message msg = new Message();
	            msg.what = MSG_WHAT_ALIPAY_PAY;
	            msg.obj = result;
	            mHandler.sendMessage(msg);
	        }
	    };
	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case MSG_WHAT_ALIPAY_CHECK: {
	        	Log.i("alipy exist", String.valueOf(((Boolean)msg.obj)));
	            break;
	        }
	        case MSG_WHAT_ALIPAY_PAY: {
	            PayResult payResult = new PayResult((String) msg.obj);

	            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
	            String resultStatus = payResult.resultStatus;
	            // Status "9000" counts as success; the next screen depends on whether this was a
	            // course booking or a tournament entry.
	            if (TextUtils.equals(resultStatus, "9000")) // 支付成功
	            {
	            	if("order_course".equals(mType)){ // 球房课程
	            		// Pushing this event also reaches this activity's own onEventRunEnd, which
	            		// finishes it as well.
	            		pushEvent(QCEventCode.LOCAL_MainActivityLaunched);
		            	SystemUtils.launchActivity(PayActivity.this, MyOrderListActivity.class);
		            	finish();
	            	}else if("join_tournament".equals(mType)){ // 赛事报名
	            		// Closes the entry form, marks the tournament as joined and broadcasts it
	            		// under the "tournament" key for the registered NotifyJoinSuccessRunner.
	            		pushEvent(QCEventCode.LOCAL_CloseEnrollActivity);
			        
	            		//广播赛事信息改变
	            		mTournament.is_join = true;
	            		HashMap<String, Tournament> map = new HashMap<String, Tournament>();
	            		map.put("tournament" , mTournament);
	            		pushEvent(QCEventCode.LOCAL_JoinSuccess, map);
	            		//重用TournamentCenter 跳转到“赛事详情”
	            		Bundle b = new Bundle();
	            		b.putSerializable("tournament", mTournament);
	            		b.putString("tab", "detail");
	            		b.putString("state", "join_tournament_success");
	            		// Opens TournamentCenterActivity on its "detail" tab with a state that
	            		// marks a successful entry, then closes this screen.
	            		SystemUtils.launchActivity(PayActivity.this, TournamentCenterActivity.class, b);
	            		finish();
	            	}
	            	
	            } else {
	                // 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						mToastManager.show("订单正在处理");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						
						// "4000"订单支付失败
						if (TextUtils.equals(resultStatus, "4000")) {
							// Status codes other than the three listed show no toast but still
							// release the lock below.
							mToastManager.show("订单支付失败");
						} else if (TextUtils.equals(resultStatus, "6001")) {
							mToastManager.show("订单取消支付");
						} else if (TextUtils.equals(resultStatus, "6002")) {
							mToastManager.show("网络出错");
						}
						
						//重新启用提交订单按钮
						mPayButtonLocked = false;
						//取消订单刷新
		            	if("order_course".equals(mType)){ //球房课程
		            		// For a course booking the pending order is cancelled and
		            		// CourseOrderActivity is reopened with the original extras, including
		            		// the "time" extra that getBundle added; for a tournament only the
		            		// lock is released.
		            		refreshOrder();
		            		SystemUtils.launchActivity(PayActivity.this, CourseOrderActivity.class, getIntent().getExtras());
		            		finish();
		            	}else if("join_tournament".equals(mType)){ //赛事报名
		            	}
	            	}
	            }

	            break;
	        }
	        default:
	        	break;
	        }
	    };
	};
	
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// Any failed event, including a failed cancel request, releases the submit lock.
		if(event.isSuccess()){
			if (event.getEventCode() == QCEventCode.HTTP_GetPayCharge) {
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);
				
				prepareAlipay(jo);
			}else if(event.getEventCode() == QCEventCode.HTTP_GetWXMSG){
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);
				
				prepareWXPay(jo);
			}else if(event.getEventCode() == QCEventCode.HTTP_CommitTournamentApply){
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);
				
				// A tournament reply is paid with whichever way is selected when the reply
				// arrives.
				if(mPayWay == PAY_WAY_ALIPAY){
					prepareAlipay(jo);
				}else{
					prepareWXPay(jo);
				}
				 
			}
		}else{
			mPayButtonLocked = false;
		}
		
		// Checked whether or not the event succeeded, so the screen closes whenever
		// LOCAL_MainActivityLaunched fires.
		if(QCEventCode.LOCAL_MainActivityLaunched == event.getEventCode()){
			PayActivity.this.finish();
		}
			
	}
	
	//拿到支付宝订单
	private void prepareAlipay(JSONObject jo){
		// All five keys are required; if any is missing, getString throws JSONException, the lock
		// is released and no payment starts.
		String order_id = null, price_all = null, title = null, body = null, callback_url = null;
		try {
			order_id = jo.getString("order_id");
			mOrderId = order_id ;
			price_all = jo.getString("price_all");
			title = jo.getString("title");
			body = jo.getString("body");
			callback_url = jo.getString("callback_url");
		} catch (JSONException e) {
			e.printStackTrace();
			mPayButtonLocked = false;
			return;
		}
		
		// Payment only starts if Alipay is still the selected way when the reply arrives.
		if(PAY_WAY_ALIPAY == mPayWay){
	        payByAlipay(title, body, price_all, order_id, callback_url);
		}
	}
	
	//拿到微信订单
	private void prepareWXPay(JSONObject jo){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		WXOrderInfo orderInfo = null;
		try {
			// Maps the reply onto WXOrderInfo; its out_trade_no becomes the order id that
			// refreshOrder would cancel.
			orderInfo = JsonParseUtils.buildObject(WXOrderInfo.class, jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mOrderId = orderInfo.out_trade_no;
		params.put("order_info", orderInfo);
		
		// The progress dialog shown here is dismissed in onResume once the user comes back to this
		// screen.
		if(PAY_WAY_WECHAT == mPayWay){
			mLaunchWXPay = true;
			showXProgressDialog();
			PayWX pay = new PayWX(PayActivity.this,"");
			pay.payWithServer(params);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	//友盟统计
		Log.i("paylog", "PayActivity onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("paylog", "PayActivity onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 	//友盟统计
		// Closes the dialog opened by prepareWXPay when the activity comes back to the foreground.
		if(isXProgressDialogShowing()) {
		    dismissXProgressDialog();
		}
	}
	
	//取消当前订单
	private void refreshOrder() {
		// With no order id from the server there is nothing to cancel.
		if(mOrderId == null || TextUtils.isEmpty(mOrderId))
			return;
		
		// 请求参数
		String user_id = getSharedPreferences("im", MODE_PRIVATE).getString("httpuser", "");
		RequestParams params = new RequestParams();
		// OrderCancelRunner posts these fields to "/order/cancel"; onEventRunEnd has no branch for
		// the reply other than releasing the lock if it failed.
		params.add("user_id", user_id);
		params.add("order_id", mOrderId);
		
		pushEvent(QCEventCode.HTTP_OrderCancel, params);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A "result" extra of "success" follows the same path as Alipay status "9000", while
		// "failed" or "cancel" follows the failure path; any other value, or no extras, changes
		// nothing.
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			String result = bundle.getString("result");
			if("success".equals(result)){
				if("order_course".equals(mType)){ // 球房课程
            		pushEvent(QCEventCode.LOCAL_MainActivityLaunched);
	            	SystemUtils.launchActivity(PayActivity.this, MyOrderListActivity.class);
	            	finish();
            	}else if("join_tournament".equals(mType)){ // 赛事报名
            		pushEvent(QCEventCode.LOCAL_CloseEnrollActivity);
		        
            		//广播赛事信息改变
            		mTournament.is_join = true;
            		HashMap<String, Tournament> map = new HashMap<String, Tournament>();
            		map.put("tournament" , mTournament);
            		pushEvent(QCEventCode.LOCAL_JoinSuccess, map);
            		//重用TournamentCenter 跳转到“赛事详情”
            		Bundle b = new Bundle();
            		b.putSerializable("tournament", mTournament);
            		b.putString("tab", "detail");
            		b.putString("state", "join_tournament_success");
            		SystemUtils.launchActivity(PayActivity.this, TournamentCenterActivity.class, b);
            		finish();
            	}
			}else if("failed".equals(result)||"cancel".equals(result)){
				//重新启用提交订单按钮
				mPayButtonLocked = false;
				//取消订单刷新
            	if("order_course".equals(mType)){ //球房课程
            		refreshOrder();
            		SystemUtils.launchActivity(PayActivity.this, CourseOrderActivity.class, getIntent().getExtras());
            		finish();
            	}else if("join_tournament".equals(mType)){ //赛事报名
            	}
			}
		}
	}
	
	/**
	 * Each runner posts the RequestParams passed as the event's first parameter to one server path
	 * and returns the JSON reply as the first return value; if doPost throws, setSuccess(true) is
	 * never reached.
	 */
	public static class GetPayOrderRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams)event.getParamAtIndex(0);
			JSONObject jo = doPost(event, "/order/add", params);
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}
	
	/**
	 * Posts to "/order/weixin"; onEventRunEnd reads the reply as WeChat order data.
	 */
	public static class GetWXMSGRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams)event.getParamAtIndex(0);
			JSONObject jo = doPost(event, "/order/weixin", params);
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}
	
	/**
	 * Posts to "/order/cancel" for the order id set by refreshOrder.
	 */
	public static class OrderCancelRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams)event.getParamAtIndex(0);
			JSONObject jo = doPost(event, "/order/cancel", params);
			
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}
	
	/**
	 * Posts the tournament entry to "/race/join"; the reply carries the order to pay.
	 */
	public static class CommitTournamentApplyRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams)event.getParamAtIndex(0);
			JSONObject jo = doPost(event, "/race/join", params);
			
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}

}
