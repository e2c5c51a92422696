/*
 * Lets the user rate a target with stars and submit the rating. The star view reports taps through
 * onItemClick, which updates score. Tapping the submit image sends the current user id, the score
 * and the target's uid through HomeDataService.getConfirm. On success a local broadcast with
 * action "getCommentList" tells receivers to refresh, and the screen closes; on failure a toast
 * appears and the screen stays open.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.HomeDataService;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.StarView;

import cz.msebera.android.httpclient.Header;

/**
 * 评价
 */
public class EvaluateActivity extends HeaderActivity implements StarView.OnStarItemClickListener {
    private TextView tv_title_name;
    private StarView start_view;
    private ImageView evaluate_sure;
    private String user_id;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Starts at "5", so submitting without tapping a star sends the top score.
     */
    private String score = "5";
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evaluate);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        start_view = (StarView) findViewById(R.id.start_view);
        evaluate_sure = (ImageView) findViewById(R.id.evaluate_sure);
        // Target id from the launching intent; 0 when the extra is absent.
        uid = getIntent().getIntExtra("uid", 0);
        // The logged-in user's id, read from stored login info.
        user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
    }

    private void initData() {
        tv_title_name.setText("评价");
    }

    private void initListener() {
        start_view.setmStarItemClickListener(this);
        evaluate_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever score is current when the button is tapped; uid is sent as text.
                HomeDataService.getConfirm(context, user_id, score, uid + "", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Intent intent = new Intent();
                        intent.setAction("getCommentList");
                        // A local broadcast only reaches receivers registered through
                        // LocalBroadcastManager in this app process.
                        localBroadcastManager.sendBroadcast(intent);
                        ToastUtil.showShortToast(EvaluateActivity.this, "评价成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        ToastUtil.showShortToast(EvaluateActivity.this, "评价失败");
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, int i) {
        // The star index is zero-based, so tapping the third star (i = 2) stores "3".
        score = ++i + "";
    }
}
