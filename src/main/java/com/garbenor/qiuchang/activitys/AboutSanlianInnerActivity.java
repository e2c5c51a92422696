/*
 * Secondary about page whose two text rows act as links: one hands a fixed phone number to
 * SystemManager.callPhone, the other hands a fixed backstage login URL to
 * SystemManager.openOutUrl, and the back arrow finishes the activity.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.SystemManager;

public class AboutSanlianInnerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text,to_phone_backstage_tv,contact_number_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sanlian_inner);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("关于三联");
        // Both rows are plain TextViews made clickable in initListener; their text comes from the
        // layout, not from this code.
        to_phone_backstage_tv = (TextView) findViewById(R.id.to_phone_backstage_tv);
        contact_number_tv = (TextView) findViewById(R.id.contact_number_tv);
    }

    private void initData() {

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        to_phone_backstage_tv.setOnClickListener(this);
        contact_number_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_number_tv:
                // The number dialled is this literal, independent of whatever contact_number_tv
                // displays, so the two must be changed together.
                SystemManager.callPhone(context, "13800000000");
                break;
            case R.id.to_phone_backstage_tv://跳转到手机后台
                SystemManager.openOutUrl(context, "http://backstage.example/admin/index.php/Mobile/Index/login.html");
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
