/*
 * Confirms the exchange of one commodity for hot points. The id from the intent drives a fresh
 * commodity fetch that fills the summary. The pay button then checks stock and requires a receipt
 * address when the commodity is delivered. For type "1" commodities, getMyTeams first checks that
 * the user owns a team, and only then does buyCommodity place the order. goReceiptAddressActivity
 * opens ReceiptAddressActivity, and the address comes back as an event tagged
 * ExchangeDetailsActivityUpDateReceiptAddressBean, which is stored in receiptAddressBean and swaps
 * the add button for the editable address row. The progress dialog opened on pay is dismissed by
 * whichever handler ends the chain, and buyCommodity closes the screen on every outcome.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.business.CommodityService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView add_receipt_address_iv;
    private RelativeLayout edit_receipt_address_rel;
    private TextView add_address_name_mobile_tv;
    private TextView add_address_address_tv;
    private ImageView commodity_img_iv;
    private TextView commodity_name_tv;
    private TextView commodity_price_tv;
    private TextView commodity_refer_price_tv;
    private TextView num_tv;
    private TextView nead_price_tv;
    private ImageView go_pay_iv;

    private String commodity_id;
    /**
     * Null until the fetch succeeds; the pay button does nothing while it is null.
     */
    private HotCommodityBean hotCommodityBean;

    /**
     * Null until the address event sets it, or until buyCommodity fills it with a newly
     * constructed bean because no address was chosen.
     */
    private ReceiptAddressBean receiptAddressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_details);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("购买详情");
        add_receipt_address_iv = (ImageView) findViewById(R.id.add_receipt_address_iv);
        edit_receipt_address_rel = (RelativeLayout) findViewById(R.id.edit_receipt_address_rel);
        add_address_name_mobile_tv = (TextView) findViewById(R.id.add_address_name_mobile_tv);
        add_address_address_tv = (TextView) findViewById(R.id.add_address_address_tv);
        commodity_img_iv = (ImageView) findViewById(R.id.commodity_img_iv);
        commodity_name_tv = (TextView) findViewById(R.id.commodity_name_tv);
        commodity_price_tv = (TextView) findViewById(R.id.commodity_price_tv);
        commodity_refer_price_tv = (TextView) findViewById(R.id.commodity_refer_price_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        nead_price_tv = (TextView) findViewById(R.id.nead_price_tv);
        go_pay_iv = (ImageView) findViewById(R.id.go_pay_iv);
    }

    private void initData() {
        commodity_id = getIntent().getStringExtra("commodity_id");
        getCommodityInfo();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        add_receipt_address_iv.setOnClickListener(this);
        edit_receipt_address_rel.setOnClickListener(this);
        go_pay_iv.setOnClickListener(this);
    }

    public void getCommodityInfo() {
        // Code 200 parses data into hotCommodityBean and renders it; any other code or an
        // exception shows a toast, and finally always dismisses the progress dialog.
        CommodityService.getCommodityInfo(context, commodity_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        hotCommodityBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<HotCommodityBean>() {
                        }.getType());
                        initCommodityInfo();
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
                dismissProgressDialog();
                ToastUtil.showShortToast(context, throwable.toString());
            }
        });
    }

    private void initCommodityInfo() {
        // Shows the single banner image rather than the image list, and a fixed quantity of one,
        // since the order request below carries no quantity.
        PicUtil.displayImage(hotCommodityBean.getBanner(), commodity_img_iv);
        commodity_name_tv.setText(hotCommodityBean.getTitle());
        commodity_price_tv.setText("热点：" + hotCommodityBean.getHot_point() + "点");
        commodity_refer_price_tv.setText("市场参考价：" + hotCommodityBean.getReference_price() + "元");
        num_tv.setText("数量 ×1");
        nead_price_tv.setText("单价：" + hotCommodityBean.getHot_point() + "热点");
        // The add-address button is made visible only for commodities with is_deliver "1"; for any
        // other value this method leaves its visibility unchanged.
        if (hotCommodityBean.getIs_deliver().equals("1")) {
            add_receipt_address_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.go_pay_iv:
                if (hotCommodityBean == null) {
                    break;
                }
                // Stock is checked only against the exact string "0", so -1 and any other value
                // pass.
                if (hotCommodityBean.getNumber().equals("0")) {
                    ToastUtil.showShortToast(context, "库存不足");
                } else {
                    // A delivered commodity needs an address first. Without one, the tap opens the
                    // address screen instead of paying, and the user has to tap pay again after
                    // the address event arrives.
                    if (hotCommodityBean.getIs_deliver().equals("1")) {
                        if (receiptAddressBean != null) {
                            showProgressDialog("请稍后");
                            // Type "1" goes through the team check before buying, and type "0"
                            // buys at once; any other type value starts no request.
                            if (hotCommodityBean.getType().equals("1")) {
                                getMyTeams();
                            } else if (hotCommodityBean.getType().equals("0")) {
                                buyCommodity();
                            }
                        } else {
                            goReceiptAddressActivity();
                        }
                    } else {
                        showProgressDialog("请稍后");
                        if (hotCommodityBean.getType().equals("1")) {
                            getMyTeams();
                        } else if (hotCommodityBean.getType().equals("0")) {
                            buyCommodity();
                        }
                    }
                }
                break;
            case R.id.add_receipt_address_iv:
            case R.id.edit_receipt_address_rel:
                goReceiptAddressActivity();
                break;
            default:
                break;
        }
    }

    private void getMyTeams() {
        // Fetches the teams the logged-in user has joined. The user counts as having a team only
        // if some team's uid equals the user's own id: for user id "42" and team uids "7" and
        // "42", the loop matches at index 1 and goes on to buyCommodity.
        UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ArrayList<TeamJoinedBean> myTeamBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamJoinedBean>>() {
                        }.getType());
                        boolean hasTeam = false;
                        for (int i = 0; i < myTeamBeens.size(); i++) {
                            if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                hasTeam = true;
                                break;
                            }
                        }
                        // On the buy path the dialog stays open because buyCommodity's handlers
                        // dismiss it; every other path here dismisses it directly, which is why
                        // this handler has no finally block.
                        if (hasTeam) {
                            buyCommodity();
                        } else {
                            ToastUtil.showShortToast(context, "您未创建球队，不能兑换球队商品");
                            dismissProgressDialog();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, throwable.toString());
            }
        });
    }

    /**
     * A commodity that is not delivered reaches here with no address, so a newly constructed
     * ReceiptAddressBean is sent and the order carries whatever its getters return by default.
     */
    public void buyCommodity() {
        if (receiptAddressBean == null) {
            receiptAddressBean = new ReceiptAddressBean();
        }
        // Province and street address are sent as separate fields; the address row shows them
        // joined together.
        CommodityService.buyCommodity(context, commodity_id, receiptAddressBean.getConsignee(),
                receiptAddressBean.getMobile(), receiptAddressBean.getProvince(),
                receiptAddressBean.getAddress(), new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ToastUtil.showShortToast(context, "已兑换");
                            } else {
                                // Shows the server's msg text rather than the code lookup used by
                                // the other handlers.
                                ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            // Dismisses the dialog and finishes on every outcome of onSuccess,
                            // including exceptions, and onFailure finishes too, so the screen
                            // closes after a single purchase attempt.
                            dismissProgressDialog();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        dismissProgressDialog();
                        ToastUtil.showShortToast(context, throwable.toString());
                        finish();
                    }
                });
    }

    private void goReceiptAddressActivity() {
        // Passes the current address, which is null before one has been chosen; the chosen address
        // comes back through the tagged subscriber below rather than as an activity result.
        Intent intentToReceiptAddres = new Intent(context, ReceiptAddressActivity.class);
        intentToReceiptAddres.putExtra("receiptAddressBean", receiptAddressBean);
        startActivity(intentToReceiptAddres);
    }

    /**
     * Receives address beans posted with this tag. It stores the bean for buyCommodity, hides the
     * add button and shows the edit row, with name and mobile separated by three spaces and the
     * province followed directly by the address.
     */
    @Subscriber(tag = "ExchangeDetailsActivityUpDateReceiptAddressBean")
    private void ExchangeDetailsActivityUpDateReceiptAddressBean(ReceiptAddressBean receiptAddressBean) {
        this.receiptAddressBean = receiptAddressBean;
        add_receipt_address_iv.setVisibility(View.GONE);
        edit_receipt_address_rel.setVisibility(View.VISIBLE);
        add_address_name_mobile_tv.setText(receiptAddressBean.getConsignee() + "   " + receiptAddressBean.getMobile());
        add_address_address_tv.setText(receiptAddressBean.getProvince() + receiptAddressBean.getAddress());
    }
}
