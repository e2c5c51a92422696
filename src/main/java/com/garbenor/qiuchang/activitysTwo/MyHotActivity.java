/*
 * Shows the logged-in user's hot-point balance, with title-bar actions and an entry to the
 * exchange list. onCreate binds the title bar and the exchange row and wires their clicks to
 * onClick. Each onResume asks UserService for the current user's info. A reply with code 200 is
 * parsed into a LoginUserInfoBean, stored through LoginUserInfoUtil, and then read back from there
 * to fill the hot-point text. Other codes, parse errors and transport failures show a toast, and
 * every reply path dismisses the progress dialog. The back icon finishes the screen, the right
 * icon opens MyHotDetailsActivity, and the exchange row opens MyExchargeActivity.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.MyWalletBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyHotActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView title_right_im;

    private RelativeLayout my_excharge_rel;
    private TextView hot_point_tv;
    private TextView vip_level_tv;

    private MyWalletBean myWalletBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hot);
        this.initView();
        this.initData();
        this.initListener();
    }

    private void initView() {
        this.title_back_img = (ImageView) this.findViewById(R.id.title_back_img);
        this.title_back_img.setVisibility(View.VISIBLE);
        //----------------------------------------------------------
        this.title_center_text = (TextView) this.findViewById(R.id.title_center_text);
        this.title_center_text.setVisibility(View.VISIBLE);
        this.title_center_text.setText("我的热点");
        //----------------------------------------------------------
        this.title_right_im = (ImageView) this.findViewById(R.id.title_right_im);
        this.title_right_im.setVisibility(View.VISIBLE);
        this.title_right_im.setImageResource(R.mipmap.my_wallet_details_ic);
        //----------------------------------------------------------

        this.my_excharge_rel = (RelativeLayout) this.findViewById(R.id.my_excharge_rel);
        this.hot_point_tv = (TextView) this.findViewById(R.id.hot_point_tv);
        this.vip_level_tv = (TextView) this.findViewById(R.id.vip_level_tv);
    }

    private void initData() {
    }

    private void initListener() {
        this.title_back_img.setOnClickListener(this);
        this.title_right_im.setOnClickListener(this);
        this.my_excharge_rel.setOnClickListener(this);
    }

    /**
     * 获取当前用户信息
     */
    private void getMyInfo() {
        // Replies arrive on the handler's callbacks after the request completes, and may come
        // after the screen has been paused again.
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // The reply is a JSON object whose code 200 means success. The user data is
                    // under "data".
                    if(code == 200){
                        LoginUserInfoBean loginUserInfoBean =   new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>(){}.getType());
                        // The bean must be stored before updateMyHotInfo runs, because that method
                        // reads the value back from LoginUserInfoUtil, not from this local bean.
                        // Reversed, it would show the previous value.
                        LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                        MyHotActivity.this.updateMyHotInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // This catches JSON and Gson parse errors, and also any exception thrown while
                    // updating the view.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Running in finally dismisses the dialog on success, on an error code and on
                    // an exception alike.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport or HTTP failures land here, bypassing the code check.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * 更新当前用户热点信息
     */
    private void updateMyHotInfo() {
        // Prefixing "" makes the argument a String, so a numeric value is shown as text. It is
        // never sent to the setText overload that treats an int as a resource id.
        hot_point_tv.setText(""+LoginUserInfoUtil.getLoginUserInfoBean(context).getHot_point());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                this.finish();
                break;
            case R.id.title_right_im:
                this.openActivity(MyHotDetailsActivity.class);
                break;
            case R.id.my_excharge_rel:
                Bundle bundleToMyExcharge = new Bundle();
                // The bundle is empty, so MyExchargeActivity gets no extras from this screen.
                this.openActivity(MyExchargeActivity.class, bundleToMyExcharge);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the balance is fetched again after returning from the
        // details or exchange screens, not just on first open.
        this.getMyInfo();
    }
}
