/*
 * Settings-style page with four rows: version info, an about page, password change and logout.
 * onCreate binds views, then routes every row and the back arrow to the single onClick switch,
 * which either opens another activity or shows the logout confirmation. Confirming logout calls
 * UserService.logout. Only a response whose JSON code is 200 ends the session: it finishes this
 * page, posts EventBus finish events to other screens, replaces the stored login info with an
 * empty bean and opens the login screen. Any other code, a parse error or a network failure only
 * shows a toast.
 */
package com.garbenor.qiuchang.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 关于我们
 */
public class AboutSanlianActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private RelativeLayout version_info_rel, about_sanlian_rel, modify_pwd_rel, exit_login_rel;
    /**
     * Kept as a field so the button listeners built in showDialogForExit can dismiss the same
     * dialog instance; each call to showDialogForExit replaces it with a new one.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sanlian);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("关于三联");

        version_info_rel = (RelativeLayout) findViewById(R.id.version_info_rel);
        about_sanlian_rel = (RelativeLayout) findViewById(R.id.about_sanlian_rel);
        modify_pwd_rel = (RelativeLayout) findViewById(R.id.modify_pwd_rel);
        exit_login_rel = (RelativeLayout) findViewById(R.id.exit_login_rel);
    }

    private void initData() {

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        version_info_rel.setOnClickListener(this);
        about_sanlian_rel.setOnClickListener(this);
        modify_pwd_rel.setOnClickListener(this);
        exit_login_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_info_rel:
                openActivity(VersionInfoActivity.class);
                break;
            case R.id.about_sanlian_rel:
                openActivity(AboutSanlianInnerActivity.class);
                break;
            case R.id.modify_pwd_rel:
                // ForgetPWDActivity is opened with a "type" extra of "2" rather than bare, so any
                // change to how that activity reads "type" affects this entry point.
                Bundle bundleToForgetPWD = new Bundle();
                bundleToForgetPWD.putString("type", "2");
                openActivity(ForgetPWDActivity.class, bundleToForgetPWD);
                break;
            case R.id.exit_login_rel:
                showDialogForExit();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    private void showDialogForExit() {
        alertDialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView on the window, so the custom layout replaces the
        // dialog's content after the dialog has built it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_dissolve_team);
        window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);
        TextView title_tv = (TextView) window.findViewById(R.id.title_tv);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
        TextView no_tv = (TextView) window.findViewById(R.id.no_tv);
        title_tv.setText("确定退出当前登录账号?");
        ok_tv.setText("再想想");
        no_tv.setText("想清楚了");
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exit() only starts the request, so the dialog closes at once while the progress
                // dialog shown in exit() covers the wait.
                exit();
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Size is a fraction of the default display: on a 1080×1920 screen, height is
        // (int)(1920×0.26) = 499 px and width is (int)(1080×0.8) = 864 px.
        p.height = (int) (d.getHeight() * 0.26);   //高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        window.setAttributes(p);
    }

    private void exit() {
        // The progress dialog is dismissed in both callbacks, in onSuccess through the finally
        // block, so it also closes when parsing throws.
        showProgressDialog("请稍后");
        UserService.logout(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        AboutSanlianActivity.this.finish();
                        // These tagged posts reach only subscribers registered under the same tag
                        // strings, so renaming a tag on either side stops those screens from
                        // closing without any error.
                        EventBus.getDefault().post("finish", "finishPersonCenterActivity");
                        EventBus.getDefault().post("finish", "finishMainActivity");
                        // Storing a fresh empty bean means later reads of the saved login info
                        // find no user.
                        LoginUserInfoUtil.setLoginUserInfoBean(context,
                                new LoginUserInfoBean());
                        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                        JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
                        // The login screen still opens here even though finish() was called above,
                        // because finish() does not stop the rest of this method from running.
                        openActivity(LoginRegisterActivity.class);
                    } else {
                        ToastUtil.showShortToast(context,
                                ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // JSON parse failures end up here and show the exception text instead of a
                    // status message.
                    ToastUtil.showShortToast(AboutSanlianActivity.this.context, e.toString());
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
