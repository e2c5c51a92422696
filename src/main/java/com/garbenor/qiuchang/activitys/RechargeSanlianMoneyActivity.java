/*
 * Runs the recharge screen. It reads a wallet object from the launching intent, fetches agreement
 * type 6 from the server and renders its HTML in a web view. It keeps the amount field to at most
 * two decimal places. On confirm it hands the typed amount to PayForChallengeActivity with
 * fromType 1 and closes itself. The agreement request goes through getAgreement, whose success
 * callback parses the JSON with Gson and calls initWebView only when the code is 200. The screen
 * also closes when an event tagged finishRechargeSanlianMoneyActivity is delivered to it.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AgreementBean;
import com.garbenor.qiuchang.entitys.MyWalletBean;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoslideWebview;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 充值三联币
 */
public class RechargeSanlianMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private EditText recharge_amount_et;
    private ImageView sure_recharge_iv;
    private TextView vip_desc_title_tv;
    private NoslideWebview contentweb;
    private MyWalletBean myWalletBean;

    private AgreementBean agreementBean;
    /**
     * Holds the agreement HTML after the entity replacements; it is set only in initWebView.
     */
    private String WebViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_sanlian_money);

        // initView must run first because initListener attaches to the views found there, and the
        // request started in initData ends in initWebView, which uses contentweb.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("三联币充值");

        recharge_amount_et = (EditText) findViewById(R.id.recharge_amount_et);
        sure_recharge_iv = (ImageView) findViewById(R.id.sure_recharge_iv);

        vip_desc_title_tv = (TextView) findViewById(R.id.vip_desc_title_tv);
        contentweb = (NoslideWebview) findViewById(R.id.contentweb);
    }

    private void initData() {

        // getSerializableExtra returns null when the launching intent carries no "myWalletBean"
        // extra.
        myWalletBean = (MyWalletBean) getIntent().getSerializableExtra("myWalletBean");

        //获取协议
        getAgreement(6);
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        sure_recharge_iv.setOnClickListener(this);

        //输入框监听
        recharge_amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //处理小数
                String temp = s.toString();
                // Handles typed and pasted input alike. For "12.345", posDot is 2 and 5 < 6, so
                // the text becomes "12.34". setText fires this watcher again, but then 5 < 5 is
                // false, so the recursion stops after one pass.
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    if (posDot + 3 < temp.length()) {//小数超过两位时截断
                        temp = temp.substring(0, posDot + 3);
                        recharge_amount_et.setText(temp);
                        // Without this the cursor would jump to the start after setText replaced
                        // the text.
                        recharge_amount_et.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取协议
     */
    private void getAgreement(int type_id) {
        // The dialog is dismissed in the finally block on success and in onFailure, so it closes
        // on either outcome.
        showProgressDialog("请稍后");
        SettingService.getAgreement(context, type_id + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // Any other code shows the server status text mapped by ConfigsForNetStatus,
                    // and the web view stays empty.
                    if (code == 200) {
                        Gson gson = new Gson();
                        agreementBean = gson.fromJson(jsonObject.optString("data"), new TypeToken<AgreementBean>() {
                        }.getType());
                        initWebView();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown inside initWebView, because that call runs
                    // within this try.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    private void initWebView() {
        WebViewContent = agreementBean.getContent();
        contentweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Turns escaped quotes and angle brackets back into markup so the web view renders tags
        // instead of showing them as text; for example "&lt;p&gt;" becomes "<p>".
        WebViewContent = WebViewContent.replaceAll("&amp;", "").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("nbsp;", " ");
        // A null base URL loads the string directly as UTF-8 HTML, with no network page involved.
        contentweb.loadDataWithBaseURL(null, WebViewContent, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.sure_recharge_iv:
                // Only emptiness is checked here; any other trimmed text the field accepts goes on
                // as the amount string.
                String moneyString = recharge_amount_et.getText().toString().trim();
                if (moneyString.length() == 0) {
                    ToastUtil.showShortToast(context, "请输入充值金额");
                    return;
                }
                Bundle bundleToPayForChallenge = new Bundle();
                bundleToPayForChallenge.putString("money", moneyString);
                bundleToPayForChallenge.putInt("fromType", 1);
                openActivity(PayForChallengeActivity.class, bundleToPayForChallenge);
                // Finishing after the launch means pressing back on the payment screen skips this
                // page.
                finish();
                break;
        }
    }

    // 收到事件后关闭本页面
    @Subscriber(tag = "finishRechargeSanlianMoneyActivity")
    private void finishRechargeSanlianMoneyActivity(String msg) {
        finish();
    }
}
