/*
 * Shows a screen titled 我的勋章 from the activity_my_meadl layout. onCreate sets that layout before
 * initView looks up the title view, and initListener registers nothing.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class MyMedalActivity extends HeaderActivity {
    private TextView tv_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_meadl);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
    }

    private void initData() {
        tv_title_name.setText("我的勋章");
    }

    private void initListener() {

    }
}
