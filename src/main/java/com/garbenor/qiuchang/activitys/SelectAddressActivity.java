/*
 * Collects the region and nickname that complete one of three sign-up flows, then logs the user in
 * and opens MainActivity. onCreate reads region.json from assets on a worker thread and parses it
 * with Gson, and loadAddressInfohandler then builds the three-level province/city/county picker on
 * the UI thread. The flow is chosen by the "type" extra: "1" registers by phone, then calls
 * login() and then getMyInfo(); "2" saves the nickname and region and then calls getMyInfo(); "3"
 * finishes a third-party registration and then calls getMyInfo(). Each success step stores the
 * returned LoginUserInfoBean through LoginUserInfoUtil before the next request starts.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择地区
 *
 */
public class SelectAddressActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView title_center_text, address_tv;
    private ImageView ok_iv, title_back_img;
    private EditText nickname_et;
    private RelativeLayout address_rel;

    private OptionsPickerView pvOptions;
    /**
     * The three option lists run in parallel by index: options2Items.get(i) holds the cities of
     * province i, and options3Items.get(i).get(j) holds the counties of city j in that province,
     * so one picker selection (i, j, k) indexes all three.
     */
    private ArrayList<AddressBean> options1Items = new ArrayList<AddressBean>();
    private ArrayList<ArrayList<AddressBean.City>> options2Items = new ArrayList<ArrayList<AddressBean.City>>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> options3Items = new ArrayList<ArrayList<ArrayList<AddressBean.County>>>();

    /**
     * Filled once from the launching Intent in initData; which of them are sent depends on the
     * flow chosen by type.
     */
    private String phoneNum, codeNum, lockNum, verify_id, other_type, open_id, type; // 手机号  验证码  密码 验证id  第三方登录类型  第三方登录用户open_id 流程类型
    /**
     * Null until the user confirms a picker selection; the validators check the label text, not
     * these fields, before sending them.
     */
    private String province_id, city_id, county_id; // 地区信息
    /**
     * Parsed region tree, written on the worker thread and read by initAddress after the handler
     * message arrives.
     */
    private ArrayList<AddressBean> addressBeens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        initView();
        initData();
        initListener();
        showProgressDialog("请稍后");
        // The asset is read and parsed off the UI thread; the progress dialog shown just above is
        // dismissed by loadAddressInfohandler once parsing ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addressInfos = loadAddressInfoFromAssets(context);
                try {
                    // The text is trimmed before parsing and deserialised as a List<AddressBean>.
                    // If parsing throws, the exception is only printed, no message is sent, and
                    // initAddress does not run.
                    addressBeens = new Gson().fromJson(addressInfos.trim(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    // Sending the message hands control back to the UI thread, where the handler
                    // builds the picker from addressBeens.
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        }).start();

    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("必填信息");

        address_rel = (RelativeLayout) findViewById(R.id.address_rel);
        address_tv = (TextView) findViewById(R.id.address_tv);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        ok_iv = (ImageView) findViewById(R.id.ok_iv);
    }

    private void initData() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        codeNum = getIntent().getStringExtra("codeNum");
        lockNum = getIntent().getStringExtra("lockNum");
        verify_id = getIntent().getStringExtra("verify_id");
        other_type = getIntent().getStringExtra("other_type");
        open_id = getIntent().getStringExtra("open_id");
        type = getIntent().getStringExtra("type");
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        address_rel.setOnClickListener(this);
        ok_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ok_iv:
                // type selects the flow: "1" is phone registration, "2" saves nickname and region
                // only, and "3" is third-party registration. Any other value makes the button do
                // nothing.
                if (type.equals("1")) {
                    toRegister();
                } else if (type.equals("2")) {
                    addUserNickName();
                } else if (type.equals("3")) {
                    // 第三方注册
                    toOtherRegister2();
                }

                break;

            case R.id.title_back_img:
                finish();
                break;

            case R.id.address_rel:

                ActivitySwitchManager.hideKeyboard(context);
                // pvOptions exists only after initAddress has run, which happens once the asset
                // has been loaded. The keyboard is hidden first so that it does not cover the
                // picker.
                pvOptions.show();

                break;

            default:
                break;
        }

    }

    /**
     * 第三方输入完地址，进行第三方注册请求
     */
    private void toOtherRegister2() {

        final String address = address_tv.getText().toString().trim();
        final String nickname = nickname_et.getText().toString().trim();

        // The literal label text 地址 means no region has been picked yet, because address_tv only
        // changes when a picker selection is confirmed.
        if (address.equals("地址")) {
            ToastUtil.showShortToast(this, "请选择地址");
        } else if ("".equals(nickname)) {
            ToastUtil.showShortToast(this, "请输入昵称");
        } else {

            showProgressDialog("请稍候");
            // The version name and device id are turned into strings with "" + so that a null
            // still sends "null" as text. The region ids are the ones the picker last set.
            LoginService.otherRegister2(context, phoneNum, verify_id, codeNum, other_type, open_id, "" + SystemManager.getVersionName(context), "android", "" + SystemManager.getDeviceId(context), province_id, city_id, county_id, nickname, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    try {

                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");

                        if (code == 200) {

                            LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                            }.getType());
                            // The first-login flag is true only when the server returns
                            // is_first_login == 1; any other value, including a missing one, gives
                            // false.
                            StaticValues.is_first_login = (loginUserInfoBean.getIs_first_login() == 1) ? true : false;
                            LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);

                            // On code 200 the progress dialog is still showing at this point, but
                            // the finally below closes it right away even though getMyInfo is
                            // still in flight.
                            getMyInfo();
                        } else {

                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));

                        }

                    } catch (Exception e) {

                        ToastUtil.showShortToast(context, e.toString());

                    } finally {

                        // Runs on every path of onSuccess, including after getMyInfo has started.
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

    /**
     * 用户地址昵称
     */
    private void addUserNickName() {

        final String address = address_tv.getText().toString().trim();
        final String nickname = nickname_et.getText().toString().trim();

        if (address.equals("地址")) {
            ToastUtil.showShortToast(this, "请选择地址");
        } else if ("".equals(nickname)) {
            ToastUtil.showShortToast(this, "请输入昵称");
        } else {

            showProgressDialog("请稍候");
            // Unlike the other two flows, this handler dismisses the dialog only on error paths.
            // On success the dialog stays up until getMyInfo's own handler dismisses it.
            UserService.addUserNickName(context, nickname, province_id, city_id, county_id, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    try {

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {

                                LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                                }.getType());
                                StaticValues.is_first_login = (loginUserInfoBean.getIs_first_login() == 1) ? true : false;
                                LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);

                                getMyInfo();

                            } else {

                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                dismissProgressDialog();

                            }

                        } catch (Exception e) {

                            ToastUtil.showShortToast(context, e.toString());
                            dismissProgressDialog();

                        }

                    } catch (Throwable throwable) {
                        // Anything not caught by the inner catch is rethrown unchanged.
                        throw throwable;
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

    private void login() {

        // The password is sent as its MD5 digest from SystemManager.getMD5. The device id tags the
        // session and is later used as the push alias in getMyInfo.
        LoginService.login(context, phoneNum, SystemManager.getMD5(lockNum), "" + SystemManager.getVersionName(context), "android",
                "" + SystemManager.getDeviceId(context), new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {

                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {

                                    LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                                    }.getType());

                                    StaticValues.is_first_login = (loginUserInfoBean.getIs_first_login() == 1) ? true : false;

                                    LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                                    // The raw lockNum is stored through savePWD after a successful
                                    // login, as toRegister also does before calling login.
                                    SharedPreferencesUtil.savePWD(context, lockNum);

                                    getMyInfo();
                                } else {

                                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                    dismissProgressDialog();

                                }

                            } catch (Exception e) {

                                ToastUtil.showShortToast(context, e.toString());
                                dismissProgressDialog();

                            }

                        } catch (Throwable throwable) {
                            throw throwable;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * 获取我的用户信息
     */
    private void getMyInfo() {

        // Last step of every flow. It reloads the full profile, and on code 200 it opens
        // MainActivity and closes this screen.
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {


                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {

                        LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                        }.getType());


                        // Overwrites the bean that the previous step stored with this fuller
                        // profile; is_first_login is not touched here.
                        LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);

                        openActivity(MainActivity.class);

                        // Registers the device id as the JPush alias, with no tags, so that pushes
                        // can target this device once the user is logged in.
                        JPushInterface.setAliasAndTags(getApplicationContext(), SystemManager.getDeviceId(context), null, null);

                        finish();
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();

            }
        });


    }


    /**
     * 手机注册  地址  昵称
     */
    private void toRegister() {

        final String address = address_tv.getText().toString().trim();
        final String nickname = nickname_et.getText().toString().trim();

        if (address.equals("地址")) {
            ToastUtil.showShortToast(this, "请选择地址");
        } else if ("".equals(nickname)) {
            ToastUtil.showShortToast(this, "请输入昵称");
        } else {

            showProgressDialog("请稍候");

            // The argument order differs from otherRegister2: password digest, code, nickname,
            // region ids, verify_id, then platform, version and device id.
            LoginService.register(context, phoneNum, SystemManager.getMD5(lockNum),
                    codeNum, nickname, province_id, city_id, county_id, verify_id,
                    "android", "" + SystemManager.getVersionName(context), "" + SystemManager.getDeviceId(context),
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            try {

                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {

                                    LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<LoginUserInfoBean>() {
                                    }.getType());

                                    StaticValues.is_first_login = (loginUserInfoBean.getIs_first_login() == 1) ? true : false;

                                    LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                                    SharedPreferencesUtil.savePWD(context, lockNum);
                                    // On code 200 the flow goes on to a normal login with the same
                                    // phone and password, which in turn calls getMyInfo.
                                    login();
                                } else {


                                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));

                                }


                            } catch (Exception e) {

                                ToastUtil.showShortToast(context, e.toString());


                            } finally {

                                // The dialog is dismissed here even when login() has just been
                                // started, so login runs without it showing.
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


    /**
     * Created on the UI thread while the Activity is being constructed, so handleMessage runs
     * there. This makes it safe to build views from the worker thread's result.
     */
    Handler loadAddressInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            initAddress();
        }
    };

    private void initAddress() {
        // A new picker is made and the items are appended on each call. This is expected to run
        // once per Activity, after addressBeens is set.
        pvOptions = new OptionsPickerView<>(this);
        options1Items.addAll(addressBeens);
        // 选项2
        for (int i = 0; i < options1Items.size(); i++) {
            // Gson builds List fields as ArrayList by default, and the casts to ArrayList here and
            // below depend on that.
            AddressBean addressBean = options1Items.get(i);
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>) addressBean.getCities();
            options2Items.add(cities);

        }
        // 选项3
        for (int i = 0; i < options2Items.size(); i++) {
            // For each province, a list of county lists is built, one per city in the same order
            // as that province's cities.
            ArrayList<AddressBean.City> cities = options2Items.get(i);
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<ArrayList<AddressBean.County>>();
            for (int j = 0; j < cities.size(); j++) {
                AddressBean.City city = cities.get(j);
                ArrayList<AddressBean.County> counties = (ArrayList<AddressBean.County>) city.getCounties();
                options3Items_temp.add(counties);

            }
            options3Items.add(options3Items_temp);
        }


        // The final true links the columns, so the city and county columns follow the current
        // province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true); // 添加第三级数据
        // None of the three wheels wraps around.
        pvOptions.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        pvOptions.setSelectOptions(22, 0, 0);
        // 监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                AddressBean addressBean = options1Items.get(options1);
                // Example: a selection of (3, 1, 0) takes province 3, its second city and that
                // city's first county. The nested get calls only stay in range because of the
                // parallel list structure built above.
                AddressBean.City city = options2Items.get(options1).get(option2);
                AddressBean.County county = options3Items.get(options1).get(option2).get(options3);


                // 省份id
                province_id = addressBean.getProvince_id();
                city_id = city.getCity_id();
                county_id = county.getCounty_id();


                // The label becomes "Province-City-County", joined with hyphens. After this, the
                // validators no longer see the placeholder 地址.
                address_tv.setText(addressBean.getProvince() + "-" + city.getCity() + "-" + county.getCounty());

            }
        });

    }

    /**
     * Reads the asset as UTF-8 and concatenates its lines without line breaks, which is enough for
     * JSON. On an IOException it returns whatever had been read, which may be an empty string.
     */
    private static String loadAddressInfoFromAssets(Context context) {
        String fileName = "region.json";
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String info = null;
            while ((info = br.readLine()) != null) {
                addressInfoBuffer.append(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // Closing the InputStream also releases the reader wrappers around it.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return addressInfoBuffer.toString();
    }

    @Override
    public void onBackPressed() {
        // The picker is null until the region data has loaded. While it is showing, Back only
        // closes the picker; otherwise Back closes the screen.
        if (pvOptions != null) {
            if (pvOptions.isShowing()) {
                pvOptions.dismiss();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


}
