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
import android.widget.LinearLayout;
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
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.TeamTypeBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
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

public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private RoundImageView team_logo_riv;
    private TextView team_logo_tv;
    private EditText team_name_et;
    private RelativeLayout club_rel;
    private TextView club_tv;
    private EditText team_short_name_et;
    private RelativeLayout create_time_rel;
    private TextView create_time_tv_2;
    private RelativeLayout area_rel;
    private TextView area_tv_2;
    private EditText brief_et;
    private OptionsPickerView pvOptionsForTeamType; //球队类型弹窗
    private AddTeamLogoPopupWindow addTeamLogoPopupWindow;    //添加球队徽标弹窗
    private TimePickerView pvTime;  //时间弹窗
    private ImagePicker imagePicker;

    private String teamLogoLocalUrl = "";
    /**
     * Team-type wheel data: the Temps lists give the first and third columns a single blank entry,
     * while the Items lists give the second column the three real types, so a selection is read
     * from the second column only.
     */
    private ArrayList<TeamTypeBean> optionsForTeamType1Temps = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Temps = new ArrayList<>();
    private ArrayList<TeamTypeBean> optionsForTeamType1Items = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Items = new ArrayList<>();

    private ImageView submit_iv;
    /**
     * Set only in createTeam from the shown type text, as "0", "1" or "2", matching the ids given
     * in initTeamTypes.
     */
    private String teamType = "";
    /**
     * Last date chosen in the date wheel; while it is null the wheel opens on today's date.
     */
    private Date dateTemp = null;
    private LinearLayout check_ll;
    private ImageView check_iv;
    private TextView check_tv;
    private UploadImgBean uploadImgBean;
    /**
     * The three region ids stay null until the address picker's listener fires; the area text is
     * also changed only in that listener, and createTeam checks that text before sending the ids.
     */
    private String province_id;  //省Id
    private String city_id;     //城市Id
    private String county_id;   //县Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        // Registered before the views and pickers are set up so the logo subscriber can receive
        // events for the whole life of the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must run before initListener, which attaches this activity as click listener to
        // the views looked up there.
        initView();
        initData();
        initListener();

        // The dialog stays up until the Handler below receives its message; reading and parsing
        // region.json on a separate thread keeps that work off the main thread.
        showProgressDialog("请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addressInfos = loadAddressInfoFromAssets(CreateTeamActivity.this.context);
                try {
                    // trim() drops leading and trailing whitespace before Gson parses the list of
                    // provinces; if parsing throws, the exception is printed and no message is
                    // sent.
                    addressBeens = new Gson().fromJson(addressInfos.trim(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; its
     * message moves control back to the main thread, where the dialog is closed and the address
     * picker is built.
     */
    Handler loadAddressInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
           initAddress();
        }

    };
    private OptionsPickerView pvOptionsForAddress;
    /**
     * Filled by the background thread before the message is sent, and read by initAddress only
     * after that message arrives.
     */
    private ArrayList<AddressBean> addressBeens;
    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> optionsForAddress3Items = new ArrayList<>();
    /**
     * Builds three parallel lists for the picker: level one holds the provinces, level two at
     * index i holds the cities of province i, and level three at [i][j] holds the counties of city
     * j of province i. For example, a province with two cities having 3 and 5 counties adds one
     * list of 2 cities and one list holding lists of 3 and 5 counties. The casts hold only when
     * getCities and getCounties return ArrayList instances.
     */
    private void initAddress() {
        pvOptionsForAddress = new OptionsPickerView<>(this);
        optionsForAddress1Items.addAll(addressBeens);
        for (int i = 0; i < optionsForAddress1Items.size(); i++) {//遍历省份
            AddressBean addressBean = optionsForAddress1Items.get(i);
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>) addressBean.getCities();
            optionsForAddress2Items.add(cities);
        }
        //遍历地市
        for (int k = 0; k < optionsForAddress2Items.size(); k++) {
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(k);
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<>();
            //遍历县
            for (int j = 0; j < cities.size(); j++) {
                AddressBean.City city = cities.get(j);
                ArrayList<AddressBean.County> counties = (ArrayList<AddressBean.County>) city.getCounties();
                options3Items_temp.add(counties);
            }
            optionsForAddress3Items.add(options3Items_temp);
        }

        // The setup below starts the wheels on the province at index 22 with its first city and
        // first county, so the parsed list needs at least 23 provinces for that index to exist.
        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items, optionsForAddress3Items, true);
        pvOptionsForAddress.setTipText("选择地区");
        // 设置是否循环滚动
        pvOptionsForAddress.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptionsForAddress.setSelectOptions(22, 0, 0);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three indexes walk the same nested lists built above, so the county is found
                // at level three [options1][option2][options3]. The ids are kept for createTeam
                // and the names are shown joined by dashes as province-city-county.
                AddressBean addressBean = optionsForAddress1Items.get(options1);
                AddressBean.City city = optionsForAddress2Items.get(options1).get(option2);
                AddressBean.County county = optionsForAddress3Items.get(options1).get(option2).get(options3);
                province_id = addressBean.getProvince_id();
                city_id = city.getCity_id();
                county_id = county.getCounty_id();
                area_tv_2.setText(addressBean.getProvince() + "-" + city.getCity() + "-" + county.getCounty());
            }
        });
    }

    /**
     * Reads the whole asset line by line and joins the lines without separators, which keeps JSON
     * valid. On an IOException it returns whatever was read before the failure, possibly an empty
     * string. Only the InputStream is closed in finally.
     */
    private static String loadAddressInfoFromAssets(Context context) {
        String addressInfo = "";
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("region.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                addressInfoBuffer.append(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        addressInfo = addressInfoBuffer.toString();
        return addressInfo;
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("创建球队");
        //第一行
        team_logo_riv = (RoundImageView) findViewById(R.id.team_logo_riv);
        team_logo_tv = (TextView) findViewById(R.id.team_logo_tv);
        //第二行
        club_rel = (RelativeLayout) findViewById(R.id.club_rel);
        club_tv = (TextView) findViewById(R.id.club_tv);
        //第三行
        create_time_rel = (RelativeLayout) findViewById(R.id.create_time_rel);
        create_time_tv_2 = (TextView) findViewById(R.id.create_time_tv_2);
        //第四行
        area_rel = (RelativeLayout) findViewById(R.id.area_rel);
        area_tv_2 = (TextView) findViewById(R.id.area_tv_2);
        //第五行队名
        team_name_et = (EditText) findViewById(R.id.team_name_et);
        //第六行简称
        team_short_name_et = (EditText) findViewById(R.id.team_short_name_et);
        //球队经历
        brief_et = (EditText) findViewById(R.id.brief_et);
        //同意契约
        check_ll = (LinearLayout) findViewById(R.id.check_ll);
        check_iv = (ImageView) findViewById(R.id.check_iv);
        check_tv = (TextView) findViewById(R.id.check_tv);
        //提交按钮
        submit_iv = (ImageView) findViewById(R.id.submit_iv);
    }

    /**
     * Sets up the image picker and the team-type and date pickers; none of these depend on the
     * region asset, so they are ready before the address picker is.
     */
    private void initData() {
        initImagePicker();
        initTeamTypes();
        initCreateTimes();
    }

    //成立时间弹窗
    private void initCreateTimes() {
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The year wheel spans the twenty years up to the current one: if the current year is Y,
        // the choices run from Y-20 to Y.
        pvTime.setRangeForYear(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // dateTemp is still null when this runs from onCreate, so the wheel starts on today;
        // onClick makes the same choice each time the wheel is opened.
        if (dateTemp != null) pvTime.setTime(dateTemp);
        else pvTime.setTime(new Date());
        pvTime.setTipImg(R.mipmap.select_create_time_ic);
        pvTime.setTipText("成立时间");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Keeping the Date lets the wheel reopen on the last choice; the text view gets
                // the formatted form, which createTeam later reads back and passes to
                // TimeUtil.getTime.
                dateTemp = date;
                create_time_tv_2.setText(getTime(date));
            }
        });
    }

    /**
     * Formats with the pattern yyyy-MM-dd, giving a four-digit year and a two-digit month and day
     * joined by dashes; a new formatter is built on every call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    ////初始化球队类型选择器
    private void initTeamTypes() {

        // Builds the three real types with ids "0", "1" and "2" in that order; these ids match the
        // teamType values createTeam derives from the displayed text.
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
        // The single blank entry fills the first and third columns, so the picker has a position
        // to show beside the real types.
        for (int i = 0; i < 1; i++) {

            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            teamTypeBean.setDescribe("");
            optionsForTeamType1Temps.add(teamTypeBean);
        }
        pvOptionsForTeamType = new OptionsPickerView<>(this);
        // The second-column list has one inner list, the three types, at index 0; the third column
        // is a list holding the Temps list, so it also has a single position at index 0.
        optionsForTeamType2Items.add(optionsForTeamType1Items);
        optionsForTeamType2Temps.add(optionsForTeamType1Temps);
        optionsForTeamType3Temps.add(optionsForTeamType2Temps);
        pvOptionsForTeamType.setPicker(optionsForTeamType1Temps, optionsForTeamType2Items, optionsForTeamType3Temps, false);
        pvOptionsForTeamType.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForTeamType.setTipText("选择类型");
        // 设置是否循环滚动
        pvOptionsForTeamType.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptionsForTeamType.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptionsForTeamType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 can only be 0 because the first column has one entry, so option2 alone
                // picks the type. Only its description is shown, and createTeam maps that text
                // back to an id.
                TeamTypeBean teamTypeBean = optionsForTeamType2Items.get(options1).get(option2);
                club_tv.setText(teamTypeBean.getDescribe());
            }
        });
    }

    //初始化选择图片的库
    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings apply to the grid opened from
        // openAddTeamLogoPopupWindow. Single mode with cropping enabled and a circular crop frame
        // returns one image, which onActivityResult reads at index 0.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);        //裁剪框的形状
    }

    ///添加监听事件
    private void initListener() {
        title_back_img.setOnClickListener(this);
        team_logo_riv.setOnClickListener(this);
        submit_iv.setOnClickListener(this);
        club_rel.setOnClickListener(this);
        create_time_rel.setOnClickListener(this);
        area_rel.setOnClickListener(this);
        check_iv.setOnClickListener(this);
        check_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, before any picker, popup or screen is opened
        // by the branches below.
        ActivitySwitchManager.hideKeyboard(context);
        Bundle bundleToBookingJudgeExplain = null;
        switch (v.getId()) {
            case R.id.check_tv:
                bundleToBookingJudgeExplain = new Bundle();
                bundleToBookingJudgeExplain.putString("type_id", "4");
                openActivity(BookingJudgeExplainActivity.class, bundleToBookingJudgeExplain);
                break;
            case R.id.check_iv:
                // The selected state of check_iv is the only record of agreement; createTeam
                // refuses to submit unless it is selected.
                if (check_iv.isSelected()) {
                    check_iv.setSelected(false);
                } else {
                    check_iv.setSelected(true);
                }
                break;
            case R.id.area_rel:
                // pvOptionsForAddress is assigned only in initAddress, after the region asset has
                // been parsed.
                pvOptionsForAddress.show();
                break;

            case R.id.create_time_rel:
                if (dateTemp != null) pvTime.setTime(dateTemp);
                else pvTime.setTime(new Date());
                pvTime.show();
                break;
            case R.id.club_rel:
                pvOptionsForTeamType.show();
                break;

            case R.id.team_logo_riv:
                openAddTeamLogoPopupWindow();
                break;
            case R.id.title_back_img:
                finish();
                break;
            case R.id.submit_iv:
                if (teamLogoLocalUrl.length() > 0) {
                    if (teamLogoLocalUrl.startsWith("http://")) {
                        uploadImgBean = new UploadImgBean();
                        uploadImgBean.setUrl(teamLogoLocalUrl);
                        createTeam();
                    } else {
                        File file = new File(teamLogoLocalUrl);
                        ArrayList<File> files = new ArrayList<File>();
                        files.add(file);
                        uploadImg("ball_team", files);
                    }
                } else {
                    ToastUtil.showShortToast(context, "请添加队徽");
                }
                break;
            default:
                break;
        }
    }


    @Subscriber(tag = "upDateTeamLogoLocalUrl")
    private void upDateTeamLogoLocalUrl(String localUrl) {
        teamLogoLocalUrl = localUrl;
        PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
        team_logo_tv.setVisibility(View.GONE);
        // The hint text is hidden and its background cleared, so only the round logo image shows.
        team_logo_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
    }

    //上传图片
    private void uploadImg(String module, ArrayList<File> files) {
        // The dialog is left open on success because createTeam continues the same chain and
        // closes it itself, either on a failed check or when buildTeam answers.
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, module, files, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A code of 200 means success; any other code is turned into a message through
                    // ConfigsForNetStatus. Only the first item of the data list is used, since one
                    // file was sent.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ArrayList<UploadImgBean> uploadImgBeans = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<UploadImgBean>>() {
                        }.getType());
                        uploadImgBean = uploadImgBeans.get(0);
                        createTeam();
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
     * Reads every field, then checks them in order: type, creation date, area, name and short
     * name, then agreement. The first failing check shows a toast, closes the progress dialog and
     * stops. The first three checks fail while the text still equals its prompt string. Only when
     * all of them pass is buildTeam called with the logo URL and the region ids.
     */
    private void createTeam() {
        String teamNameString = team_name_et.getText().toString().trim();
        String clubString = club_tv.getText().toString().trim();
        String teamShortNameString = team_short_name_et.getText().toString().trim();
        String createTimeString = create_time_tv_2.getText().toString().trim();
        String areaString = area_tv_2.getText().toString().trim();
        String briefString = brief_et.getText().toString().trim();
        //判断参数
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
        } else if (!check_iv.isSelected()) {
            ToastUtil.showShortToast(context, "请先同意三联球战协议");
            dismissProgressDialog();
        } else {
            // Maps the displayed type back to its id: "FC" gives "1", for example, and any text
            // other than the first two types gives "2".
            if (clubString.equals("俱乐部")) {
                teamType = "0";
            } else if (clubString.equals("FC")) {
                teamType = "1";
            } else {
                teamType = "2";
            }
            BallTeamService.buildTeam(context,
                    uploadImgBean.getUrl(),
                    teamNameString,
                    teamType,
                    briefString,
                    TimeUtil.getTime(createTimeString, 1),
                    province_id,  //省Id
                    city_id,     //城市Id
                    county_id,
                    teamShortNameString,
                     new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                // On success this opens the tip screen with the team name, closes
                                // the form and posts "update" under two tags for subscribers of
                                // those tags. Dismissing the dialog in finally covers success,
                                // error codes and parse failures alike.
                                if (code == 200) {
                                    Bundle bundleToCreateTeamTip = new Bundle();
                                    bundleToCreateTeamTip.putString("teamName", team_name_et.getText().toString().trim());
                                    openActivity(CreateTeamTipActivity.class, bundleToCreateTeamTip);
                                    finish();
                                    EventBus.getDefault().post("update", "updateMyTeam");
                                    EventBus.getDefault().post("update", "upDateTeamsFragment");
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

    }


    //打开添加球队徽标弹窗
    private void openAddTeamLogoPopupWindow() {
        // A new popup is built on each tap. Its default option opens AddDefaultTeamLogoActivity,
        // and its album option starts the image grid with request code 1, which onActivityResult
        // checks; after either click the popup is dismissed.
        addTeamLogoPopupWindow = new AddTeamLogoPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.default_tv:
                        openActivity(AddDefaultTeamLogoActivity.class);//默认图片
                        break;
                    case R.id.album_tv:
                        Intent intent = new Intent(context, ImageGridActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                }
                addTeamLogoPopupWindow.dismiss();
            }
        });
        // Anchored to the window's decor view and shown at the bottom, centred horizontally.
        addTeamLogoPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is accepted only when the result code is the picker's RESULT_CODE_ITEMS and the
        // request code is 1, which is the code used in openAddTeamLogoPopupWindow.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                // The picker's results are read from EXTRA_RESULT_ITEMS. Single mode means index
                // 0 is the chosen image.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                teamLogoLocalUrl = images.get(0).path;
                // Makes the same display changes as upDateTeamLogoLocalUrl; the picked local path
                // becomes the file uploaded on submit.
                PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
                team_logo_tv.setVisibility(View.GONE);
                team_logo_tv.setBackgroundColor(getResources().getColor(R.color.transparent_color));
            } else {
                Toast.makeText(CreateTeamActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would still hold this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
