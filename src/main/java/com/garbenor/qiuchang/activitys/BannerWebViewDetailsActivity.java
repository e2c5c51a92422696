/*
 * Shows an HTML snippet passed in the intent's "html" extra inside a NoslideWebview, under a fixed
 * title with a back button. initData reads the snippet, and initWebView rewrites escaped entities
 * into real markup before loading it as a string.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.views.NoslideWebview;

/**
 * 广告详情
 */
public class BannerWebViewDetailsActivity extends BaseActivity implements View.OnClickListener {

    private NoslideWebview contentweb;//内容
    private ImageView title_back_img;//返回
    private TextView title_center_text;//标题

    /**
     * Holds the raw extra first and then, after initWebView runs, the rewritten markup.
     */
    private String WebViewContent;//广告详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web_view_details);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //获取控件实例
        title_back_img= (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text= (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("广告详情");

        contentweb= (NoslideWebview) findViewById(R.id.contentweb);
    }

    private void initData() {
        // The intent must carry an "html" string, because initWebView calls replaceAll on it
        // directly.
        WebViewContent=getIntent().getStringExtra("html");
        initWebView();
    }

    private void initListener() {
        //设置监听
        title_back_img.setOnClickListener(this);
    }

    private void initWebView() {
        WebSettings settings=contentweb.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Turns entity text back into markup so tags render instead of showing as text. For
        // example, "&lt;p&gt;" becomes "<p>".
        WebViewContent=WebViewContent.replaceAll("&amp;","").replaceAll("&quot;","\"").replaceAll("&lt;","<").replaceAll("&gt;",">").replaceAll("nbsp;"," ");
        // The page loads from a string with no base URL, so any relative links or images in the
        // snippet have nothing to resolve against.
        contentweb.loadDataWithBaseURL(null, WebViewContent, "text/html", "utf-8", null);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img://返回
                finish();
                break;
        }

    }
}
