/*
 * Shows a player's entry card for one competition and lets the player add a photo to it if the
 * card has none yet. On creation the screen reads the user, team and competition from the
 * launching intent, and getCompetitionInfo then fetches the nickname, club number and any existing
 * avatar. Tapping the avatar opens the image picker, and uploadImg uploads the chosen image.
 * setuploadHeadPic then saves the returned URL to the card. One progress dialog spans both
 * requests, and uploadImgBean carries the uploaded URL from the first request to the second.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 参赛证
 */
public class EntryCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_name;
    private ImageView iv_avtor;
    private ImageView title_back_img;
    /**
     * Shared picker singleton, configured in initData before any tap can open it.
     */
    private ImagePicker imagePicker;
    private String user_id;
    private String ball_team_id;
    /**
     * Competition JSON from the "data" extra; its "title" is shown, and its "competition_id" is
     * sent with both the info query and the photo save.
     */
    private JSONObject data;
    private String ball_team_name;
    private TextView tv_match_name;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_team_name;
    /**
     * First image returned by the upload; set in uploadImg before setuploadHeadPic runs and read
     * again when that call succeeds.
     */
    private UploadImgBean uploadImgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initData writes text into them, and listeners are attached
        // last.
        setContentView(R.layout.activity_entry_card);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.title_center_text);
        iv_avtor = (ImageView) findViewById(R.id.iv_avtor);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        tv_match_name = (TextView) findViewById(R.id.tv_match_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
    }

    private void initData() {
        tv_title_name.setText("参赛证");
        initImagePicker();
        // All four extras are read here; "data" must hold a JSON object, because its fields are
        // read right away below.
        user_id = getIntent().getStringExtra("user_id");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        data = JSONObject.parseObject(getIntent().getStringExtra("data"));
        ball_team_name = getIntent().getStringExtra("ball_team_name");
        tv_match_name.setText(data.getString("title"));
        tv_team_name.setText(ball_team_name);
        // Starts the network request; the name, number and avatar fill in only when it answers.
        getCompetitionInfo(user_id, ball_team_id, data.getString("competition_id"));
    }

    private void initListener() {
        iv_avtor.setOnClickListener(this);
        title_back_img.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avtor:
                // The picker is already configured in initData, so setup only re-runs here if the
                // field is still null.
                if (imagePicker == null) {
                    initImagePicker();
                }
                Intent intent = new Intent(context, ImageGridActivity.class);
                // Request code 1 is what onActivityResult checks before treating the result as a
                // photo pick.
                startActivityForResult(intent, 1);
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; the toast below shows when such a result has no intent
        // or carries a request code other than 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi mode is off, so only the first picked item is used, wrapped in a one-item
                // list for the upload call.
                File favtor = new File(images.get(0).path);
                ArrayList<File> files = new ArrayList<File>();
                files.add(favtor);
                // "ball_team" is passed as the model name for the upload.
                uploadImg("ball_team", files);
            } else {
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sets the shared picker to one image at a time, with a camera entry and a circular crop
     * frame.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(false);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
    }

    public void getCompetitionInfo(String user_id, String team_id, String competition_id) {
        showProgressDialog("请稍后");
        EntryCardService.getCompetitionInfo(context, user_id, team_id, competition_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // optInt gives 0 when "code" is missing, so such a response takes the non-200
                // branch.
                int code = 0;
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    code = jsonObject.optInt("code");

                    if (code == 200) {
                        // Only the first entry of data.data is read; an empty array throws and
                        // ends in the catch toast.
                        JSONArray jsonArray = JSON.parseArray(jsonObject
                                .getJSONObject("data").getJSONArray("data").toString());
                        tv_name.setText(jsonArray.getJSONObject(0).getString("nickname"));
                        tv_number.setText(jsonArray.getJSONObject(0).getInteger("clubnumber") + "");
                        // The avatar stays tappable only while the card has no photo; once a photo
                        // exists, the view is disabled and the stored image is shown.
                        if (jsonArray.getJSONObject(0).getString("avatar") == null) {
                            iv_avtor.setEnabled(true);
                        } else {
                            iv_avtor.setEnabled(false);
                            PicUtil.displayImage(jsonArray.getJSONObject(0).getString("avatar"), iv_avtor);
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Dismissed in finally so the dialog closes on success, on an error code and
                    // on a parse failure alike.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }


    private void uploadImg(String model, ArrayList<File> files) {
        // On success this dialog is not closed here; it stays up until setuploadHeadPic finishes.
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, model, files, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        // The "data" field is read as a JSON array of upload results, and only the
                        // first one is kept.
                        ArrayList<UploadImgBean> imgBeans = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<UploadImgBean>>() {
                        }.getType());
                        uploadImgBean = imgBeans.get(0);
                        // Chains the second request: the uploaded URL is saved as the head picture
                        // for the same user, team and competition.
                        setuploadHeadPic(user_id, ball_team_id, data.getString("competition_id"), uploadImgBean.getUrl());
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
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * 上传头像
     */
    private void setuploadHeadPic(String user_id, String team_id, String competition_id, String head_thumb) {
        // Runs under the progress dialog that uploadImg opened and left showing.
        EntryCardService.setuploadHeadPic(context, user_id, team_id, competition_id, head_thumb, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                int code = 0;
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    code = jsonObject.optInt("code");
                    if (code == 200) {
                        // Shows the URL kept in uploadImgBean and disables the avatar, the same
                        // state getCompetitionInfo sets when a photo already exists.
                        PicUtil.displayImage(uploadImgBean.getUrl(), iv_avtor);
                        iv_avtor.setEnabled(false);
                        ToastUtil.showShortToast(EntryCardActivity.this, "添加头像成功");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    dismissProgressDialog();
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();

            }
        });
    }

}
