/*
 * Shows an explanation page whose title and HTML body come from the server. onCreate binds the
 * views, reads "type_id" from the launching intent and requests the content through
 * SettingService.getAgreement behind a progress dialog. When the response code is 200, the "data"
 * object is parsed into an AgreementBean and initWebView fills the title bar and web view from it.
 * Any other code, a thrown exception or a network failure ends in a toast, and each path dismisses
 * the dialog.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AgreementBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoslideWebview;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 订场说明
 */
public class BookingJudgeExplainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private NoslideWebview contentweb;

    /**
     * Holds the HTML as it passes through the SystemManager call and the entity replacements in
     * initWebView before it is loaded.
     */
    private String WebViewContent;
    /**
     * Sent unchanged as the key of the content request, so a missing extra sends null.
     */
    private String type_id;  //类型id
    /**
     * Assigned only in the success callback, immediately before initWebView reads it.
     */
    private AgreementBean agreementBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the request callback writes into
        // title_center_text and contentweb.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_judge_explain);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("说明");
        contentweb = (NoslideWebview) findViewById(R.id.contentweb);
    }


    private void setWidth(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if(width > 650){
            contentweb.setInitialScale(190);
        }else if(width > 520){
            contentweb.setInitialScale(160);
        }else if(width > 450){
            contentweb.setInitialScale(140);
        }else if(width > 300){
            contentweb.setInitialScale(120);
        }else{
            contentweb.setInitialScale(100);
        }
    }

    private void initData(){
        type_id = getIntent().getStringExtra("type_id");
        getAgreement();
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
    }

    /**
     * 获取说明内容
     */
    private void getAgreement(){
        showProgressDialog("请稍后");
        SettingService.getAgreement(context,type_id,new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        Gson gSon = new Gson();
                        String jsonData = jsonObject.optString("data");
                        java.lang.reflect.Type type = new TypeToken<AgreementBean>() {
                        }.getType();
                        agreementBean = gSon.fromJson(jsonData,type);

                        initWebView();
                    }else{
                        // A non-200 code in the body is turned into a message by
                        // ConfigsForNetStatus, and the page keeps its default title "说明".
                        ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Catches JSON errors and anything thrown while initWebView fills the views;
                    // the exception text itself is shown as the toast.
                    ToastUtil.showShortToast(context,e.toString());
                } finally {
                    // Runs on every path through onSuccess, so the dialog opened in getAgreement
                    // is closed even after an exception.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context,throwable.toString());
                // The failure path has no finally block, so it dismisses the dialog itself.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Replaces the placeholder title with the bean's title, then builds and loads the body HTML.
     */
    private void initWebView(){
        //显示标题
        title_center_text.setText(agreementBean.getTitle());
        //显示内容
        WebViewContent = agreementBean.getContent();

        // The SystemManager call runs before the entity replacements below, so those replacements
        // act on its output.
        WebViewContent = SystemManager.updateWebViewContent((Activity) context,WebViewContent,false,true);
        // Sets the web view's own background to a resource color behind the loaded page.
        contentweb.setBackgroundColor(getResources().getColor(R.color.white_tr_color));
        contentweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //自适应屏幕
        //对原文中的部分文字进行转码处理
        WebViewContent = WebViewContent.replaceAll("&amp;", "").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&nbsp;", "").replaceAll("nbsp;", " ");
        // The &nbsp; entity is removed before a bare "nbsp;" becomes a space, so a full entity
        // leaves nothing behind. The patterns contain no regex metacharacters, so replaceAll acts
        // as a literal replace. With a null base URL, relative links in the content have nothing
        // to resolve against.
        contentweb.loadDataWithBaseURL(null, WebViewContent, "text/html", "utf-8",null);

    }

    @Override
    public void onClick(View v) {
        // The back image is the only view given this listener, so every other id falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }

    }



}
