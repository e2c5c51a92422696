/*
 * Screen that takes payment for one of five flows, chosen by the integer extra fromType: balance
 * top-up, pitch booking, accepting a challenge, event sign-up or a goods order. initData reads the
 * flow's amount and extras and shows the amount, and the user picks Alipay or WeChat, held in
 * currentPayWay. The confirm button sends the flow's order request. A reply with code 200 is
 * parsed into payBean, which then drives either an Alipay payment on a worker thread, reported
 * back through mHandler, or a WeChat PayReq. fromType, currentPayWay and payBean are the state
 * shared across these steps.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.alipays.PayResult;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.business.OrderService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
import com.garbenor.qiuchang.entitys.PayBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 三联的挑战界面
 * 
 */
public class PayForChallengeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView title_back_img;
	private TextView title_center_text;
	private TextView sanlian_money_tv, recharge_money_tv;
	private RelativeLayout pay_for_alipay_rel;
	private ImageView pay_for_alipay_select_iv;
	private RelativeLayout pay_for_wechat_rel;
	private ImageView pay_for_wechat_select_iv;
	private ImageView sure_pay_iv;
	/**
	 * 1 means Alipay and 2 means WeChat; initData sets it to 1, it is sent to the server as a
	 * string and picks the payment branch after each order reply.
	 */
	private int currentPayWay;//当前支付方式
	private String money;
	/**
	 * Filled only by a successful order reply; payFeeByAlipay and payFeeByWechat read it, so they
	 * run only after that assignment.
	 */
	private PayBean payBean;
	private OrderBookingfieldBean orderBookingfieldBean;
	/**
	 * Chooses which extras initData reads and which request the confirm button sends; a value
	 * outside 1 to 5 leaves the amount blank and makes confirm do nothing.
	 */
	private int fromType = 1;//1充值   2球场预定
	private String fee; // 订单生成 费用
	private String san_money; // 三联支付费用
	private String qualifying_id;
	private String clothes_color;
	private String race_id; // 赛事id
	private String race_price; // 赛事费用
	private int number;
	private int goods_id;
	private String pri_price;
	private String describe;
	private String img;
	private int pay_type;
	
	/**
	 * Assigned the live activity in onCreate.
	 */
	public static PayForChallengeActivity instance;
	/**
	 * Set to true just before each WeChat request is sent; this class never sets it back to false.
	 */
	public static boolean isPay = false;
	/**
	 * Returns the stored instance when one exists; otherwise builds one under the class lock,
	 * checking null again inside the lock.
	 */
	public static PayForChallengeActivity getInstance() {
		if (instance == null) {
			synchronized (PayForChallengeActivity.class) {
				if (instance == null) {
					instance = new PayForChallengeActivity();
				}
			}
		}
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_for_challenge);
		instance = this;
		// initView must run before initData, which writes to the title, amount text and selector
		// icon found there.
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("费用支付");
		
		sanlian_money_tv = (TextView) findViewById(R.id.sanlian_money_tv);
		recharge_money_tv = (TextView) findViewById(R.id.recharge_money_tv);
		
		pay_for_alipay_rel = (RelativeLayout) findViewById(R.id.pay_for_alipay_rel);
		pay_for_alipay_select_iv = (ImageView) findViewById(R.id.pay_for_alipay_select_iv);
		pay_for_wechat_rel = (RelativeLayout) findViewById(R.id.pay_for_wechat_rel);
		pay_for_wechat_select_iv = (ImageView) findViewById(R.id.pay_for_wechat_select_iv);
		sure_pay_iv = (ImageView) findViewById(R.id.sure_pay_iv);
	}
	
	private void initData() {
		
		// Defaults to 1, the top-up flow, when the extra is absent.
		fromType = getIntent().getIntExtra("fromType", 1);
		if (fromType == 1) {
			money = getIntent().getStringExtra("money");
			// The extra must be a numeric string, or parseDouble throws; formatting to two
			// decimals turns "12.5" into "12.50", and this text is both shown and sent by
			// recharge.
			money = String.format("%.2f", Double.parseDouble(money));
			title_center_text.setText("费用支付");
			sanlian_money_tv.setVisibility(View.VISIBLE);
			recharge_money_tv.setText(money);
		} else if (fromType == 2) {
			orderBookingfieldBean = (OrderBookingfieldBean) getIntent().getSerializableExtra("orderBookingfieldBean");
			// The fee is rewritten on the bean itself, so addOrder later sends the two-decimal
			// value.
			orderBookingfieldBean.setFee(String.format("%.2f", Double.parseDouble(orderBookingfieldBean.getFee())));
			title_center_text.setText("球场预订");
			sanlian_money_tv.setVisibility(View.GONE);
			recharge_money_tv.setText(orderBookingfieldBean.getFee());
		}else if (fromType == 3) {
			fee = getIntent().getStringExtra("fee");
			fee = String.format("%.2f", Double.parseDouble(fee));
			san_money = getIntent().getStringExtra("san_money");
			qualifying_id = getIntent().getStringExtra("qualifying_id");
			clothes_color = getIntent().getStringExtra("clothes_color");
			title_center_text.setText("球场预订");
			sanlian_money_tv.setVisibility(View.GONE);
			recharge_money_tv.setText(fee);
		}else if (fromType == 4) {
			race_id = getIntent().getStringExtra("race_id");
			race_price = getIntent().getStringExtra("race_price");
			race_price = String.format("%.2f", Double.parseDouble(race_price));
			title_center_text.setText("赛事报名");
			sanlian_money_tv.setVisibility(View.GONE);
			recharge_money_tv.setText(race_price);
		}else if (fromType == 5) {
			money = getIntent().getStringExtra("money");
			money = String.format("%.2f", Double.parseDouble(money));
			title_center_text.setText("商品支付");
			sanlian_money_tv.setVisibility(View.GONE);
			recharge_money_tv.setText(money);
			// fee takes the formatted amount so goodsAddOrder sends "12.50" rather than the raw
			// extra.
			fee = money;
			san_money = getIntent().getStringExtra("san_money");
			// number and goods_id both default to 1 when the extras are missing.
			number = getIntent().getIntExtra("number", 1);
			goods_id = getIntent().getIntExtra("goods_id", 1);
			pri_price = getIntent().getStringExtra("pri_price");
			describe = getIntent().getStringExtra("describe");
			img = getIntent().getStringExtra("img");
		}
		// Alipay starts selected, matching currentPayWay = 1 below.
		pay_for_alipay_select_iv.setSelected(true);
		currentPayWay = 1;
		
	}
	
	private void initListener() {
		title_back_img.setOnClickListener(this);
		pay_for_alipay_rel.setOnClickListener(this);
		pay_for_wechat_rel.setOnClickListener(this);
		sure_pay_iv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.pay_for_alipay_rel://支付宝单选
			// Tapping the option that is already chosen changes nothing; otherwise both icons flip
			// so only one shows as selected.
			if (currentPayWay != 1) {
				currentPayWay = 1;
				pay_for_alipay_select_iv.setSelected(true);
				pay_for_wechat_select_iv.setSelected(false);
			}
			break;
		case R.id.pay_for_wechat_rel://微信支付
			if (currentPayWay != 2) {
				currentPayWay = 2;
				pay_for_alipay_select_iv.setSelected(false);
				pay_for_wechat_select_iv.setSelected(true);
			}
			break;
		case R.id.sure_pay_iv://确定支付
			if (fromType == 1) {//余额充值
				recharge();
			} else if (fromType == 2) {//球场预订
				addOrder();
			}else if (fromType == 3) {//开始约战
				acceptBattle();
			}else if (fromType == 4) {//赛事报名
				enterCompetition();
			}else if (fromType == 5) {//商品支付
				// pay_type copies currentPayWay, which is only ever 1 or 2 in this class.
				if (currentPayWay == 1) pay_type = 1;
				else if (currentPayWay == 2) pay_type = 2;
				// User id and phone come from the stored login info and go into the goods order
				// with the item extras.
				String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
				String phone = LoginUserInfoUtil.getLoginUserInfoBean(context).getPhone();
				goodsAddOrder(user_id, pay_type, fee, san_money, number, goods_id, pri_price, describe, phone, img);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the pay way, formatted race_price, the literal "0", race_id and null; on code 200 it
	 * posts a refresh event, shows a toast, parses payBean and starts the chosen payment,
	 * otherwise it shows the server's msg text.
	 */
	private void enterCompetition() {
		showProgressDialog("请稍后");
		OrderService.enterCompetition(context, currentPayWay + "", race_price,"0",race_id, null, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.optInt("code");
					if (200 == status) {
						EventBus.getDefault().post("update", "updateBookingfieldActivity");
						ToastUtil.showShortToast(context, "报名成功");
						payBean = new Gson().fromJson(obj.optString("data"), new TypeToken<PayBean>(){}.getType());
						if (currentPayWay == 1) {//支付宝
							payFeeByAlipay();
						} else if (currentPayWay == 2) {//微信
							isPay = true;
							payFeeByWechat();
						}
					} else {
						ToastUtil.showShortToast(context, obj.optString("msg"));
					}
				} catch (Exception e) {
					// Reached when the reply is not valid JSON or when starting a payment throws.
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					// finish runs whatever the outcome, including just after a payment has been
					// started.
					dismissProgressDialog();
					finish();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
				finish();
			}
		});
	}
	/**
	 * Same sequence as enterCompetition, but it sends fee, san_money, qualifying_id and
	 * clothes_color, posts two refresh events, and maps failure codes through ConfigsForNetStatus
	 * instead of showing msg.
	 */
	private void acceptBattle() {
		showProgressDialog("请稍后");
		OrderService.acceptBattle(context, currentPayWay + "",fee,san_money,qualifying_id,clothes_color, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.optInt("code");
					if (200 == status) {
						EventBus.getDefault().post("update", "updateBookingfieldActivity");
						EventBus.getDefault().post("update", "updateRankingGameDetailsActivity");
						ToastUtil.showShortToast(context, "应战成功");
						payBean = new Gson().fromJson(obj.optString("data"), new TypeToken<PayBean>(){}.getType());
						if (currentPayWay == 1) {//支付宝
							payFeeByAlipay();
						} else if (currentPayWay == 2) {//微信
							isPay = true;
							payFeeByWechat();
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					dismissProgressDialog();
					finish();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
				finish();
			}
		});
	}
	private void addOrder() {
		// The pay way is stored on the booking bean before it is sent, because addOrder passes
		// only the bean.
		orderBookingfieldBean.setPay_type(currentPayWay + "");
		showProgressDialog("请稍后");
		OrderService.addOrder(context, orderBookingfieldBean, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.optInt("code");
					if (200 == status) {
						EventBus.getDefault().post("update", "updateBookingfieldActivity");
						ToastUtil.showShortToast(context, "预订球场成功");
						payBean = new Gson().fromJson(obj.optString("data"), new TypeToken<PayBean>(){}.getType());
						if (currentPayWay == 1) {//支付宝
							payFeeByAlipay();
						} else if (currentPayWay == 2) {//微信
							isPay = true;
							payFeeByWechat();
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					dismissProgressDialog();
					finish();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
				finish();
			}
		});
	}
	
	/**
	 * 充值订单
	 */
	private void recharge() {
		// Unlike the booking, challenge and sign-up flows, a recharge reply does not finish the
		// activity; after an Alipay payment the handler closes it.
		showProgressDialog("请稍后");
		OrderService.recharge(context, money, currentPayWay + "", new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.optInt("code");
					if (200 == status) {
						payBean = new Gson().fromJson(obj.optString("data"), new TypeToken<PayBean>(){}.getType());
						if (currentPayWay == 1) {//支付宝
							payFeeByAlipay();
						} else if (currentPayWay == 2) {//微信
							isPay = true;
							payFeeByWechat();
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * SDK_PAY_FLAG tags Alipay results posted from the payment thread; SDK_CHECK_FLAG has a case
	 * in the handler, but no code in this class sends it.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final int PAY_ALIPAY_INT = 1, PAY_WECHAT_INT = 2;
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so messages
	 * from the payment thread are handled on the main thread, where the toasts, events and finish
	 * can run.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string returned by PayTask.pay into the status and
				// result read below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(PayForChallengeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Posts a flow-specific refresh event only on success; flow 2 posts nothing
					// here because addOrder already posted its event once the order was accepted.
					if (fromType == 1) {// 余额充值
						EventBus.getDefault().post("update", "updateMyWalletActivity");
					}else if (fromType == 2) {// 球场预订
					}else if (fromType == 3) {// 开始约战
						EventBus.getDefault().post("update", "updateRankingGameDetailsActivity");
					}else if (fromType == 4) {// 赛事报名
						EventBus.getDefault().post("update", "reloadMatchsWebViewContentActivity");
					}else if (fromType == 5) {// 商品支付
						EventBus.getDefault().post("update", "closeShoppingCarActivity");
					}
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayForChallengeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(PayForChallengeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayForChallengeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
			// Every message, whatever its result, closes the screen.
			finish();
		};
	};
	
	/**
	 * 支付宝支付
	 */
	private void payFeeByAlipay() {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result to mHandler rather than touching views.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayForChallengeActivity.this);
				// The signed order string from the server is trimmed of surrounding whitespace
				// before it is passed to the SDK.
				String request_str = payBean.getRequest_str().trim();
				String result = alipay.pay(request_str, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 微信支付
	 */
	private void payFeeByWechat() {
		// The app id is registered with WeChat before sendReq; the same value must also be set on
		// the request as appId.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		// 将该app注册到微信  
		msgApi.registerApp("YOUR_WECHAT_APP_ID"); 
		try {
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			// Every signed field comes from the server's reply in payBean; the client only copies
			// them into the request.
			req.partnerId = payBean.getPartnerid();
			req.prepayId = payBean.getPrepayid();
			req.nonceStr = payBean.getNoncestr();
			req.timeStamp = payBean.getTimestamp();
			req.packageValue = payBean.get_package();
			req.sign = payBean.getSign();
			req.extData = "app data"; // optional  
			// sendReq only hands the request to WeChat; nothing in this method waits for the
			// payment result.
			msgApi.sendReq(req);  
		} catch (Exception e) {
		   // Any exception while building or sending the request is logged, shown as a toast, and
		   // closes the screen.
		   Log.e("PAY_GET", "异常：" + e.getMessage());
		   ToastUtil.showShortToast(context, "异常：" + e.getMessage());
		   finish();
		}
	}
	
	
	/**
	 * Parameters are passed straight through to NewService.goodsAddOrder; fee is the two-decimal
	 * amount set in initData.
	 */
	private void goodsAddOrder( String user_id, int pay_type, String fee, String san_money, int number,
			int goods_id, String pri_price, String describe, String phone, String img) {
		showProgressDialog("请稍后");
		NewService.goodsAddOrder(context, user_id, pay_type, fee, san_money, number, goods_id, pri_price, describe, phone, img, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);
					int status = obj.optInt("code");
					if (200 == status) {
						payBean = new Gson().fromJson(obj.optString("data"), new TypeToken<PayBean>(){}.getType());
						
						if (currentPayWay == 1) {//支付宝
							payFeeByAlipay();
						} else if (currentPayWay == 2) {//微信
							isPay = true;
							payFeeByWechat();
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				}finally {
					// Only the dialog is dismissed; the screen stays open, so after an Alipay
					// payment the handler closes it.
					dismissProgressDialog();
					
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
				
			}
		});
	}
}
