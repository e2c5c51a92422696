/*
 * Publishes a team notice. The team id comes from the intent; tapping the right-hand title text
 * sends the trimmed text and the logged-in user's id through BallTeamService.addNotice. On code
 * 200 it shows success and posts "update" tagged updateTeamDetails on the event bus so subscribers
 * can refresh team details. Whatever the success callback finds, it dismisses the dialog, sets
 * RESULT_OK and closes; a network failure closes the screen without setting a result.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 发布公告
 */
public class ReleaseAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private TextView title_right_text;
    private EditText input_notice_et;

    /**
     * Read from the "ball_team_id" extra; it is null if that extra is absent and is sent as-is.
     */
    private String ball_team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_announcement);

        initView();
        initData();
        initListener();
    }

    private void initView() {

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("发布公告");
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("发布");

        input_notice_et = (EditText) findViewById(R.id.input_notice_et);
    }

    private void initData() {

        ball_team_id = getIntent().getStringExtra("ball_team_id");
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.title_right_text:
                addNotice();
                break;
        }
    }

    /**
     * 添加公告
     */
    private void addNotice() {
        String noticeString = input_notice_et.getText().toString().trim();
        // Whitespace-only text trims to empty, so it is blocked here before any dialog or request.
        if (noticeString.equals("")) {
            ToastUtil.showShortToast(this, "请输入公告内容");
        } else {
            showProgressDialog("请稍后");
            BallTeamService.addNotice(context, ball_team_id, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), noticeString, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        int code = new JSONObject(s).optInt("code");
                        if (code == 200) {
                            ToastUtil.showShortToast(context, "发布公告成功");
                            // Uses the event bus's post(event, tag) form, so only subscribers
                            // registered for the tag "updateTeamDetails" receive it.
                            EventBus.getDefault().post("update", "updateTeamDetails");
                        } else {
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(context, e.toString());
                    } finally {
                        dismissProgressDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    ToastUtil.showShortToast(context, throwable.toString());
                    dismissProgressDialog();
                    // No setResult here, so the caller sees Android's default RESULT_CANCELED.
                    finish();
                }
            });
        }
    }
}
