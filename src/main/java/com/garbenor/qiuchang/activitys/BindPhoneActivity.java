/*
 * Binds a phone number to a third-party login. The user requests an SMS code, enters it, and the
 * number, code, SMS id, third-party type and open_id go to LoginService.otherRegister.
 * sendCheckNum checks the number, starts the countdown thread from sendVer, and stores mobile and
 * verify_id when the code request succeeds; okBang submits only when the entered number equals
 * that stored mobile. The countdown thread and the network callbacks share MAXTIME, and the
 * thread's messages drive the code button through handler. After a successful bind, an existing
 * user is saved and routed by getMyInfo, while a new one goes to SelectAddressActivity.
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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.LoginService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.commons.StaticValues;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    /**
     * Set only when a code request returns 200, to the number the code was sent to. okBang rejects
     * any other number, so changing the number after requesting a code means requesting again.
     */
    private String mobile; //手机号
    /**
     * The sms_id from the code response; it is sent with the code on bind and forwarded to
     * SelectAddressActivity for new users.
     */
    private String verify_id; //短信id
    /**
     * Seconds left in the countdown. Network callbacks and onDestroy write it on the UI thread
     * while the counter thread in sendVer reads and decrements it, hence volatile.
     */
    private volatile int MAXTIME; //验证码间隔时间
    private EditText phone_et;
    private LinearLayout get_verification_code_ll;
    private TextView get_verification_code_tv;
    private EditText verification_code_et;
    private ImageView ok_bang_iv;

    /**
     * Third-party login type and id from the launching intent; passed to otherRegister and, for
     * new users, forwarded as other_type and open_id.
     */
    private String type;
    private String open_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_b);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("绑定手机号");

        phone_et = (EditText) findViewById(R.id.phone_et);
        get_verification_code_ll = (LinearLayout) findViewById(R.id.get_verification_code_ll);
        get_verification_code_tv = (TextView) findViewById(R.id.get_verification_code_tv);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        ok_bang_iv = (ImageView) findViewById(R.id.ok_bang_iv);
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        open_id = getIntent().getStringExtra("open_id");
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        get_verification_code_ll.setOnClickListener(this);
        ok_bang_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.get_verification_code_ll: //获取验证码
                sendCheckNum();
                break;
            case R.id.ok_bang_iv: //确定绑定
                // Binding starts only inside this version check, and only once READ_PHONE_STATE is
                // granted; request code 4 ties the prompt to onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_PHONE_STATE},
                                4);

                    } else {
                        okBang();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Matches the request code used in onClick; a grant resumes the bind that the
            // permission prompt interrupted.
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    okBang();
                } else {
                    ToastUtil.showShortToast(context, "权限被禁止，无法绑定手机");
                }
                return;
            }

        }
    }

    /**
     * Checks input in order: non-empty number, 11 characters starting with "1", non-empty code,
     * exactly 6 characters, then a number equal to mobile. For example "13800000000" with code
     * "123456" passes only if a code was successfully sent to that same number; before any
     * successful request mobile is null, equals returns false and "手机号不正确" is shown.
     */
    private void okBang() {

        final String phoneNum = phone_et.getText().toString().trim();
        final String codeNum = verification_code_et.getText().toString().trim();
        if (phoneNum.equals("")) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
            if (codeNum.equals("")) {
                ToastUtil.showShortToast(this, "验证码不能为空");
            } else {
                //检验验证
                if (codeNum.length() != 6) {
                    ToastUtil.showShortToast(context, "请输入6位验证码");
                } else if (!phoneNum.equals(mobile)) {
                    ToastUtil.showShortToast(context, "手机号不正确");
                } else {
                    // The dialog is closed in the callback's finally block on success and in
                    // onFailure otherwise.
                    showProgressDialog("请稍候");
                    LoginService.otherRegister(context, phoneNum, verify_id, codeNum, type, open_id, "" + SystemManager.getVersionName(context), "android", "" + SystemManager.getDeviceId(context),
                            new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        int code = jsonObject.optInt("code");
                                        if (code == 200) {
                                            LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                                            }.getType());
                                            // is_first_login arrives as an int, and only 1 counts
                                            // as a first login.
                                            StaticValues.is_first_login =loginUserInfoBean.getIs_first_login()==1;
                                            // getUser_exist returns a string; a null here throws,
                                            // and the catch shows the exception as a toast. "1"
                                            // means the account exists, so it is saved and the
                                            // profile fetched; otherwise registration continues in
                                            // SelectAddressActivity with the verified number, code
                                            // and sms id, type "3" and the original third-party
                                            // type as other_type.
                                            if (loginUserInfoBean.getUser_exist().equals("1")) {
                                                LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                                                getMyInfo();
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("phoneNum", phoneNum);
                                                bundle.putString("codeNum", codeNum);
                                                bundle.putString("lockNum", "1");
                                                bundle.putString("verify_id", verify_id);
                                                bundle.putString("type", "3");
                                                bundle.putString("other_type", type);
                                                bundle.putString("open_id", open_id);
                                                openActivity(SelectAddressActivity.class, bundle);
                                            }
                                            // Closes this screen in both branches; the
                                            // asynchronous getMyInfo request still completes and
                                            // its callback opens the next screen.
                                            finish();

                                        } else {
                                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.showShortToast(context, e.toString());
                                    } finally {
                                        // Because getMyInfo is asynchronous, this closes the
                                        // dialog before the profile response arrives.
                                        dismissProgressDialog();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                                    ToastUtil.showShortToast(context, throwable.toString());
                                    dismissProgressDialog();
                                }
                            }
                    );
                }
            }
        } else {
            ToastUtil.showShortToast(context, "手机号码不合法");
        }
    }

    /**
     * Loads the profile of the login just saved. A missing or empty nickname sends the user to
     * SelectAddressActivity with placeholder "1" values and type "2" to add details. Otherwise the
     * device id is set as the JPush alias, the fresh profile replaces the stored login bean and
     * MainActivity opens. Either way this screen and any live LoginRegisterActivity are closed.
     */
    private void getMyInfo() {
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                        }.getType());
                        if (loginUserInfoBean.getNickname() == null || loginUserInfoBean.getNickname().length() == 0) {
                            //当前账号没有昵称, 需要进入补充信息页面
                            Bundle myBundle = new Bundle();
                            myBundle.putString("phoneNum", "1");
                            myBundle.putString("codeNum", "1");
                            myBundle.putString("lockNum", "1");
                            myBundle.putString("verify_id", "1");
                            myBundle.putString("type", "2");
                            openActivity(SelectAddressActivity.class, myBundle);
                        } else {
                            //为了jpush第三方绑定用户设备ID
                            JPushInterface.setAliasAndTags(getApplicationContext(), SystemManager.getDeviceId(context), null, null);
                            LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                            //进入主页面
                            openActivity(MainActivity.class);
                        }
                        finish();
                        // mActivity is read through the class, so it may be null when that screen
                        // was never opened or already cleared.
                        if (LoginRegisterActivity.mActivity != null) {
                            LoginRegisterActivity.mActivity.finish();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendCheckNum() {
        // Uses the same number format check as okBang. The countdown starts before the request is
        // sent, so the button is disabled at once. A failed request sets MAXTIME to 2, which lets
        // the running loop count 1 then 0 and re-enable the button about two seconds later instead
        // of after a minute.
        final String phoneNum = phone_et.getText().toString().trim();
        if ("".equals(phoneNum)) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
            sendVer();
            LoginService.sendVerify(context, phoneNum,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    String resultString = jsonObject
                                            .optString("data");
                                    JSONObject jsonObject2 = new JSONObject(
                                            resultString);
                                    // Recorded only on success, so okBang accepts just the number
                                    // that the latest successful code went to.
                                    mobile = phoneNum;
                                    verify_id = jsonObject2.optString("sms_id");
                                } else {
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
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                            MAXTIME = 2;
                            ToastUtil.showLongToast(context, responseString + ":" + throwable.toString());
                        }
                    });
        } else {
            ToastUtil.showShortToast(this, "手机号无效，请重新输入");
        }
    }

    /**
     * 验证码发送
     */
    private void sendVer() {
        // Counts down on a background thread. MAXTIME is reset to 60; each pass decrements it,
        // posts the new value as msg.what and sleeps one second, so the handler sees 59, 58 … 0.
        // The loop stops once MAXTIME reaches 0, including when other code lowers it.
        new Thread() {
            public void run() {
                try {
                    MAXTIME = 60;
                    while (MAXTIME > 0) {
                        MAXTIME--;
                        Message msg = Message.obtain();
                        msg.what = MAXTIME;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created on the UI thread, whose looper it uses, so the counter thread's messages are handled
     * where views may be changed. A positive value shows the remaining seconds and disables the
     * button; 0 restores the label and re-enables it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int nowtime = msg.what;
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

    @Override
    protected void onDestroy() {
        // Zero makes the counter loop exit on its next check, and clearing queued messages stops
        // pending updates to the views of a destroyed activity.
        MAXTIME = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
