package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean;
import com.garbenor.qiuchang.entitys.TeamTypeBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.AddTeamLogoPopupWindow;
import com.garbenor.qiuchang.views.RoundImageView;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EditTeamsInformationActivity extends HeaderActivity {

    private TextView tv_title_name;
    private TextView tv_choose_time;
    private TextView tv_choose_type;
    private TextView tv_choose_address;
    private ImageView iv_sure;
    private EditText team_name_et;
    private EditText team_short_name_et;
    private RoundImageView team_logo_riv;
    private TextView team_logo_tv;
    private ImageView submit_iv;

    private TimePickerView pvTime;
    /**
     * Last founding date chosen or loaded from the team; null when create_time could not be
     * parsed, in which case the picker opens on today.
     */
    private Date dateTemp = null;
    /**
     * Type picker data: the Temps lists hold one blank placeholder entry for the first and third
     * columns, while optionsForTeamType2Items wraps the three real type entries as the second
     * column.
     */
    private ArrayList<TeamTypeBean> optionsForTeamType1Temps = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Temps = new ArrayList<>();
    private ArrayList<TeamTypeBean> optionsForTeamType1Items = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Items = new ArrayList<>();
    private String teamType = "";
    private OptionsPickerView pvOptionsForTeamType;
    private ArrayList<AddressBean> addressBeens;
    /**
     * The three address lists run in parallel: index i of the first level matches list i of the
     * second level, whose index j matches list [i][j] of the third level.
     */
    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>>
            optionsForAddress3Items = new ArrayList<>();
    private OptionsPickerView pvOptionsForAddress;

    private ImagePicker imagePicker;
    private AddTeamLogoPopupWindow addTeamLogoPopupWindow;

    /**
     * Either a remote logo URL (the team's current logo) or a local file path chosen later;
     * onClick decides from this value whether an upload is needed.
     */
    private String teamLogoLocalUrl = "";
    /**
     * Holds the logo URL that updateTeam sends; it must be set before updateTeam runs, either in
     * onClick or from the upload response.
     */
    private UploadImgBean uploadImgBean;

    private TeamDetailBean teamDetailBean;

    /**
     * Created with the activity on the UI thread, so handleMessage, and therefore initAddress,
     * runs on the UI thread after the worker thread has filled addressBeens.
     */
    Handler loadAddressInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            initAddress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_teams_information);
        // initView must run first because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }


    /**
     * 初始化界面组件
     */
    private void initView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_type = (TextView) findViewById(R.id.tv_choose_type);
        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        iv_sure = (ImageView) findViewById(R.id.iv_sure);
        team_name_et = (EditText) findViewById(R.id.team_name_et);
        team_short_name_et = (EditText) findViewById(R.id.team_short_name_et);
        team_logo_riv = (RoundImageView) findViewById(R.id.team_logo_riv);
        team_logo_tv = (TextView) findViewById(R.id.team_logo_tv);
        submit_iv = (ImageView) findViewById(R.id.submit_iv);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        tv_title_name.setText("编辑球队信息");
        // The team being edited; every later field lookup goes through getBall_team() on this
        // bean, so the extra must be present.
        teamDetailBean = (TeamDetailBean) getIntent().getSerializableExtra("teamDetailBean");

        teamLogoLocalUrl = teamDetailBean.getBall_team().getLogo();
        PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
        // The hint label is hidden because a logo is already shown.
        team_logo_tv.setVisibility(View.GONE);
        team_name_et.setText(teamDetailBean.getBall_team().getName());
        team_short_name_et.setText(teamDetailBean.getBall_team().getShort_name());
        // The dialog stays up until loadAddressInfohandler gets its message, which is sent only
        // when parsing does not throw.
        showProgressDialog("请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addressInfos = loadAddressInfoFromAssets(context);
                try {
                    // Gson builds the list from the whole file text; trim drops surrounding
                    // whitespace first.
                    addressBeens = new Gson().fromJson(addressInfos.trim(),
                            new TypeToken<List<AddressBean>>() {
                            }.getType());
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        initImagePicker();
        initTeamTypes();
        initCreateTimes();
    }


    /**
     * 界面点击监听事件
     */
    private void initListener() {
        tv_choose_time.setOnClickListener(this);
        tv_choose_type.setOnClickListener(this);
        tv_choose_address.setOnClickListener(this);
        iv_sure.setOnClickListener(this);
        team_logo_riv.setOnClickListener(this);
    }


    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.team_logo_riv:

                openAddTeamLogoPopupWindow();

                break;
            case R.id.tv_choose_time:
                // Each time it opens, the picker is reset to the last chosen date, so a scroll
                // that was cancelled does not stick.
                if (dateTemp != null) {
                    pvTime.setTime(dateTemp);
                } else {
                    pvTime.setTime(new Date());
                }
                pvTime.show();
                break;
            case R.id.tv_choose_type:
                pvOptionsForTeamType.show();
                break;
            case R.id.tv_choose_address:
                pvOptionsForAddress.show();
                break;
            case R.id.iv_sure:
                if (teamLogoLocalUrl.length() > 0) {
                    if (teamLogoLocalUrl.startsWith("http://")) {
                        uploadImgBean = new UploadImgBean();
                        uploadImgBean.setUrl(teamLogoLocalUrl);
                        updateTeam();
                    } else {
                        File file = new File(teamLogoLocalUrl);
                        ArrayList<File> files = new ArrayList<>();
                        files.add(file);
                        uploadImg("ball_team", files);
                    }
                } else {
                    ToastUtil.showShortToast(context, "请添加队徽");
                }
                break;
        }
    }

    /**
     * 初始化地址数据
     */
    private void initAddress() {
        // Finds the team's saved province, city and county in the parsed list to preselect the
        // picker and build the label. If no province id matches, the picker falls back to province
        // index 22 and the label stays empty.
        int province_position = 22;
        int city_position = 0;
        int county_position = 0;
        String address = "";
        for (int i = 0; i < addressBeens.size(); i++) {
            AddressBean addressBean = addressBeens.get(i);
            if (addressBean.getProvince_id().equals(teamDetailBean.getBall_team().getProvince_id
                    ())) {
                province_position = i;
                address = addressBean.getProvince();
                List<AddressBean.City> cities = addressBean.getCities();
                // The city loop does not break, so a later city with the same id would overwrite
                // city_position and append its name again.
                for (int j = 0; j < cities.size(); j++) {
                    AddressBean.City city = cities.get(j);
                    if (city.getCity_id().equals(teamDetailBean.getBall_team()
                            .getCity_id())) {
                        city_position = j;
                        address = address + "-" + city.getCity();
                        List<AddressBean.County> counties = city.getCounties();
                        for (int k = 0; k < counties.size(); k++) {
                            // county_position is set before the id test, so with no matching
                            // county it ends on the last index; for example, with three counties
                            // and a match at k = 1 it stays 1, but with no match it becomes 2.
                            county_position = k;
                            AddressBean.County county = counties.get(k);
                            if (county.getCounty_id().equals(teamDetailBean.getBall_team()
                                    .getCounty_id())) {
                                address = address + "-" + county.getCounty();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The ids start as the team's saved values, so an update without a new address choice
        // sends the same region back; the select listener below replaces them.
        province_id = teamDetailBean.getBall_team().getProvince_id();
        city_id = teamDetailBean.getBall_team().getCity_id();
        county_id = teamDetailBean.getBall_team().getCounty_id();
        tv_choose_address.setText(address);
        pvOptionsForAddress = new OptionsPickerView<>(this);
        optionsForAddress1Items.addAll(addressBeens);
        for (int i = 0; i < optionsForAddress1Items.size(); i++) {
            // The cast relies on getCities() returning an ArrayList, which is what Gson builds for
            // List fields.
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>)
                    optionsForAddress1Items.get(i).getCities();
            optionsForAddress2Items.add(cities);
        }
        for (int i = 0; i < optionsForAddress2Items.size(); i++) {
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(i);
            ArrayList<ArrayList<AddressBean.County>>
                    options3Items_temp = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                ArrayList<AddressBean.County> counties = (ArrayList<AddressBean.County>) cities.get(j).getCounties();
                options3Items_temp.add(counties);
            }
            optionsForAddress3Items.add(options3Items_temp);
        }
        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items,
                optionsForAddress3Items, true);
        pvOptionsForAddress.setTipText("选择地区");
        pvOptionsForAddress.setCyclic(false, false, false);
        pvOptionsForAddress.setSelectOptions(province_position, city_position, county_position);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three indices walk the parallel lists: options1 picks the province,
                // [options1][option2] the city, and [options1][option2][options3] the county.
                AddressBean addressBean = optionsForAddress1Items.get(options1);
                AddressBean.City city = optionsForAddress2Items.get(options1).get(option2);
                AddressBean.County county = optionsForAddress3Items.get(options1)
                        .get(option2).get(options3);
                province_id = addressBean.getProvince_id();
                city_id = city.getCity_id();
                county_id = county.getCounty_id();
                tv_choose_address.setText(addressBean.getProvince() + "-" + city.getCity() + "-" +
                        county.getCounty());
            }
        });

    }

    /**
     * 加载Assets文件夹下的地址文件
     */
    private static String loadAddressInfoFromAssets(Context context) {
        // Reads the asset as UTF-8 line by line and joins the lines without separators, which JSON
        // tolerates; after an IOException it returns whatever text was read before the failure.
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("region.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String info;
            while ((info = bufferedReader.readLine()) != null) {
                addressInfoBuffer.append(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the underlying stream is closed; closing it ends the use of the reader wrapped
            // around it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return addressInfoBuffer.toString();
    }


    /**
     * 初始化成立时间
     */
    private void initCreateTimes() {
        try {
            // create_time is a count of seconds, and appending "000" turns it into milliseconds;
            // for example, "1500000000" becomes 1500000000000L. Formatting and then parsing with
            // yyyy-MM-dd cuts the time of day off, leaving midnight local time.
            String create_time = teamDetailBean.getBall_team().getCreate_time();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Long time = new Long(create_time + "000");
            String d = format.format(time);
            dateTemp = format.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dateTemp != null) {
            tv_choose_time.setText(getTime(dateTemp));
        }
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Years run from twenty years before the current year up to the current year, so a current
        // year Y gives Y-20 to Y.
        pvTime.setRangeForYear(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        if (dateTemp != null) {
            pvTime.setTime(dateTemp);
        } else {
            pvTime.setTime(new Date());
        }
        pvTime.setTipImg(R.mipmap.select_create_time_ic);
        pvTime.setTipText("成立时间");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dateTemp = date;
                tv_choose_time.setText(getTime(date));
            }
        });
    }

    /**
     * The yyyy-MM-dd text written to tv_choose_time is what updateTeam reads back and passes to
     * TimeUtil.getTime.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 初始化球队类型
     */
    private void initTeamTypes() {
        // The type code must be a numeric string, otherwise parseInt throws here. 0 shows 俱乐部, 1
        // shows FC, and any other number shows 队, which matches the mapping updateTeam uses to
        // turn the label back into a code.
        int type = Integer.parseInt(teamDetailBean.getBall_team().getType());
        if (type == 0) {
            tv_choose_type.setText("俱乐部");
        } else if (type == 1) {
            tv_choose_type.setText("FC");
        } else {
            tv_choose_type.setText("队");
        }
        // The ids 0 to 2 follow the loop index, so each describe text pairs with the same code
        // that updateTeam sends for that label.
        for (int i = 0; i < 3; i++) {
            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            switch (i) {
                case 0:
                    teamTypeBean.setDescribe("俱乐部");
                    break;
                case 1:
                    teamTypeBean.setDescribe("FC");
                    break;
                case 2:
                    teamTypeBean.setDescribe("队");
                    break;
            }
            optionsForTeamType1Items.add(teamTypeBean);
        }
        for (int i = 0; i < 1; i++) {
            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            teamTypeBean.setDescribe("");
            optionsForTeamType1Temps.add(teamTypeBean);
        }
        pvOptionsForTeamType = new OptionsPickerView<>(this);
        optionsForTeamType2Items.add(optionsForTeamType1Items);
        optionsForTeamType2Temps.add(optionsForTeamType1Temps);
        optionsForTeamType3Temps.add(optionsForTeamType2Temps);
        // The one-entry Temps list is the first column, so the three real types appear in the
        // second column and options1 is always 0 in the listener.
        pvOptionsForTeamType.setPicker(optionsForTeamType1Temps, optionsForTeamType2Items,
                optionsForTeamType3Temps, false);
        pvOptionsForTeamType.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForTeamType.setTipText("选择类型");
        pvOptionsForTeamType.setCyclic(false, false, false);
        // The picker always opens on the first type, 俱乐部, whatever the team's current type; only a
        // selection changes the label.
        pvOptionsForTeamType.setSelectOptions(0, 0, 0);
        pvOptionsForTeamType.setOnoptionsSelectListener(new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only the label changes here; updateTeam derives teamType from this text when it
                // submits.
                TeamTypeBean teamTypeBean = optionsForTeamType2Items.get(options1).get(option2);
                tv_choose_type.setText(teamTypeBean.getDescribe());
            }
        });
    }

    /**************************以下是更新球队信息得相关处理****************************************/

    private String province_id;
    private String city_id;
    private String county_id;

    /**
     * 更新球队信息
     */
    private void updateTeam() {
        // Reads the current form state from the views rather than from fields; the intro is not
        // editable here and is sent back unchanged from the team bean.
        String teamNameString = team_name_et.getText().toString().trim();
        String clubString = tv_choose_type.getText().toString().trim();
        String teamShortNameString = team_short_name_et.getText().toString().trim();
        String createTimeString = tv_choose_time.getText().toString().trim();
        String areaString = tv_choose_address.getText().toString().trim();
        String briefString = teamDetailBean.getBall_team().getIntro();

        // Each label is compared with its placeholder text; a label still equal to its placeholder
        // means nothing was chosen. Every rejection closes the progress dialog that uploadImg may
        // have opened.
        if (clubString.equals("选择类型")) {
            ToastUtil.showShortToast(context, "请选择球队类型");
            dismissProgressDialog();
        } else if (createTimeString.equals("选择成立时间")) {
            ToastUtil.showShortToast(context, "请选择成立时间");
            dismissProgressDialog();
        } else if (areaString.equals("选择球队所属区域")) {
            ToastUtil.showShortToast(context, "请选择球队所属区域");
            dismissProgressDialog();
        } else if (teamNameString.length() == 0 || teamShortNameString.length() == 0) {
            ToastUtil.showShortToast(context, "信息不完整");
            dismissProgressDialog();
        } else {

            // Maps the label back to the server's type code: 俱乐部 gives "0", FC gives "1", and any
            // other text gives "2".
            if (clubString.equals("俱乐部")) {
                teamType = "0";
            } else if (clubString.equals("FC")) {
                teamType = "1";
            } else {
                teamType = "2";
            }

            BallTeamService.updateBallTeam(context, teamDetailBean.getBall_team().getBall_team_id
                            (),
                    uploadImgBean.getUrl(), teamNameString,
                    teamType, briefString, TimeUtil.getTime(createTimeString, 1),
                    province_id, city_id, county_id, teamShortNameString, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String
                                responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    // On code 200 the caller gets RESULT_OK, and three EventBus
                                    // tags receive "update" so other screens can refresh before
                                    // this one finishes.
                                    setResult(RESULT_OK);
                                    EventBus.getDefault().post("update", "updateTeamDetails");
                                    EventBus.getDefault().post("update", "updateMyTeam");
                                    EventBus.getDefault().post("update", "upDateTeamsFragment");
                                    ToastUtil.showShortToast(context, "已修改");
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(context, ConfigsForNetStatus
                                            .getStatusInfoByStatusCode(code));
                                }
                            } catch (Exception e) {
                                ToastUtil.showShortToast(context, e.toString());
                            } finally {
                                // Runs on every onSuccess outcome, including a server error code
                                // or a parse exception, so the dialog is always closed.
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                responseString,
                                              Throwable throwable) {
                            ToastUtil.showShortToast(context, throwable.toString());
                            dismissProgressDialog();
                        }
                    });
        }
    }


    /**************************************图片选择相关*****************************************************/

    /**
     * 初始化imagepicker
     */
    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings also apply to any other screen that
        // uses it. They allow single selection with a circular crop.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
    }

    /**
     * 上传照片
     */
    private void uploadImg(String module, ArrayList<File> imgFiles) {
        // The dialog opened here stays up through the chained updateTeam call, which is
        // responsible for closing it on success.
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, module, imgFiles, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        String data = jsonObject.optString("data");
                        // The data field is parsed as a list and only its first entry is used; an
                        // empty list makes get(0) throw, which is caught below and shown as a
                        // toast.
                        ArrayList<UploadImgBean> uploadImgBeans = new Gson().fromJson(data, new
                                TypeToken<List<UploadImgBean>>() {
                                }.getType());
                        uploadImgBean = uploadImgBeans.get(0);
                        updateTeam();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus
                                .getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {

                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }


    /**************************球队logo相关*****************************************************/


    /**
     * 添加队徽
     */
    private void openAddTeamLogoPopupWindow() {

        // The album option starts the image grid with request code 1, which onActivityResult
        // checks. The popup is dismissed after any click inside it.
        addTeamLogoPopupWindow = new AddTeamLogoPopupWindow((Activity) context,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.album_tv:
                                Intent intent = new Intent(context, ImageGridActivity.class);
                                startActivityForResult(intent, 1);
                                break;
                            case R.id.default_tv:
                                openActivity(AddDefaultTeamLogoActivity.class);
                                break;
                        }
                        addTeamLogoPopupWindow.dismiss();
                    }
                });
        addTeamLogoPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra
                        (ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi mode is off, so only the first item is taken. Its local path replaces the
                // logo, so the next confirm uploads it.
                teamLogoLocalUrl = images.get(0).path;
                PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
                team_logo_tv.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新球队logo地址
     */
    @Subscriber(tag = "upDateTeamLogoLocalUrl")
    private void upDateTeamLogoLocalUrl(String localUrl) {
        this.teamLogoLocalUrl = localUrl;
        PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
        team_logo_tv.setVisibility(View.GONE);
    }

}
