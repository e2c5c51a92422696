/*
 * Shows the logged-in user's profile summary from locally stored login info, marks incomplete
 * profile data and unread notices with dots, and opens another screen for each tapped row. Tapping
 * the avatar opens an image picker. The chosen image is then uploaded, its returned URL is sent as
 * the new avatar, and the user's info is fetched again and stored, with one progress dialog
 * covering all three requests. EventBus subscriptions let other screens reload this data, refresh
 * the dots or close the screen. Registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.MyHotActivity;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.NewsPointUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the click listener for every view registered in initListener, and onClick tells them
 * apart by view id.
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private RelativeLayout person_info_rel, my_team_rel, my_medal_rel, my_follow_rel, my_hot_rel, my_wallet_rel,
            my_notice_rel, my_order_rel, about_sanlian_rel;

    private TextView info_age_tv, info_height_tv, info_weight_tv, info_num_tv, info_position_tv, info_identity_tv;
    private RoundImageView info_avatar_riv;
    private TextView info_name_riv;

    private ImageView person_info_dot_iv, my_notice_dot_iv;

    /**
     * Snapshot loaded from storage by initData. The avatar callbacks below declare local variables
     * with the same name, so this field keeps the earlier snapshot until initData runs again.
     */
    private LoginUserInfoBean loginUserInfoBean;

    /**
     * Shared ImagePicker instance, configured in onResume before the avatar tap can launch the
     * picker.
     */
    private ImagePicker imagePicker;

    /**
     * First entry of the upload response. uploadImg must set it before calling uploadUserAvatar,
     * which reads its URL.
     */
    private UploadImgBean uploadImgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);

        // Needed so the tagged @Subscriber methods below receive posts. onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Order matters: initData and initListener use the view fields that initView fills, so
        // they must run after it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("查看更多");

        person_info_rel = (RelativeLayout) findViewById(R.id.person_info_rel);
        my_team_rel = (RelativeLayout) findViewById(R.id.my_team_rel);
        my_medal_rel = (RelativeLayout) findViewById(R.id.my_medal_rel);
        my_follow_rel = (RelativeLayout) findViewById(R.id.my_follow_rel);
        my_hot_rel = (RelativeLayout) findViewById(R.id.my_hot_rel);
        my_wallet_rel = (RelativeLayout) findViewById(R.id.my_wallet_rel);
        my_notice_rel = (RelativeLayout) findViewById(R.id.my_notice_rel);
        my_order_rel = (RelativeLayout) findViewById(R.id.my_order_rel);
        about_sanlian_rel= (RelativeLayout) findViewById(R.id.about_sanlian_rel);

        info_age_tv = (TextView) findViewById(R.id.info_age_tv);
        info_height_tv = (TextView) findViewById(R.id.info_height_tv);
        info_weight_tv = (TextView) findViewById(R.id.info_weight_tv);
        info_num_tv = (TextView) findViewById(R.id.info_num_tv);
        info_position_tv = (TextView) findViewById(R.id.info_position_tv);
        info_avatar_riv = (RoundImageView) findViewById(R.id.info_avatar_riv);
        info_identity_tv = (TextView) findViewById(R.id.info_identity_tv);
        info_name_riv = (TextView) findViewById(R.id.info_name_riv);

        person_info_dot_iv = (ImageView) findViewById(R.id.person_info_dot_iv);
        my_notice_dot_iv = (ImageView) findViewById(R.id.my_notice_dot_iv);
    }

    private void initData() {
        // Reads the stored user info, and upDateInfo then writes it into the text views and
        // avatar.
        loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        upDateInfo();

        String height = loginUserInfoBean.getHeight();//身高
        String weight = loginUserInfoBean.getWeight();//体重
        String birthday = loginUserInfoBean.getBirthday();//生日

        // The profile dot is hidden only when height, weight and birthday are all non-null and
        // non-empty. For example, height "180", weight "" and a set birthday leave the dot
        // visible.
        if (height != null && weight != null && birthday != null && height.length() != 0 && weight.length() != 0 && birthday.length() != 0) {
            person_info_dot_iv.setVisibility(View.GONE);
        } else {
            person_info_dot_iv.setVisibility(View.VISIBLE);
        }

        // The notice dot appears only for a positive count, so 0 or a negative value hides it.
        int all_point = NewsPointUtil.getNewsPointBean(context).getAll_point();
        if (all_point <= 0) {
            my_notice_dot_iv.setVisibility(View.GONE);
        } else {
            my_notice_dot_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when another component posts this tag. It ignores the message, reloads the stored info
     * and redraws the screen and both dots.
     */
    @Subscriber(tag = "upDatePersonCenterUserInfo")
    private void upDatePersonCenterUserInfo(String msg) {
        initData();
    }

    /**
     * Sets up single-image selection with a camera button and a circular crop, saved as a
     * non-rectangle. This matches onActivityResult, which only reads the first picked item.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        person_info_rel.setOnClickListener(this);
        my_team_rel.setOnClickListener(this);
        my_medal_rel.setOnClickListener(this);
        my_follow_rel.setOnClickListener(this);
        my_hot_rel.setOnClickListener(this);
        my_wallet_rel.setOnClickListener(this);
        my_notice_rel.setOnClickListener(this);
        my_order_rel.setOnClickListener(this);
        about_sanlian_rel.setOnClickListener(this);

        // The avatar tap starts the pick, upload and update sequence handled in onClick and
        // onActivityResult.
        info_avatar_riv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the picker settings again every time the screen returns to the foreground.
        initImagePicker();

    }

    private void upDateInfo() {
        // Values are joined straight into the labels, so a null from a getter would show as the
        // text "null". For example, an age of 25 is shown as the age label, then 25, then the
        // years suffix.
        info_age_tv.setText("年龄 " + loginUserInfoBean.getAge() + "岁");
        info_height_tv.setText("身高 " + loginUserInfoBean.getHeight() + "cm");
        info_weight_tv.setText("体重 " + loginUserInfoBean.getWeight() + "kg");

        info_num_tv.setText("背号 " + loginUserInfoBean.getClubnumber());

        String clubposition = loginUserInfoBean.getClubposition();
        // Only the position falls back to "--" when null or empty. The other fields are shown as
        // stored.
        if (clubposition == null || clubposition.length() == 0) {
            clubposition = "--";
        }
        info_position_tv.setText("位置 " + clubposition);

        String avatar = loginUserInfoBean.getAvatar();
        PicUtil.displayImage(avatar, info_avatar_riv);

        String has_team = loginUserInfoBean.getHas_team();
        // The value "0" shows the member label, and any other value shows the captain label.
        if (has_team.equals("0")) {
            info_identity_tv.setText("队员");
        } else {
            info_identity_tv.setText("队长");
        }

        info_name_riv.setText(loginUserInfoBean.getNickname());

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing. Each row except the avatar and back button only opens
        // its screen.
        switch (v.getId()) {
            case R.id.about_sanlian_rel:
                openActivity(AboutSanlianActivity.class);
                break;
            case R.id.title_back_img:
                finish();
                break;
            case R.id.info_avatar_riv:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Request code 1 is what onActivityResult checks before uploading.
                startActivityForResult(intent, 1);
                break;
            case R.id.person_info_rel:
                openActivity(PersonInfoActivity.class);
                break;
            case R.id.my_team_rel:
                openActivity(MyTeamActivity.class);
                break;
            case R.id.my_medal_rel:
                openActivity(MyMedalActivity.class);
                break;
            case R.id.my_follow_rel:
                openActivity(MyFollowActivity.class);
                break;
            case R.id.my_hot_rel:
                openActivity(MyHotActivity.class);
                break;
            case R.id.my_wallet_rel:
                openActivity(MyWalletActivity.class);
                break;
            case R.id.my_notice_rel:
                openActivity(MyNewsActivity.class);
                break;
            case R.id.my_order_rel:
                openActivity(MyOrderActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code is handled, so any other result code returns with no
        // message. Within it, missing data or a request code other than 1 shows a "no data" toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // With multi-select off, only the first picked image is used, and its path becomes
                // a one-element file list.
                File file = new File(images.get(0).path);
                ArrayList<File> files = new ArrayList<File>();
                files.add(file);

                // "user" is the module name passed to the upload service along with the file list.
                uploadImg("user", files);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadImg(String module, ArrayList<File> files) {
        // This dialog stays up across the upload, avatar-update and info-fetch requests. Each
        // error path dismisses it, and on success getMyInfo dismisses it in its finally block.
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, module, files, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when "code" is absent, so a reply without a code counts as an
                    // error and is turned into a message through ConfigsForNetStatus.
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        String data = jsonObject.optString("data");

                        Gson gson = new Gson();
                        // The "data" string is parsed as a JSON array of UploadImgBean, and only
                        // element 0 is kept. An empty array throws in get(0), and the catch below
                        // handles it.
                        ArrayList<UploadImgBean> uploadImgBeans = gson.fromJson(data, new TypeToken<List<UploadImgBean>>() {
                        }.getType());
                        uploadImgBean = uploadImgBeans.get(0);
                        uploadUserAvatar();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                    }

                } catch (Exception e) {
                    // Any parse failure shows the exception text and closes the dialog, so the
                    // sequence stops here.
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

    /**
     * Sends the uploaded URL as the new avatar and stores the user object the server returns. On
     * success it leaves the dialog open and moves on to getMyInfo.
     */
    private void uploadUserAvatar() {
        UserService.updateUserAvatar(context, uploadImgBean.getUrl(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        String data = jsonObject.optString("data");

                        Gson gson = new Gson();
                        // This local variable shadows the field, so only storage is updated here
                        // and the field keeps the previous snapshot.
                        LoginUserInfoBean loginUserInfoBean = gson.fromJson(data, new TypeToken<LoginUserInfoBean>() {
                        }.getType());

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

    /**
     * Fetches the user's info again, stores it, and on success updates only the avatar view here.
     * The text views are left unchanged until initData runs again.
     */
    private void getMyInfo() {
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        String data = jsonObject.optString("data");

                        Gson gson = new Gson();
                        LoginUserInfoBean loginUserInfoBean = gson.fromJson(data, new TypeToken<LoginUserInfoBean>() {
                        }.getType());
                        LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);
                        // Reads the avatar back from storage right after saving it, so the image
                        // shown matches what was stored.
                        PicUtil.displayImage(LoginUserInfoUtil.getLoginUserInfoBean(context).getAvatar(), info_avatar_riv);
                        // Posts under the "upDateMainUserInfo" tag so a subscriber registered for
                        // that tag can refresh itself. The tag picks the receiver.
                        EventBus.getDefault().post("bbb", "upDateMainUserInfo");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }

                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // The finally block closes the dialog after a success, a server error code or
                    // a parse exception.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops deliveries to this destroyed activity, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Lets another component close this screen by posting this tag. The message is ignored.
     */
    @Subscriber(tag = "finishPersonCenterActivity")
    private void finishPersonCenterActivity(String msg) {
        finish();
    }

    /**
     * Runs the same dot checks as initData without reloading storage. The profile dot uses the
     * field snapshot, while the notice count is read fresh from NewsPointUtil.
     */
    @Subscriber(tag = "updatePersonCenterActivityPointState")
    private void updatePersonCenterActivityPointState(String msg) {

        String height = loginUserInfoBean.getHeight();//身高
        String weight = loginUserInfoBean.getWeight();//体重
        String birthday = loginUserInfoBean.getBirthday();//生日

        if (height != null && weight != null && birthday != null && height.length() != 0 && weight.length() != 0 && birthday.length() != 0) {
            person_info_dot_iv.setVisibility(View.GONE);
        } else {
            person_info_dot_iv.setVisibility(View.VISIBLE);
        }

        int all_point = NewsPointUtil.getNewsPointBean(context).getAll_point();
        if (all_point <= 0) {
            my_notice_dot_iv.setVisibility(View.GONE);
        } else {
            my_notice_dot_iv.setVisibility(View.VISIBLE);
        }
    }

}
