/*
 * Refund request page with a title bar and a confirm image; both the confirm image and the back
 * arrow simply close the page.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

/**
 * 申请退款页面
 */
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView ok_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("申请退款");
        ok_iv = (ImageView) findViewById(R.id.ok_iv);
    }

    private void initData() {

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        ok_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm case falls through to the back case, so confirming sends no request,
            // sets no result and only finishes the activity.
            case R.id.ok_iv:
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
