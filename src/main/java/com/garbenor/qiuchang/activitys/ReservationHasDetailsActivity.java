/*
 * Shows a reservation details screen whose title text is fixed in initView rather than taken from
 * intent data. Listeners are attached after the views are looked up, and tapping the back image
 * closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

/**
 * 查看预约详情
 */
public class ReservationHasDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView go_against_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_has_details);

        // initView must run before initListener, which would otherwise call setOnClickListener on
        // null fields.
        initView();
        initData();
        initListener();
    }

    private void initView() {

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("三联万科小步足球公园");

        go_against_iv = (ImageView) findViewById(R.id.go_against_iv);
    }

    private void initData() {
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        go_against_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the back image's id finishes the activity.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
