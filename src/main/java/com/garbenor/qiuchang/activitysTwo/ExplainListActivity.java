/*
 * Menu of usage explanations: the back arrow closes it, and each of three rows opens
 * BookingJudgeExplainActivity through openActivity with its own type_id in a Bundle, so one
 * explanation screen serves every topic. Nothing is loaded here, and all behaviour is in the click
 * handler.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.activitys.BookingJudgeExplainActivity;

public class ExplainListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private RelativeLayout explain_for_rankinggame_rel;
    private RelativeLayout explain_for_warpoint_rel;
    private RelativeLayout explain_for_hotpoint_rel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("使用说明");
        explain_for_rankinggame_rel = (RelativeLayout) findViewById(R.id.explain_for_rankinggame_rel);
        explain_for_warpoint_rel = (RelativeLayout) findViewById(R.id.explain_for_warpoint_rel);
        explain_for_hotpoint_rel = (RelativeLayout) findViewById(R.id.explain_for_hotpoint_rel);
    }

    private void initData() {

    }

    /**
     * The back arrow and all three rows share this activity as their listener, and onClick tells
     * them apart by view id.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        explain_for_rankinggame_rel.setOnClickListener(this);
        explain_for_warpoint_rel.setOnClickListener(this);
        explain_for_hotpoint_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ranking game row sends type_id "5", the war point row "2" and the hot point row "7",
        // each as a string in a new Bundle built for that tap.
        Bundle bundleToBookingJudgeExplain;
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.explain_for_rankinggame_rel:
                bundleToBookingJudgeExplain = new Bundle();
                bundleToBookingJudgeExplain.putString("type_id", "5");
                openActivity(BookingJudgeExplainActivity.class, bundleToBookingJudgeExplain);
                break;
            case R.id.explain_for_warpoint_rel:
                bundleToBookingJudgeExplain = new Bundle();
                bundleToBookingJudgeExplain.putString("type_id", "2");
                openActivity(BookingJudgeExplainActivity.class, bundleToBookingJudgeExplain);
                break;
            case R.id.explain_for_hotpoint_rel:
                bundleToBookingJudgeExplain = new Bundle();
                bundleToBookingJudgeExplain.putString("type_id", "7");
                openActivity(BookingJudgeExplainActivity.class, bundleToBookingJudgeExplain);
                break;
            default:
                break;
        }
    }
}
