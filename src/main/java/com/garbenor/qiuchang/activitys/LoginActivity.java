/*
 * Signs a user in with phone number and password, then loads the full profile and routes either to
 * address setup or to the main screen. A tap on the login button first checks the READ_PHONE_STATE
 * permission, asking for it with request code 3 if needed. login then validates the input and
 * posts the MD5 of the password with the app version, platform and device id. On a 200 reply the
 * returned user is saved and getMyInfo fetches the profile. The progress dialog opened in login
 * stays up until getMyInfo's handler or an earlier error closes it.
 */
package com.garbenor.qiuchang.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private EditText phone_et,lock_et;//手机号，密码
    private TextView title_center_text,get_lock_iv;//标题，忘记密码
    private ImageView login_iv;//登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_b);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("登录");

        phone_et = (EditText) findViewById(R.id.phone_et);
        lock_et = (EditText) findViewById(R.id.lock_et);

        get_lock_iv = (TextView) findViewById(R.id.get_lock_iv);
        login_iv = (ImageView) findViewById(R.id.login_iv);
    }

    private void initData() {

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        get_lock_iv.setOnClickListener(this);
        login_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.get_lock_iv:
                //转到修改密码页面
                Bundle bundleToForgetPWD = new Bundle();
                // The forgot-password screen is opened with type "1"; ForgetPWDActivity decides
                // what that value means.
                bundleToForgetPWD.putString("type", "1");
                openActivity(ForgetPWDActivity.class, bundleToForgetPWD);
                break;

            case R.id.login_iv:
                // The permission check only runs above API 16; on 16 and below this branch is
                // skipped, so the tap does nothing.
                if (Build.VERSION.SDK_INT > 16) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        login();
                    } else {
                        // Request code 3 ties this prompt to onRequestPermissionsResult, which
                        // calls login only if the first result is granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            // An empty result array, which Android returns when the request is interrupted, is
            // treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                login();
            } else {
                ToastUtil.showShortToast(context, "权限被禁止，无法登录");
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, phone not 11
     * characters starting with "1", empty password, password under 6 characters. For example,
     * "12345678901" with "abcdef" passes, "2345678901" is rejected as illegal, and password
     * "abc12" is rejected as too short.
     */
    private void login() {
        ActivitySwitchManager.hideKeyboard(context);
        final String phoneNum = phone_et.getText().toString().trim();
        final String lockNum = lock_et.getText().toString().trim();

        if (phoneNum.equals("")) {
            ToastUtil.showShortToast(this, "手机号不能为空");
        } else {
            if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
                ToastUtil.showShortToast(context, "手机号码不合法");
            } else {
                if (lockNum.equals("")) {
                    ToastUtil.showShortToast(context, "请输入密码");
                } else if (lockNum.length() < 6) {
                    ToastUtil.showShortToast(context, "密码太短");
                } else {
                    showProgressDialog("请稍候");
                    SystemManager.getDeviceId(context);
                    // Only the MD5 digest of the password is sent. The version name and device id
                    // are concatenated onto "" to turn them into strings.
                    LoginService.login(context, phoneNum, SystemManager.getMD5(lockNum),
                            "" + SystemManager.getVersionName(context), "android", "" + SystemManager.getDeviceId(context), new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        int code = jsonObject.optInt("code");
                                        if (code == 200) {
                                            Gson gson = new Gson();
                                            LoginUserInfoBean loginUserInfoBean = gson.fromJson(jsonObject.optString("data").toString(), new TypeToken<LoginUserInfoBean>() {
                                            }.getType());
                                            // is_first_login is true only when the server field
                                            // equals 1; any other value gives false.
                                            StaticValues.is_first_login=loginUserInfoBean.getIs_first_login()==1?true:false;
                                            LoginUserInfoUtil.setLoginUserInfoBean(LoginActivity.this.context, loginUserInfoBean);//保存登录用户信息
                                            // The password as typed is stored before the profile
                                            // request, so it stays saved even if getMyInfo later
                                            // fails.
                                            SharedPreferencesUtil.savePWD(LoginActivity.this.context, lockNum);
                                            // The dialog is left open here; getMyInfo's handler
                                            // dismisses it.
                                            getMyInfo();
                                        } else {
                                            ToastUtil.showShortToast(LoginActivity.this.context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                            // This handler has no finally, so each error path
                                            // dismisses the dialog itself.
                                            LoginActivity.this.dismissProgressDialog();
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.showShortToast(LoginActivity.this.context, e.toString());
                                        LoginActivity.this.dismissProgressDialog();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    ToastUtil.showShortToast(LoginActivity.this.context, throwable.toString());
                                    LoginActivity.this.dismissProgressDialog();
                                }
                            });
                }
            }
        }
    }

    //获取当前用户详细信息
    private void getMyInfo() {
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        LoginUserInfoBean loginUserInfoBean = gson.fromJson(jsonObject.optString("data").toString(), new TypeToken<LoginUserInfoBean>() {
                        }.getType());
                        // A null or empty nickname sends setup on to SelectAddressActivity with
                        // type "2" and "1" for the other keys. Otherwise the JPush alias is set
                        // and the main screen opens.
                        if (loginUserInfoBean.getNickname() == null || loginUserInfoBean.getNickname().length() == 0) {
                            Bundle bundleToSelectAddress = new Bundle();
                            bundleToSelectAddress.putString("phoneNum", "1");
                            bundleToSelectAddress.putString("codeNum", "1");
                            bundleToSelectAddress.putString("lockNum", "1");
                            bundleToSelectAddress.putString("verify_id", "1");
                            bundleToSelectAddress.putString("type", "2");
                            openActivity(SelectAddressActivity.class, bundleToSelectAddress);
                        }else {
                            // The JPush alias is set to the device id, with no tags, and only on
                            // the main-screen path.
                            JPushInterface.setAliasAndTags(getApplicationContext(), SystemManager.getDeviceId(context), null, null);
                            // This overwrites the bean saved after login with the profile returned
                            // here.
                            LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);//保存登录用户信息
                            openActivity(MainActivity.class);
                        }
                        // Runs after both branches, removing this screen from the back stack.
                        // LoginRegisterActivity is closed too when its static reference is set.
                        LoginActivity.this.finish();
                        if (LoginRegisterActivity.mActivity != null)
                            LoginRegisterActivity.mActivity.finish();
                    } else {
                        ToastUtil.showShortToast(LoginActivity.this.context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(LoginActivity.this.context, e.toString());
                } finally {
                    // Closes the dialog opened in login for every outcome of the profile request;
                    // onFailure handles transport errors.
                    LoginActivity.this.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(LoginActivity.this.context, throwable.toString());
                LoginActivity.this.dismissProgressDialog();
            }
        });
    }

}
