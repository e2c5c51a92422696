/*
 * Loads the user's wallet from UserService.wallet, keeps it in myWalletBean and shows its balance
 * and VIP level. The title's right icon opens the transaction details. The recharge row forwards
 * the current bean to the recharge screen as a Serializable extra. onRestart refetches, so the
 * figures are reloaded whenever the screen comes back after being stopped, for example after
 * returning from recharge or details.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.MyWalletBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView title_right_im;
    private RelativeLayout recharge_sanlian_money_rel;
    private TextView sanlian_money_tv;
    private TextView vip_level_tv;
    /**
     * Set only by a successful response with body code 200; initMyWalletInfo reads it right after
     * assignment, and the recharge click forwards whatever value it holds at that moment.
     */
    private MyWalletBean myWalletBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的钱包");
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setVisibility(View.VISIBLE);
        title_right_im.setImageResource(R.mipmap.my_wallet_details_ic);
        recharge_sanlian_money_rel = (RelativeLayout) findViewById(R.id.recharge_sanlian_money_rel);
        sanlian_money_tv = (TextView) findViewById(R.id.sanlian_money_tv);
        vip_level_tv = (TextView) findViewById(R.id.vip_level_tv);
    }

    private void initData() {
        showProgressDialog("请稍后");
        getMyWalletInfo();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        recharge_sanlian_money_rel.setOnClickListener(this);
    }

    private void getMyWalletInfo() {
        UserService.wallet(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The TypeToken here wraps a single object rather than a list, so "data"
                        // is expected to be one JSON object.
                        myWalletBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MyWalletBean>() {
                        }.getType());
                        initMyWalletInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Runs for success, non-200 codes and parse errors alike. A refetch from
                    // onRestart shows no dialog, and dismissing it is still called there.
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

    private void initMyWalletInfo() {
        // Writes the balance exactly as the server sent it, with no formatting.
        sanlian_money_tv.setText(myWalletBean.getSan_money());
        //如果vip等级为空，则隐藏
        if (myWalletBean.getVip().getLevel() != null) {
            // The level is prefixed with "VIP", so a level of "2" displays as "VIP2".
            vip_level_tv.setText("VIP" + myWalletBean.getVip().getLevel());
            vip_level_tv.setVisibility(View.VISIBLE);
        } else {
            vip_level_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_im:
                openActivity(MyWalletDetailsActivity.class);
                break;
            case R.id.recharge_sanlian_money_rel:
                Bundle bundleToRechargeSanlianMoney = new Bundle();
                // Passes the same bean instance that was shown on screen, so the recharge screen
                // sees the last loaded balance and VIP data.
                bundleToRechargeSanlianMoney.putSerializable("myWalletBean", myWalletBean);
                openActivity(RechargeSanlianMoneyActivity.class, bundleToRechargeSanlianMoney);
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "updateMyWalletActivity")
    private void updateMyWalletActivity(String msg) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first creation, so this refetch does not duplicate the
        // request made in initData.
        getMyWalletInfo();
    }
}
