/*
 * Displays the user agreement: the header shows a back button and a fixed title, and the web view
 * loads a bundled HTML page from the app's assets. Tapping back is the only handled click, and it
 * closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.views.NoslideWebview;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private NoslideWebview contentweb;
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("三联球战协议");
        contentweb = (NoslideWebview) findViewById(R.id.contentweb);


    }

    private void initData() {
        // JavaScript is turned on before loadUrl so that scripts in the asset page run when it
        // loads.
        contentweb.getSettings().setJavaScriptEnabled(true);//支持js
        contentweb.loadUrl("file:///android_asset/xieyi.html");

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
        }

    }
}
