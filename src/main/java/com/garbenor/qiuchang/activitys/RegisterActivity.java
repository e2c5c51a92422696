/*
 * Runs the registration screen. The user enters a phone number, requests an SMS code, then enters
 * the code and a password and accepts the terms. Register first needs READ_PHONE_STATE; then
 * checkcode validates the input and passes it, together with the SMS id, to SelectAddressActivity
 * with type "1". A code request starts a 60-second countdown thread whose messages make handler
 * disable the button. A failed request sets MAXTIME to 2 to end the countdown early. mobile and
 * verify_id are set only by a successful send, so checkcode rejects the form until a code has
 * actually been sent for the entered number.
 */
package com.garbenor.qiuchang.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.LoginService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private EditText phone_et;
    private LinearLayout get_verification_code_ll;
    private TextView get_verification_code_tv;
    private EditText verification_code_et;
    private EditText lock_et;
    private LinearLayout check_ll;
    private ImageView check_iv;
    private TextView check_tv;
    private ImageView register_iv;

    /**
     * Mirrors the selected state of check_iv; initData starts it as agreed.
     */
    private boolean isCheck;//是否同意协议

    /**
     * Filled from "sms_id" after a successful send; it stays null before that and is forwarded
     * unchanged.
     */
    private String verify_id;//验证码编号
    /**
     * The number the last successful code request was for; checkcode requires the entered phone to
     * equal it.
     */
    private String mobile;//手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_b);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the thread from sleep; the InterruptedException is caught and the run
        // ends. Clearing the handler drops any queued countdown messages so they don't update
        // views after destroy.
        if (verThread != null) {
            verThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("注册");

        phone_et = (EditText) findViewById(R.id.phone_et);
        get_verification_code_ll = (LinearLayout) findViewById(R.id.get_verification_code_ll);
        get_verification_code_tv = (TextView) findViewById(R.id.get_verification_code_tv);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        lock_et = (EditText) findViewById(R.id.lock_et);
        check_ll = (LinearLayout) findViewById(R.id.check_ll);
        check_iv = (ImageView) findViewById(R.id.check_iv);
        check_tv = (TextView) findViewById(R.id.check_tv);
        register_iv = (ImageView) findViewById(R.id.register_iv);
    }

    private void initData() {

        isCheck = true;
        check_iv.setSelected(true);
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);
        get_verification_code_ll.setOnClickListener(this);
        check_iv.setOnClickListener(this);
        check_tv.setOnClickListener(this);
        register_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.get_verification_code_ll://获取验证码
                sendCheckNum();
                break;

            case R.id.check_iv:
                if (isCheck) {
                    isCheck = false;
                    check_iv.setSelected(false);
                } else {
                    isCheck = true;
                    check_iv.setSelected(true);
                }
                break;

            case R.id.check_tv://查看协议说明
                Bundle bundleToBookingJudgeExplain = new Bundle();
                bundleToBookingJudgeExplain.putString("type_id","4");
                openActivity(BookingJudgeExplainActivity.class, bundleToBookingJudgeExplain);
                break;

            case R.id.register_iv://注册
                // If the permission is already granted, validation runs at once. Otherwise a
                // request with code 4 is made and onRequestPermissionsResult carries on from
                // there.
                if (Build.VERSION.SDK_INT > 16) {
                    if (ActivityCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        checkcode();
                    } else {
                        ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            // An empty grantResults array, as from a cancelled dialog, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkcode();
            } else {
                ToastUtil.showShortToast(context, "权限被禁止，无法注册");
            }
        }
    }

    /**
     * 注册前检验输入信息
     */
    private void checkcode() {
        String phoneNum = phone_et.getText().toString().trim();
        String codeNum = verification_code_et.getText().toString().trim();
        String lockNum = lock_et.getText().toString().trim();

        // The checks run in order and the first failure shows its toast and stops. A phone must be
        // 11 characters starting with "1", for example "13800000000". The code must be 6
        // characters, and the password at least 6.
        if (phoneNum.equals("")) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            ToastUtil.showShortToast(context, "手机号码不合法");
        } else if (codeNum.equals("")) {
            ToastUtil.showShortToast(this, "验证码不能为空");
        } else if (codeNum.length() != 6) {
            ToastUtil.showShortToast(context, "请输入6位验证码");
        } else if (!phoneNum.equals(mobile)) {
            ToastUtil.showShortToast(context, "手机号不正确");
        } else if (lockNum.equals("")) {
            ToastUtil.showShortToast(context, "请输入密码");
        } else if (lockNum.length() < 6) {
            ToastUtil.showShortToast(context, "密码太短");
        } else if (!isCheck) {
            ToastUtil.showShortToast(this, "请先阅读并同意注册三联球战协议");
        } else {
            Bundle bundleToSelectAddress = new Bundle();
            bundleToSelectAddress.putString("phoneNum", phoneNum);
            bundleToSelectAddress.putString("codeNum", codeNum);
            bundleToSelectAddress.putString("lockNum", lockNum);
            bundleToSelectAddress.putString("verify_id", verify_id);
            bundleToSelectAddress.putString("type", "1");
            openActivity(SelectAddressActivity.class, bundleToSelectAddress);
            // Closing here means back from SelectAddressActivity does not return to this form.
            finish();
        }
    }

    /**
     * Shared between the countdown thread and the HTTP callbacks on the main thread; volatile
     * makes a callback's write of 2 visible to the thread's loop.
     */
    private volatile int MAXTIME;
    private Thread verThread;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread; msg.what carries the seconds left.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int nowtime = msg.what;
            // With MAXTIME starting at 60, the messages go 59, 58 … 1 showing the count and
            // disabling the button, then 0 restores the label and enables it again.
            if (nowtime > 0) {
                get_verification_code_tv.setText(nowtime + "");
                get_verification_code_ll.setEnabled(false);
                get_verification_code_ll.setSelected(true);
            } else {
                get_verification_code_tv.setText("获取验证码");
                get_verification_code_ll.setEnabled(true);
                get_verification_code_ll.setSelected(false);
            }
        }
    };

    /**
     * 获取验证码
     */
    private void sendCheckNum() {
        final String phoneNum = phone_et.getText().toString().trim();
        if ("".equals(phoneNum)) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            ToastUtil.showShortToast(this, "手机号无效，请重新输入");
        } else {
            // The countdown starts before the request is sent, so the button locks right away
            // whatever the server later answers.
            sendVer();

            LoginService.sendVerify(context, phoneNum, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {

                            String resultString = jsonObject.optString("data");
                            // The "data" field is itself a JSON string, so it is parsed a second
                            // time to read "sms_id".
                            JSONObject dataObject = new JSONObject(resultString);

                            mobile = phoneNum;
                            verify_id = dataObject.optString("sms_id");

                        } else {
                            // If the thread is sleeping, its next steps decrement to 1 and then 0.
                            // The button therefore comes back about two seconds later instead of
                            // waiting out the full 60.
                            MAXTIME = 2;
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MAXTIME = 2;
                        ToastUtil.showShortToast(context, e.toString());
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    MAXTIME = 2;
                    ToastUtil.showLongToast(context, s + ":" + throwable.toString());
                }
            });
        }
    }

    private void sendVer() {
        // Each call makes a new thread and overwrites verThread, so onDestroy interrupts only the
        // latest one.
        verThread = new Thread() {
            public void run() {
                try {
                    // Resets the counter at thread start; the loop then posts one message per
                    // second until it reaches 0.
                    MAXTIME = 60;
                    while (MAXTIME > 0) {
                        MAXTIME--;
                        Message message = Message.obtain();
                        message.what = MAXTIME;
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        verThread.start();
    }
}
