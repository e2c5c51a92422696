/*
 * Lets the user reset or change a password by proving ownership of a phone number with an SMS
 * code. sendCheckNum checks the number, starts a 60-second countdown thread that drives the code
 * button through handler, and asks LoginService to send a code; on success it stores the phone
 * number and the returned sms_id. forgetPWD checks the form, requires the entered phone to match
 * the number the code was sent to, and submits the phone, the hashed password, that id and the
 * code. MAXTIME is shared between the countdown thread and the main thread, which can shorten the
 * countdown on failure or stop it on destroy.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.LoginService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;
    private TextView title_center_text;

    private EditText phone_et ;
    private LinearLayout get_verification_code_ll ;
    private TextView get_verification_code_tv ;
    private EditText verification_code_et ;
    private EditText lock_et ;
    private ImageView ok_iv ;

    /**
     * The intent's "type" extra: "1" and "2" choose different titles in initData.
     */
    private String  type = "" ;

    /**
     * mobile and verify_id are set only after a successful code request. forgetPWD requires the
     * entered phone to equal mobile.
     */
    private String   mobile ;
    private String   verify_id ;
    /**
     * Volatile because the countdown thread decrements it while the main thread may set it to 2 or
     * 0 to end the countdown early.
     */
    private volatile int      MAXTIME  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("忘记密码");

        phone_et = (EditText) findViewById(R.id.phone_et);
        get_verification_code_ll = (LinearLayout) findViewById(R.id.get_verification_code_ll);
        get_verification_code_tv = (TextView) findViewById(R.id.get_verification_code_tv);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        lock_et = (EditText) findViewById(R.id.lock_et);
        ok_iv = (ImageView) findViewById(R.id.ok_iv);
    }

    private void initData(){
        type = getIntent().getStringExtra("type");

        // The "type" extra must be supplied. Without it type is null and equals throws, and any
        // value other than "1" or "2" leaves the title set in initView.
        if(type.equals("1")) {
            title_center_text.setText("忘记密码");
        }else if(type.equals("2")){
            title_center_text.setText("修改密码");
        }
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        get_verification_code_ll.setOnClickListener(this);
        ok_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                ForgetPWDActivity.this.finish();
                break ;
            case R.id.get_verification_code_ll:
                sendCheckNum();
                break ;
            case R.id.ok_iv:
                forgetPWD();
                break ;
        }
    }

    //修改密码
    private void forgetPWD() {
        String phoneNum = phone_et.getText().toString().trim();
        String codeNum = verification_code_et.getText().toString().trim();
        String lockNum = lock_et.getText().toString().trim();

        // Checks run in a fixed order (phone, code, match with the requested number, password),
        // and only the first failure is shown.
        if (phoneNum.equals("")) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            ToastUtil.showShortToast(context, "手机号码不合法");
        } else {
            if (codeNum.equals("")) {
                ToastUtil.showShortToast(this, "验证码不能为空");
            } else if (codeNum.length() != 6) {
                ToastUtil.showShortToast(context, "请输入6位验证码");
            } else if (!phoneNum.equals(mobile)) {
                ToastUtil.showShortToast(context, "手机号不正确");
            } else if (lockNum.equals("")) {
                ToastUtil.showShortToast(context, "请输入密码");
            } else if (lockNum.length() < 6) {
                ToastUtil.showShortToast(context, "密码太短");
            } else {
                showProgressDialog("请稍候");
                // The password is sent through SystemManager.getMD5 together with the stored
                // verify_id and the typed code. A 200 reply closes the screen.
                LoginService.forgetPWD(context, phoneNum, SystemManager.getMD5(lockNum), verify_id, codeNum, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ToastUtil.showShortToast(context, "已修改");
                                ForgetPWDActivity.this.finish();
                            } else {
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context, e.toString());
                            return;
                        } finally {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }
                });
            }
        }
    }

    private void sendCheckNum(){
        final String phoneNum = phone_et.getText().toString().trim();
        if("".equals(phoneNum)){
            ToastUtil.showShortToast(this , "手机号不能为空");
        }else{
            // Only the length and the leading 1 are checked; other characters are not.
            if (!(phoneNum.length() == 11 && phoneNum.startsWith("1"))) {
                ToastUtil.showShortToast(this , "手机号无效，请重新输入");
            }else {
                // The countdown starts before the request, so the button is disabled at once
                // rather than after the reply.
                sendVer() ;
                LoginService.sendVerify(context, phoneNum, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try{
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if(code == 200){
                                String resultString = jsonObject.optString("data");
                                // "data" holds a nested JSON object whose sms_id must accompany
                                // the code when the password is submitted.
                                JSONObject jsonObject2 = new JSONObject(resultString);
                                mobile = phoneNum ;
                                verify_id = jsonObject2.optString("sms_id") ;
                            }else{
                                // Setting MAXTIME to 2 cuts the countdown short. The thread
                                // decrements to 1 and then to 0, and the message for 0 re-enables
                                // the button about two seconds later.
                                MAXTIME = 2 ;
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            MAXTIME = 2 ;
                            ToastUtil.showShortToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        MAXTIME = 2 ;
                        ToastUtil.showLongToast(context, responseString + ":" + throwable.toString());
                    }
                });
            }
        }
    }
    private void sendVer() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each loop posts the remaining count and then sleeps one second. Starting
                    // from 60, the messages run 59, 58, … 0, and 0 restores the button.
                    MAXTIME = 60 ;
                    while (MAXTIME > 0) {
                        MAXTIME-- ;
                        Message message = Message.obtain() ;
                        message.what = MAXTIME ;
                        handler.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Created while the activity is constructed on the main thread, so messages from the countdown
     * thread are handled on the main looper, where the views can be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int nowtime = msg.what ;
            // Any positive count shows the seconds left and locks the button. The count of 0 is
            // always the last message and unlocks it.
            if (nowtime > 0){
                get_verification_code_tv.setText("" + nowtime );
                get_verification_code_ll.setEnabled(false);
                get_verification_code_ll.setSelected(true);
            }else {
                get_verification_code_tv.setText("获取验证码");
                get_verification_code_ll.setEnabled(true);
                get_verification_code_ll.setSelected(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A count of 0 makes the countdown loop exit after its current sleep. Removing queued
        // messages stops any that are still pending from updating views after destroy.
        MAXTIME = 0 ;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
