/*
 * Shows a screen titled "加入球队" built on the activity_kick_collar_card layout.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class JoinTeamActivity extends HeaderActivity {



    private TextView tv_title_name;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_title_name is found in this layout, so setContentView must come before initView.
        setContentView(R.layout.activity_kick_collar_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView)findViewById(R.id.tv_title_name);
    }

    private void initData() {
        tv_title_name.setText("加入球队");
    }

    private void initListener() {

    }


}
