/*
 * Shows the logged-in user's home screen: avatar and nickname come from the locally stored login
 * info, match statistics and counters come from the server, and clickable tiles open other
 * screens. onActivityCreated runs initView, initData and initListener in that order; initData
 * shows a progress dialog that getData closes when its request finishes. Changing the avatar is a
 * chain: the avatar click opens the image picker with request 1, onActivityResult passes the
 * picked file to uploadImg, and on code 200 that continues to uploadUserAvatar and then getMyInfo.
 * One progress dialog covers the whole chain and is closed by whichever step ends it.
 * uploadImgBean carries the uploaded image from uploadImg to uploadUserAvatar, and imagePicker
 * holds the picker settings applied in onResume.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.EvaluateTeammateActivity;
import com.garbenor.qiuchang.activitys.KickCollarCardActivity;
import com.garbenor.qiuchang.activitys.MainActivity;
import com.garbenor.qiuchang.activitys.MyGamesActivity;
import com.garbenor.qiuchang.activitys.MyOrderActivity;
import com.garbenor.qiuchang.activitys.PersonCenterActivity;
import com.garbenor.qiuchang.activitys.RankedGameActivity;
import com.garbenor.qiuchang.activitysTwo.HotMallActivity;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * One onClick method serves every view registered in initListener and tells them apart by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity in onActivityCreated, so it is null until then; the share click casts
     * it to MainActivity, so the host must be that activity.
     */
    private Context context;

    private ImageView iv_share;
    private ImageView iv_playboll;
    private ImageView iv_content;
    private ImageView iv_competition_registration;
    private ImageView iv_hotmall;
    private RoundImageView iv_avtor;
    private TextView tv_name;
    private TextView tv_sign;
    private TextView tv_order;
    private RelativeLayout rl_my_order;
    private RelativeLayout rl_game_payment;
    private RelativeLayout rl_evaluate_teammate;
    private RelativeLayout rl_qualifying;
    private RelativeLayout rl_sign;
    /**
     * Slide-out animation for the sign banner; its end listener hides rl_sign.
     */
    private Animation animation;
    private RelativeLayout playboll_rl;
    private TextView tv_match;
    private TextView tv_record;
    private TextView tv_goal;
    private TextView tv_yueren;
    private TextView tv_pay;
    private TextView tv_comment;
    /**
     * Read from storage once in initData, and its user_id is sent by getData; later refreshes
     * write new info to storage, not to this field.
     */
    private LoginUserInfoBean loginUserInfoBean;
    private ImagePicker imagePicker;
    /**
     * First image returned by the upload request; uploadUserAvatar sends its URL to the server.
     */
    private UploadImgBean uploadImgBean;

    public HomeFragment() {
    }

    /**
     * The views exist here because onCreateView has already returned the inflated layout; initView
     * must run first, since initData and initListener use the fields it fills.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_share = (ImageView) getView().findViewById(R.id.iv_share);
        iv_avtor = (RoundImageView) getView().findViewById(R.id.iv_avtor);
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        iv_playboll = (ImageView) getView().findViewById(R.id.iv_playboll);
        playboll_rl = (RelativeLayout) getView().findViewById(R.id.playboll_rl);
        iv_content = (ImageView) getView().findViewById(R.id.iv_content);
        iv_competition_registration = (ImageView) getView().findViewById(R.id.iv_competition_registration);
        rl_my_order = (RelativeLayout) getView().findViewById(R.id.rl_my_order);
        rl_game_payment = (RelativeLayout) getView().findViewById(R.id.rl_game_payment);
        iv_hotmall = (ImageView) getView().findViewById(R.id.iv_hotmall);
        rl_evaluate_teammate = (RelativeLayout) getView().findViewById(R.id.rl_evaluate_teammate);
        rl_qualifying = (RelativeLayout) getView().findViewById(R.id.rl_qualifying);
        tv_sign = (TextView) getView().findViewById(R.id.tv_sign);
        rl_sign = (RelativeLayout) getView().findViewById(R.id.rl_sign);
        // Loaded before the listener below is attached; tv_sign's click plays it on rl_sign.
        animation = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        tv_match = (TextView) getView().findViewById(R.id.tv_match);
        tv_record = (TextView) getView().findViewById(R.id.tv_record);
        tv_goal = (TextView) getView().findViewById(R.id.tv_goal);
        tv_yueren = (TextView) getView().findViewById(R.id.tv_yueren);
        tv_pay = (TextView) getView().findViewById(R.id.tv_pay);
        tv_order = (TextView) getView().findViewById(R.id.tv_order);
        tv_comment = (TextView) getView().findViewById(R.id.tv_comment);
        // A view animation only moves what is drawn, so without setting GONE at the end the banner
        // would show again in its old place once the slide finished.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_sign.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initData() {


        // The stored bean is used directly, so a login must already have saved it.
        loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        PicUtil.displayImage(loginUserInfoBean.getAvatar(), iv_avtor);
        tv_name.setText(loginUserInfoBean.getNickname());
        // Stays open until getData's handler closes it in its finally block or in onFailure.
        showProgressDialog(context, "请稍后");
        getData();
    }

    /**
     * Twelve views are registered here, one for each case in onClick; the statistics text views
     * are not clickable.
     */
    private void initListener() {
        iv_share.setOnClickListener(this);
        iv_avtor.setOnClickListener(this);
        iv_playboll.setOnClickListener(this);
        playboll_rl.setOnClickListener(this);
        iv_content.setOnClickListener(this);
        iv_competition_registration.setOnClickListener(this);
        rl_my_order.setOnClickListener(this);
        rl_game_payment.setOnClickListener(this);
        iv_hotmall.setOnClickListener(this);
        rl_evaluate_teammate.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        rl_qualifying.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the picker settings on every resume, so they hold for the next avatar pick.
        initImagePicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avtor:

                // Covers a click that arrives before onResume has configured the picker.
                if (imagePicker == null) {
                    initImagePicker();
                }
                Intent intent = new Intent(context, ImageGridActivity.class);
                // Request code 1 is the value onActivityResult checks before it uploads anything.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_share:
                ((MainActivity) context).openSharePopupWindow();
                break;
            case R.id.iv_content:
                Intent intentToPersonCenter = new Intent(context, PersonCenterActivity.class);
                context.startActivity(intentToPersonCenter);
                break;
            case R.id.iv_playboll:
                // iv_playboll and playboll_rl both open the same screen.
                setIntent(KickCollarCardActivity.class);
                break;
            case R.id.iv_competition_registration:
                setIntent(MyGamesActivity.class);
                break;
            case R.id.iv_hotmall:
                Intent hotMallIntent = new Intent(context, HotMallActivity.class);
                startActivity(hotMallIntent);
                break;
            case R.id.tv_sign:
                // The banner is hidden only after the slide ends, by the animation listener set in
                // initView.
                rl_sign.startAnimation(animation);
                break;
            case R.id.playboll_rl:
                setIntent(KickCollarCardActivity.class);
                break;
            case R.id.rl_qualifying:
                Intent rankedIntent = new Intent(context, RankedGameActivity.class);
                context.startActivity(rankedIntent);
                break;
            case R.id.rl_my_order:
                setIntent(MyOrderActivity.class);
                break;
            case R.id.rl_game_payment:
                // This tile only shows a toast and opens no screen.
                ToastUtil.showShortToast(context, "功能开发中");
                break;
            case R.id.rl_evaluate_teammate:
                Intent evaluateIntent = new Intent(context, EvaluateTeammateActivity.class);
                startActivity(evaluateIntent);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports its result with its own result code, not RESULT_OK, so any other
        // result code is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                // The picker runs in single mode, so only the first item is read.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                File file = new File(images.get(0).path);
                ArrayList<File> files = new ArrayList<>();
                files.add(file);
                // "user" is the module name the upload service receives with the file list.
                uploadImg("user", files);
            } else {
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadImg(String module, ArrayList<File> files) {
        // On success this dialog is left open for uploadUserAvatar and getMyInfo; every failure
        // path below closes it.
        showProgressDialog(context, "请稍候");
        UpLoadService.uploadImg(context, module, files, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt returns 0 when "code" is missing, so such a reply takes the else
                    // branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        // 当返回值不是json对象的时候这么写
                        ArrayList<UploadImgBean> uploadImgBeans = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<List<UploadImgBean>>() {
                                }.getType());
                        uploadImgBean = uploadImgBeans.get(0);
                        // The chain goes on only after uploadImgBean is set, since
                        // uploadUserAvatar reads its URL.
                        uploadUserAvatar();
                    } else {
                        // Maps the server code to a message for the user, then ends the chain.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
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

    private void uploadUserAvatar() {
        // Relies on uploadImgBean set by uploadImg; on code 200 it stores the returned user info
        // and hands the still-open dialog to getMyInfo.
        UserService.updateUserAvatar(context, uploadImgBean.getUrl(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        LoginUserInfoBean loginUserInfoBean = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<LoginUserInfoBean>() {
                                }.getType());
                        // Saved before getMyInfo runs, so the stored info is current even if that
                        // later request fails.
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
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });

    }

    public void getMyInfo() {
        // Public, so it can also run outside the avatar chain; every path of its handler closes
        // the progress dialog.
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    //解析……
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        LoginUserInfoBean loginUserInfoBean = gson.fromJson(jsonObject.optString("data"),
                                new TypeToken<LoginUserInfoBean>() {
                                }.getType());
                        LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                        // Reads the bean back from storage and shows the avatar from what was
                        // saved.
                        LoginUserInfoBean bean = LoginUserInfoUtil.getLoginUserInfoBean(context);
                        PicUtil.displayImage(bean.getAvatar(), iv_avtor);
                        // Posts the string "bbb" under the tag "upDateMainUserInfo"; subscribers
                        // registered with that tag are told to refresh the user info.
                        EventBus.getDefault().post("bbb", "upDateMainUserInfo");

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    //关闭等待对话框
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //关闭等待对话框
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    private void initImagePicker() {
        // getInstance returns one shared picker, so these settings stay on it until something
        // changes them.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        // Single mode is needed because cropping only works when one image is picked.
        imagePicker.setMultiMode(false);
        //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
    }

    public void setIntent(Class name) {
        // Starts the given activity class with a plain intent that carries no extras.
        Intent i = new Intent(context, name);
        startActivity(i);
    }

    private void getData() {

        // Sends the stored user's id; the reply fills the statistics and counter views.
        NewService.home(context,
                loginUserInfoBean.getUser_id(),
                new TextHttpResponseHandler() {
                    @SuppressWarnings("ResourceType")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        try {
                            //解析……
                            JSONObject jsonObject = new JSONObject(responseString);
                            int i = 0;
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // The org.json array is turned into a fastjson array by way of its
                                // string form, and only element 0 of bannerInfo is used; an empty
                                // array makes getJSONObject(0) throw, and the catch block shows
                                // the exception as a toast.
                                JSONArray array = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("bannerInfo").toString());

                                // Adding "" turns a null value into the text "null", which
                                // changeNull maps to "0"; for example a null appearances value
                                // shows as "0场比赛".
                                tv_match.setText(changeNull(array.getJSONObject(0).getString("appearances")+"") + "场比赛");
                                // The record is built as wins, draws and losses; for example 3, 1
                                // and 2 give "3胜1平2负".
                                tv_record.setText(changeNull(array.getJSONObject(0).getString("win_match")+"") + "胜" +
                                        changeNull(array.getJSONObject(0).getString("flat_match")+"") + "平" +
                                        changeNull(array.getJSONObject(0).getString("fail_match")+"") + "负");
                                tv_goal.setText(changeNull(array.getJSONObject(0).getString("goals_scored")+"") + "次进球");
                                // These counters are read from "data" itself, not from the banner
                                // entry; a missing key makes getString throw, and the catch block
                                // handles it.
                                tv_order.setText(changeNull(jsonObject.getJSONObject("data").getString("order")));
                                tv_yueren.setText(changeNull(jsonObject.getJSONObject("data").getString("yueren")));
                                tv_pay.setText(changeNull(jsonObject.getJSONObject("data").getString("pay")+""));
                                tv_comment.setText(changeNull(jsonObject.getJSONObject("data").getString("comment")+""));


                            } else {
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                            }

                        } catch (Exception e) {
                            // Parse or view errors are shown as the raw exception text.
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            //关闭等待对话框
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // The dialog is closed before the error toast, so no dialog stays open
                        // after a failed request.
                        dismissProgressDialog();
                        ToastUtil.showShortToast(context, throwable.toString());
                    }
                });
    }


    /**
     * 为空或为"null"时返回"0"
     */
    private String changeNull(String str) {
        // TextUtils.isEmpty covers both null and "", and the equals check covers the literal
        // "null" that string concatenation produces; so "" and "null" give "0", while "5" is
        // returned unchanged.
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return "0";
        }
        return str;
    }
}
