/*
 * Shows the user's orders in a pull-to-refresh list and lets a row start a refund or pay for that
 * order again. Rows reach the activity through two EventBus tags that carry the row position. The
 * handler keeps the chosen row in myOrderBean, and every later server callback reads it to choose
 * between Alipay and WeChat. Server replies are JSON objects whose code field must be 200 to count
 * as success. A top pull, an accepted refund and an Alipay success each reset offSet to 0 and
 * reload the first page, while a bottom pull appends the next page to myOrderBeens.
 */
package com.garbenor.qiuchang.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.MyOrderAdapter;
import com.garbenor.qiuchang.alipays.PayResult;
import com.garbenor.qiuchang.business.OrderService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AcceptBattleReBean;
import com.garbenor.qiuchang.entitys.BallRaceOrderBean;
import com.garbenor.qiuchang.entitys.MyOrderBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldReBean;
import com.garbenor.qiuchang.entitys.PayBean;
import com.garbenor.qiuchang.entitys.RechargeReBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the running activity in onCreate; getInstance returns it and only constructs one with
     * new when nothing has been stored yet.
     */
    public static MyOrderActivity instance = null;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static MyOrderActivity getInstance() {
        if (instance == null) {
            synchronized (MyOrderActivity.class) {
                if (instance == null) {
                    instance = new MyOrderActivity();
                }
            }
        }
        return instance;
    }

    // title
    private ImageView title_back_img;
    private TextView title_center_text;
    // body
    private SwipyRefreshLayout my_order_srl;
    private ListView my_order_lv;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Reset to 0 before every first-page load; a bottom pull sets it to the number of orders
     * already held, so it always points just past the loaded rows.
     */
    public int offSet = 0;
    /**
     * Page size sent with every order request, so each load asks for at most ten rows.
     */
    private int currentMaxItems = 10;
    private ArrayList<MyOrderBean> myOrderBeens;
    /**
     * Taken from the latest successful list response and handed to the adapter only when a first
     * page builds a new adapter; appended pages keep the adapter made with the earlier value.
     */
    private long server_time;
    private AlertDialog alertDialog;
    /**
     * Row picked by the most recent refund or pay event; refund(), the request builders and the
     * pay_type checks in every callback read it, so a new event arriving before a callback returns
     * changes which row those steps use.
     */
    private MyOrderBean myOrderBean;
    /**
     * Payment parameters parsed from the last successful order request; payFeeByAlipay reads only
     * request_str, while payFeeByWechat reads the signing fields.
     */
    private PayBean payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        instance = MyOrderActivity.this;
        // initView must come first because initData's callback and initListener both use the list
        // and refresh views it finds.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的订单");
        my_order_srl = (SwipyRefreshLayout) findViewById(R.id.my_order_srl);
        my_order_lv = (ListView) findViewById(R.id.my_order_lv);
        // Colours for the spinning indicator, shown for pulls in either direction.
        my_order_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        // The dialog is closed by getMyOrders on success, on failure and when parsing throws.
        showProgressDialog("请稍后");
        getMyOrders(offSet, true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        my_order_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull throws away the held rows, because the isTop branch builds a fresh
                // list and adapter.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getMyOrders(offSet, true);
                } else {
                    // A bottom pull asks for the next page, starting after the orders already
                    // shown. With 10 orders loaded the offset becomes 10. If no first page has
                    // loaded, myOrderBeens is still null, so a top load runs instead.
                    if (myOrderBeens == null) {
                        offSet = 0;
                        getMyOrders(offSet, true);
                    } else {
                        offSet = myOrderBeens.size();
                        getMyOrders(offSet, false);
                    }
                }
            }
        });
    }

    /**
     * Loads one page and either replaces or extends the list. The request sends the offSet field
     * and currentMaxItems as strings. With isTop the parsed rows become a new adapter; otherwise
     * they are appended to myOrderBeens and the existing adapter redraws. For example, with offSet
     * 10 and ten rows returned, the list grows from 10 to 20.
     */
    public void getMyOrders(int currentPageNumber, final boolean isTop) {
        UserService.userOrder(context, offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        server_time = jsonObject.optLong("server_time");
                        if (isTop) {
                            myOrderBeens = new Gson().fromJson(jsonObject.optString("data"),
                                    new TypeToken<List<MyOrderBean>>() {
                                    }.getType());
                            myOrderAdapter = new MyOrderAdapter(context, myOrderBeens, server_time);
                            my_order_lv.setAdapter(myOrderAdapter);
                        } else {
                            // Each appended page is parsed into a temporary list before being
                            // added to the held rows.
                            ArrayList<MyOrderBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"),
                                    new TypeToken<List<MyOrderBean>>() {
                                    }.getType());
                            // Needs myOrderBeens from an earlier first page; the refresh listener
                            // only asks for a non-top load after that list exists.
                            myOrderBeens.addAll(playerBeensTemp);
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any code other than 200 is turned into a readable message by the status
                        // table instead of the server text.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                    my_order_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures show the throwable's text and clear both indicators, as the
                // success path does.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                my_order_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    /**
     * position indexes myOrderBeens, so it must match the rows the adapter shows; the row is
     * stored in myOrderBean for the dialog's confirm button.
     */
    @Subscriber(tag = "applyRefundMyOrderActivity")
    private void applyRefundMyOrderActivity(int position) {
        myOrderBean = myOrderBeens.get(position);
        showDialogForExit();
    }

    private void showDialogForExit() {
        alertDialog = new AlertDialog.Builder(context).create();
        // The content view is set only after show(), so the custom layout replaces the content the
        // AlertDialog installs when it first shows.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_dissolve_team);
        window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);
        TextView title_tv = (TextView) window.findViewById(R.id.title_tv);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
        TextView no_tv = (TextView) window.findViewById(R.id.no_tv);
        title_tv.setText("确定要申请退款?");
        // ok_tv carries the cancel label and only closes the dialog; no_tv carries the confirm
        // label and runs the refund.
        ok_tv.setText("取消");
        no_tv.setText("确定");
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order types "0", "1", "3" and "5" send the refund; any other type only closes
                // the dialog.
                String type = myOrderBean.getType();
                if (type.equals("1")) {
                    refund();
                } else if (type.equals("0")) {
                    refund();
                } else if (type.equals("3")) {
                    refund();
                } else if (type.equals("5")) {
                    refund();
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The size is a fraction of the screen; on a 1080 by 1920 display the dialog is 499 pixels
        // tall (1920 × 0.26 = 499.2, truncated) and 864 wide.
        layoutParams.height = (int) (display.getHeight() * 0.26);
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }

    /**
     * Sends the stored row's order id to the refund endpoint. On code 200 it reloads the first
     * page and opens ApplyRefundActivity; other codes show a toast. The progress dialog closes on
     * every outcome.
     */
    private void refund() {
        showProgressDialog("请稍后");
        OrderService.refund(context, myOrderBean.getOrder_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The list is reloaded from offset 0 so the refunded row shows the state
                        // the server now holds.
                        offSet = 0;
                        getMyOrders(offSet, true);
                        Intent intentToApplyRefund = new Intent(context, ApplyRefundActivity.class);
                        startActivity(intentToApplyRefund);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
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
     * Set to true just before each WeChat payment request; nothing in this class resets or reads
     * it.
     */
    public static boolean isPay = false;

    /**
     * Rebuilds a request from the chosen row and sends it to the server. order_data is a JSON
     * string kept on the row and parsed into the request bean for that order type. The row's order
     * id becomes the old order id. Types "0" and "1" go to addOrderRe, "3" to acceptBattleRe, "2"
     * to rechargeRe and "4" to enterCompetition; any other type does nothing.
     */
    @Subscriber(tag = "payMyOrderActivity")
    private void payMyOrderActivity(int position) {
        myOrderBean = myOrderBeens.get(position);
        String type = myOrderBean.getType();
        if (type.equals("1")) {
            OrderBookingfieldReBean orderBookingfieldReBean = new Gson().fromJson(myOrderBean.getOrder_data(),
                    new TypeToken<OrderBookingfieldReBean>() {
                    }.getType());
            orderBookingfieldReBean.setOld_order_id(myOrderBean.getOrder_id());
            addOrderRe(orderBookingfieldReBean);
        } else if (type.equals("0")) {
            OrderBookingfieldReBean orderBookingfieldReBean = new Gson().fromJson(myOrderBean.getOrder_data(),
                    new TypeToken<OrderBookingfieldReBean>() {
                    }.getType());
            orderBookingfieldReBean.setOld_order_id(myOrderBean.getOrder_id());
            addOrderRe(orderBookingfieldReBean);
        } else if (type.equals("3")) {
            AcceptBattleReBean acceptBattleReBean = new Gson().fromJson(myOrderBean.getOrder_data(),
                    new TypeToken<AcceptBattleReBean>() {
                    }.getType());
            acceptBattleReBean.setOld_order_id(myOrderBean.getOrder_id());
            acceptBattleRe(acceptBattleReBean);
        } else if (type.equals("2")) {
            RechargeReBean rechargeReBean = new Gson().fromJson(myOrderBean.getOrder_data(),
                    new TypeToken<RechargeReBean>() {
                    }.getType());
            rechargeReBean.setOld_order_id(myOrderBean.getOrder_id());
            rechargeRe(rechargeReBean);
        } else if (type.equals("4")) {
            BallRaceOrderBean ballRaceOrderBean = new Gson().fromJson(myOrderBean.getOrder_data(),
                    new TypeToken<BallRaceOrderBean>() {
                    }.getType());
            // No old order id is set for type "4"; enterCompetition passes the row's order id as a
            // separate argument instead.
            enterCompetition(ballRaceOrderBean);
        }
    }

    /**
     * Sends the pay type, fee, san_money and competition id from the parsed bean, along with the
     * row's order id. On code 200 the reply's data becomes payBean and a payment starts. Unlike
     * the other request methods, an error code shows the server's msg field rather than the
     * status-table message.
     */
    private void enterCompetition(BallRaceOrderBean ballRaceOrderBean) {
        showProgressDialog("请稍后");
        OrderService.enterCompetition(context,
                ballRaceOrderBean.getPay_type(),
                ballRaceOrderBean.getFee(),
                ballRaceOrderBean.getSan_money(),
                ballRaceOrderBean.getCompetition_id(),
                myOrderBean.getOrder_id(),
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                payBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<PayBean>() {
                                }.getType());
                                // The payment channel comes from the row rather than the parsed
                                // bean: "1" starts Alipay and "2" starts WeChat; any other value
                                // stores payBean but starts no payment.
                                String pay_type = myOrderBean.getPay_type();
                                if (pay_type.equals("1")) {
                                    payFeeByAlipay();
                                } else if (pay_type.equals("2")) {
                                    isPay = true;
                                    payFeeByWechat();
                                }
                            } else {
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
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
     * Same flow as addOrderRe but for a recharge order, and it posts no update event.
     */
    private void rechargeRe(RechargeReBean rechargeReBean) {
        showProgressDialog("请稍后");
        OrderService.rechargeRe(context, rechargeReBean, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        payBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<PayBean>() {
                        }.getType());
                        String pay_type = myOrderBean.getPay_type();
                        if (pay_type.equals("1")) {
                            payFeeByAlipay();
                        } else if (pay_type.equals("2")) {
                            isPay = true;
                            payFeeByWechat();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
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

    private void acceptBattleRe(AcceptBattleReBean acceptBattleReBean) {
        showProgressDialog("请稍后");
        OrderService.acceptBattleRe(context, acceptBattleReBean, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The update event is posted before payment begins, so subscribers to that
                        // tag refresh even if the payment later fails or is cancelled.
                        EventBus.getDefault().post("update", "updateBookingfieldActivity");
                        payBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<PayBean>() {
                        }.getType());
                        String pay_type = myOrderBean.getPay_type();
                        if (pay_type.equals("1")) {
                            payFeeByAlipay();
                        } else if (pay_type.equals("2")) {
                            isPay = true;
                            payFeeByWechat();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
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
     * Resubmits a field-booking order for types "0" and "1" and, on code 200, posts the booking
     * update event, keeps the returned payment data and starts the payment channel named by the
     * row.
     */
    private void addOrderRe(OrderBookingfieldReBean orderBookingfieldReBean) {
        showProgressDialog("请稍后");
        OrderService.addOrderRe(context, orderBookingfieldReBean, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        EventBus.getDefault().post("update", "updateBookingfieldActivity");
                        payBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<PayBean>() {
                        }.getType());
                        String pay_type = myOrderBean.getPay_type();
                        if (pay_type.equals("1")) {
                            payFeeByAlipay();
                        } else if (pay_type.equals("2")) {
                            isPay = true;
                            payFeeByWechat();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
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
     * What values of Message that mHandler uses to tell an Alipay result from a check message.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * That lets it show toasts and reload the list after the payment thread finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by the Alipay SDK; only its
                    // resultStatus decides which toast appears.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        offSet = 0;
                        // Only a success reloads the first page; a pending or failed result leaves
                        // the list as it is.
                        getMyOrders(offSet, true);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(MyOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks until the user finishes paying, so it runs on a new thread. The result
     * string comes back through mHandler, because the toasts and the list reload must run on the
     * main thread.
     */
    private void payFeeByAlipay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderActivity.this);
                // Reads the server-built order string from payBean, which must already hold the
                // latest order reply; the string is trimmed of surrounding whitespace before it
                // goes to the SDK.
                String request_str = payBean.getRequest_str().trim();
                String result = alipay.pay(request_str, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The handoff is the only route from the payment thread back into the activity.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq from the fields in payBean and hands it to the WeChat API. The result
     * does not return through this method.
     */
    private void payFeeByWechat() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        // The app id is registered before any request is sent, and the same id is placed in the
        // request itself.
        msgApi.registerApp(WECHAT_APP_ID);
        try {
            PayReq req = new PayReq();
            req.appId = WECHAT_APP_ID;
            req.partnerId = payBean.getPartnerid();
            req.prepayId = payBean.getPrepayid();
            req.nonceStr = payBean.getNoncestr();
            req.timeStamp = payBean.getTimestamp();
            req.packageValue = payBean.get_package();
            req.sign = payBean.getSign();
            // A fixed string is attached as extra data on every request.
            req.extData = "app data";
            msgApi.sendReq(req);
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            ToastUtil.showShortToast(context, "异常：" + e.getMessage());
            // If building or sending the request throws, the error is logged and shown, and the
            // order screen closes.
            finish();
        }
    }
}
