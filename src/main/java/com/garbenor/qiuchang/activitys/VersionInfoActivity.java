/*
 * Shows release notes for the installed app version. onCreate binds the header and web view, opens
 * a progress dialog and calls getVer, which sends the current version name to the server. A 200
 * response is parsed into versionBean, and initWebView turns its HTML-escaped content into markup
 * and loads it. Success, error code and failure all close the dialog, and the back button closes
 * the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.VersionBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoslideWebview;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 版本说明界面
 */
public class VersionInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private NoslideWebview contentweb;

    private String WebViewContent;
    /**
     * Set only on a 200 response, and initWebView runs only after that assignment, so it is not
     * read while still null.
     */
    private VersionBean versionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("版本说明");
        contentweb = (NoslideWebview) findViewById(R.id.contentweb);
    }

    private void initData() {
        showProgressDialog("请稍后");
        getVer();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    private void getVer() {
        // The version name comes from SystemManager, so the request names the build that is
        // running.
        SettingService.getVer(context, SystemManager.getVersionName(context), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject=new JSONObject(responseString);
                    int code=jsonObject.optInt("code");
                    // Other codes show a message mapped by ConfigsForNetStatus, and the web view
                    // stays empty.
                    if(code==200){
                        versionBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<VersionBean>(){}.getType());
                        initWebView();
                    }else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                     }

                } catch (Exception e) {
                    // Catches JSON errors and anything thrown inside initWebView, such as a null
                    // content string, and shows the exception text as a toast.
                    ToastUtil.showShortToast(context,e.toString());


                } finally {
                    // Closes the dialog however onSuccess ends, including after an exception.
                    dismissProgressDialog();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On an HTTP or network failure this only shows the throwable's text; the web view
                // is left empty.
                ToastUtil.showShortToast(context,throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    private void initWebView() {
        WebViewContent=versionBean.getContent();
        contentweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//将字体自动缩放以适应屏幕
        // replaceAll treats its first argument as a regex, and none of these patterns contain
        // special characters. "&amp;" is deleted, not turned into "&", and it runs first, so
        // "&amp;lt;" ends as "lt;", not "<".
        WebViewContent=WebViewContent.replaceAll("&amp;","");//去掉&amp;
        WebViewContent=WebViewContent.replaceAll("&quot;","\"");//转义"
        WebViewContent=WebViewContent.replaceAll("&lt;","<");//转义<
        WebViewContent=WebViewContent.replaceAll("&gt;",">");//转义>
        // The pattern has no leading ampersand, so "&nbsp;" ends as "& " and any bare "nbsp;" also
        // becomes a space.
        WebViewContent=WebViewContent.replaceAll("nbsp;"," ");//转义' '

        // Loads the cleaned string directly as UTF-8 HTML, with no base or history URL.
        contentweb.loadDataWithBaseURL(null, WebViewContent,"text/html","utf-8",null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.title_back_img:
                finish();
                break;
        }
    }


}
