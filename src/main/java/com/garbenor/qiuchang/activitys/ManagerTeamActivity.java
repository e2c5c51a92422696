/*
 * Loads an existing team from the launching Intent, fills an edit form with its logo, names,
 * intro, type, founding date and region, and submits the changes to the server. onCreate fills the
 * views and pickers from the passed team. A background thread parses the bundled region list and
 * hands it to a Handler, which builds the region picker on the UI thread. On submit, a logo that
 * already has an http URL is sent as-is; any other logo path is first uploaded through
 * UpLoadService, and only after that succeeds does updateTeam send the form. The form's text views
 * double as state: updateTeam reads the team type, date and region back from the labels the
 * pickers wrote into them.
 */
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

public class ManagerTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared ImagePicker singleton, configured in initImagePicker before the album screen is
     * opened from the logo popup.
     */
    private ImagePicker imagePicker;

    /**
     * Holds the logo URL sent in the update. It is set either from an existing http logo or from
     * the first item the upload returns, and always right before updateTeam runs.
     */
    private UploadImgBean uploadImgBean;

    private AddTeamLogoPopupWindow addTeamLogoPopupWindow;

    private ImageView title_back_img;
    private TextView title_center_text;
    private RoundImageView team_logo_riv;
    private TextView team_logo_tv;
    private RelativeLayout club_rel;
    private TextView club_tv;
    private RelativeLayout create_time_rel;
    private TextView create_time_tv_2;
    private RelativeLayout area_rel;
    private TextView area_tv_2;
    private EditText team_name_et;
    private EditText team_short_name_et;
    private EditText brief_et;
    private LinearLayout check_ll;
    private ImageView check_iv;
    private TextView check_tv;
    private ImageView submit_iv;

    private String teamLogoLocalUrl = "";

    /**
     * The team type picker has three columns. Only the middle column holds real choices; the first
     * and third columns are filled from the *Temps lists, which hold a single blank entry.
     */
    private OptionsPickerView pvOptionsForTeamType;//球队类型
    private ArrayList<TeamTypeBean> optionsForTeamType1Temps = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Temps = new ArrayList<>();
    private ArrayList<TeamTypeBean> optionsForTeamType1Items = new ArrayList<>();
    private ArrayList<ArrayList<TeamTypeBean>> optionsForTeamType2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TeamTypeBean>>> optionsForTeamType3Items = new ArrayList<>();
    /**
     * Numeric type code "0", "1" or "2", derived in updateTeam from the label currently shown in
     * club_tv.
     */
    private String teamType = "";

    private TimePickerView pvTime;//成立时间
    /**
     * The chosen founding date, or null if the team's create_time could not be parsed and nothing
     * has been picked yet.
     */
    private Date dateTemp = null;

    private OptionsPickerView pvOptionsForAddress;//选择区域
    /**
     * Region ids sent in the update. They start as the team's own ids and are replaced whenever
     * the region picker reports a selection.
     */
    private String province_id;
    private String city_id;
    private String county_id;
    /**
     * The parsed contents of region.json. It is filled on a background thread and read only after
     * loadAddressInfohandler fires.
     */
    private ArrayList<AddressBean> addressBeens;
    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> optionsForAddress3Items = new ArrayList<>();

    /**
     * The team being edited, taken from the "BallTeam" Intent extra. Every initializer and
     * updateTeam assume it is present.
     */
    private TeamDetailBean.BallTeam ball_team;

    /**
     * initData must run before the address thread starts, because initAddress reads ball_team's
     * region ids. The progress dialog stays up until the handler receives the thread's message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_team);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();

        showProgressDialog("请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads and parses on a worker thread so the asset read and the Gson parse do not
                // block the UI thread. The parsed list is written to the field before the message
                // is sent.
                String addressInfos = loadAddressInfoFromAssets(context);
                try {
                    // 解析省市区
                    addressBeens = new Gson().fromJson(addressInfos.trim(),
                            new TypeToken<List<AddressBean>>() {
                            }.getType());
                    // Sent only after parsing succeeds. If parsing throws, the exception is only
                    // printed, the handler never runs and initAddress is never called.
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during activity construction, so it is bound to the main looper. This is why
     * initAddress can touch views from handleMessage.
     */
    Handler loadAddressInfohandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            initAddress();
        }
    };

    /**
     * Finds the positions of the team's province, city and county in the parsed list so the picker
     * opens on them, and builds the "province-city-county" label. It then flattens the nested list
     * into the three parallel lists the picker needs.
     */
    private void initAddress() {

        // Fallback province index used when no province id matches ball_team. City and county fall
        // back to index 0.
        int province_position = 22;
        int city_position = 0;
        int county_position = 0;
        String address = "";

        for (int i = 0; i < addressBeens.size(); i++) {
            AddressBean addressBean = addressBeens.get(i);
            if (addressBean.getProvince_id().equals(ball_team.getProvince_id())) {
                province_position = i;
                address = addressBean.getProvince();
                List<AddressBean.City> cities = addressBean.getCities();
                for (int j = 0; j < cities.size(); j++) {
                    AddressBean.City city = cities.get(j);
                    if (city.getCity_id().equals(ball_team.getCity_id())) {
                        city_position = j;
                        address = address + "-" + city.getCity();
                        List<AddressBean.County> counties = city.getCounties();
                        for (int k = 0; k < counties.size(); k++) {
                            // The county position is set before the id check, so if no county
                            // matches, the position ends on the last county of the matched city
                            // and no county name is added to the label.
                            county_position = k;
                            AddressBean.County county = counties.get(k);
                            if (county.getCounty_id().equals(ball_team.getCounty_id())) {
                                address = address + "-" + county.getCounty();
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The ids are copied from ball_team even if no match was found. Submitting without
        // touching the picker resends the original region.
        province_id = ball_team.getProvince_id();
        city_id = ball_team.getCity_id();
        county_id = ball_team.getCounty_id();
        area_tv_2.setText(address);
        pvOptionsForAddress = new OptionsPickerView(this);
        optionsForAddress1Items.addAll(addressBeens);
        for (int i = 0; i < optionsForAddress1Items.size(); i++) {
            // The cast works because Gson builds List fields as ArrayList by default. Index i in
            // optionsForAddress2Items always matches province i in optionsForAddress1Items.
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>) optionsForAddress1Items.get(i).getCities();
            optionsForAddress2Items.add(cities);
        }
        for (int i = 0; i < optionsForAddress2Items.size(); i++) {
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(i);
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                ArrayList<AddressBean.County> counties = (ArrayList<AddressBean.County>) cities.get(j).getCounties();
                options3Items_temp.add(counties);
            }
            optionsForAddress3Items.add(options3Items_temp);
        }
        // The lists are nested by index. For example, optionsForAddress3Items.get(p).get(c) holds
        // the counties of city c in province p; the listener below depends on that layout.
        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items, optionsForAddress3Items, true);
        pvOptionsForAddress.setTipText("选择地区");
        pvOptionsForAddress.setCyclic(false, false, false);
        // Opens the picker on the team's current region, or on the fallback positions when there
        // was no match.
        pvOptionsForAddress.setSelectOptions(province_position, city_position, county_position);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Resolves the three column indexes through the same nested lists, then updates
                // both the ids used for submit and the visible label.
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

    //加载城市列表
    private static String loadAddressInfoFromAssets(final Context context) {
        // Reads region.json from assets as UTF-8, line by line. Lines are joined without
        // separators, which leaves the JSON content intact.
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("region.json");
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                addressInfoBuffer.append(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On an IOException the text read so far is returned, which may be empty. The stream is
        // closed in either case.
        return addressInfoBuffer.toString();
    }

    /**
     * Binds every view used by the form and shows the back button and the title in the shared
     * title bar.
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("创建球队");

        team_logo_riv = (RoundImageView) findViewById(R.id.team_logo_riv);
        team_logo_tv = (TextView) findViewById(R.id.team_logo_tv);
        club_rel = (RelativeLayout) findViewById(R.id.club_rel);
        club_tv = (TextView) findViewById(R.id.club_tv);
        create_time_rel = (RelativeLayout) findViewById(R.id.create_time_rel);
        create_time_tv_2 = (TextView) findViewById(R.id.create_time_tv_2);
        area_rel = (RelativeLayout) findViewById(R.id.area_rel);
        area_tv_2 = (TextView) findViewById(R.id.area_tv_2);
        team_name_et = (EditText) findViewById(R.id.team_name_et);
        team_short_name_et = (EditText) findViewById(R.id.team_short_name_et);
        brief_et = (EditText) findViewById(R.id.brief_et);
        check_ll = (LinearLayout) findViewById(R.id.check_ll);
        check_iv = (ImageView) findViewById(R.id.check_iv);
        check_tv = (TextView) findViewById(R.id.check_tv);
        submit_iv = (ImageView) findViewById(R.id.submit_iv);
    }

    private void initData() {
        // The Intent must carry a serializable TeamDetailBean.BallTeam under "BallTeam". The image
        // picker and the type and date pickers are set up only after the form fields are filled
        // from it.
        ball_team = (TeamDetailBean.BallTeam) getIntent().getSerializableExtra("BallTeam");
        teamLogoLocalUrl = ball_team.getLogo();
        PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
        team_logo_tv.setVisibility(View.GONE);
        team_name_et.setText(ball_team.getName());
        team_short_name_et.setText(ball_team.getShort_name());
        brief_et.setText(ball_team.getIntro());

        initImagePicker();
        initTeamTypes();
        initCreateTimes();
    }

    /**
     * Converts the team's create_time, a seconds string, to a date shown in the form, and prepares
     * the date picker with that date.
     */
    private void initCreateTimes() {
        try {
            String create_time = ball_team.getCreate_time();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Appending "000" turns seconds into milliseconds; for example, "1500000000" becomes
            // 1500000000000. Formatting it and parsing it back drops the time of day, which leaves
            // local midnight of that day.
            Long time = new Long(create_time + "000");
            String d = format.format(time);
            dateTemp = format.parse(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing failed, the label keeps its layout text, which updateTeam compares against
        // its placeholder.
        if (dateTemp != null) {
            create_time_tv_2.setText(getTime(dateTemp));
        }
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Limits the year column to the last twenty years up to the current year.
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
        // A picked date replaces dateTemp. The click handler later reopens the picker on this
        // date.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dateTemp = date;
                create_time_tv_2.setText(getTime(date));
            }
        });
    }

    /**
     * Formats a date as yyyy-MM-dd. updateTeam reads this same text back from create_time_tv_2.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The stored type code sets the label: 0 maps to the first label, 1 to "FC", and any other
     * value to the third label. Integer.parseInt throws if getType() is not numeric.
     */
    private void initTeamTypes() {
        int type = Integer.parseInt(ball_team.getType());
        if (type == 0) {
            club_tv.setText("俱乐部");
        } else if (type == 1) {
            club_tv.setText("FC");
        } else {
            club_tv.setText("队");
        }

        // The three labels are created with ids 0 to 2 in the same order as the code mapping
        // above, so a code can be used directly as a column index.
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

        // A single blank entry fills the first and third columns, so the picker shows just one
        // selectable column of real choices.
        for (int i = 0; i < 1; i++) {
            TeamTypeBean teamTypeBean = new TeamTypeBean();
            teamTypeBean.setId(i + "");
            teamTypeBean.setDescribe("");
            optionsForTeamType1Temps.add(teamTypeBean);
        }

        // Linkage is turned off (the final false). The middle column is optionsForTeamType2Items,
        // whose only row is the list of three labels.
        pvOptionsForTeamType = new OptionsPickerView(this);
        optionsForTeamType2Items.add(optionsForTeamType1Items);
        optionsForTeamType2Temps.add(optionsForTeamType1Temps);
        optionsForTeamType3Temps.add(optionsForTeamType2Temps);
        pvOptionsForTeamType.setPicker(optionsForTeamType1Temps, optionsForTeamType2Items, optionsForTeamType3Temps, false);
        pvOptionsForTeamType.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForTeamType.setTipText("选择类型");
        pvOptionsForTeamType.setCyclic(false, false, false);
        // Preselects the team's current type in the middle column. This relies on type being 0, 1
        // or 2, which are the only valid indexes there.
        pvOptionsForTeamType.setSelectOptions(0, type, 0);
        pvOptionsForTeamType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is always 0 because the first column has one entry. For example,
                // picking the second row shows "FC", which updateTeam then maps to type "1".
                TeamTypeBean teamTypeBean = optionsForTeamType2Items.get(options1).get(option2);
                club_tv.setText(teamTypeBean.getDescribe());
            }
        });
    }

    /**
     * These settings change the shared singleton and apply to the ImageGridActivity launched from
     * the logo popup: the camera is shown, a single image is picked, and it is cropped as a
     * circle.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
    }

    /**
     * Every clickable view routes to onClick below, which switches on the view id.
     */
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
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.team_logo_riv:
                openAddTeamLogoPopupWindow();
                break;
            case R.id.club_rel:
                pvOptionsForTeamType.show();
                break;
            case R.id.create_time_rel:
                // Resets the picker to the last chosen date each time, or to today when there is
                // none.
                if (dateTemp != null) {
                    pvTime.setTime(dateTemp);
                } else {
                    pvTime.setTime(new Date());
                }
                pvTime.show();
                break;
            case R.id.area_rel:
                pvOptionsForAddress.show();
                break;
            case R.id.check_iv:
                // Toggles only the checkbox's selected state; updateTeam does not read it.
                if (check_iv.isSelected()) {
                    check_iv.setSelected(false);
                } else {
                    check_iv.setSelected(true);
                }
                break;
            case R.id.check_tv:
                ToastUtil.showShortToast(context, "用户协议");
                break;
            case R.id.submit_iv:
                if (teamLogoLocalUrl.length() > 0) {
                    if (teamLogoLocalUrl.startsWith("http://")) {
                        uploadImgBean = new UploadImgBean();
                        uploadImgBean.setUrl(teamLogoLocalUrl);
                        updateTeam();
                    } else {
                        // Wraps the single path in a list because the upload service takes a list
                        // of files under a module name.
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
     * Receives a logo path posted on the "upDateTeamLogoLocalUrl" tag while the activity is
     * registered (onCreate to onDestroy), and treats it the same way as an album pick.
     */
    @Subscriber(tag = "upDateTeamLogoLocalUrl")
    private void upDateTeamLogoLocalUrl(String localUrl) {
        teamLogoLocalUrl = localUrl;
        PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
        team_logo_tv.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog and uploads the files. On success it calls updateTeam, which
     * dismisses the dialog. On a server error, a parse failure or a network failure, it dismisses
     * the dialog itself after showing a toast.
     */
    private void uploadImg(String module, ArrayList<File> files) {
        showProgressDialog("请稍候");
        UpLoadService.uploadImg(context, module, files, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ArrayList<UploadImgBean> uploadImgBeans = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<UploadImgBean>>() {
                                }.getType());
                        // Only the first returned item is used, matching the single file sent from
                        // onClick.
                        uploadImgBean = uploadImgBeans.get(0);
                        updateTeam();
                    } else {
                        // Non-200 codes are turned into a message by ConfigsForNetStatus.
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
     * Validates the form by comparing each picker label with its placeholder text and checking
     * that both names are non-empty. It then maps the type label to a code and sends the update.
     * Each branch dismisses the progress dialog, covering the case where uploadImg opened it.
     */
    private void updateTeam() {
        String teamNameString = team_name_et.getText().toString().trim();
        String clubString = club_tv.getText().toString().trim();
        String teamShortNameString = team_short_name_et.getText().toString().trim();
        String createTimeString = create_time_tv_2.getText().toString().trim();
        String areaString = area_tv_2.getText().toString().trim();
        String briefString = brief_et.getText().toString().trim();

        // These placeholder strings must match the layout's initial texts; a label still showing
        // one means nothing was chosen.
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
            // The reverse of the mapping in initTeamTypes: "俱乐部" becomes "0", "FC" becomes "1",
            // and anything else becomes "2".
            if (clubString.equals("俱乐部")) {
                teamType = "0";
            } else if (clubString.equals("FC")) {
                teamType = "1";
            } else {
                teamType = "2";
            }
            // The date is sent from the label text through TimeUtil.getTime, and the region from
            // the stored ids rather than area_tv_2. uploadImgBean must already be set by the
            // caller.
            BallTeamService.updateBallTeam(context, ball_team.getBall_team_id(), uploadImgBean.getUrl(), teamNameString, teamType,
                    briefString, TimeUtil.getTime(createTimeString,1), province_id, city_id, county_id, teamShortNameString, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    // On code 200, notifies subscribers on the two tags that the
                                    // team changed before the activity closes.
                                    EventBus.getDefault().post("update", "updateTeamDetails");
                                    EventBus.getDefault().post("update", "updateMyTeam");
                                    ToastUtil.showShortToast(context, "已修改");
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                }
                            } catch (Exception e) {
                                ToastUtil.showShortToast(context, e.toString());
                            } finally {
                                // The finally block dismisses the dialog on success, on a server
                                // error code and on a parse error alike.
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
     * Builds a new popup on each tap and shows it at the bottom of the window. It either opens the
     * album with request code 1 or opens the default-logo screen. Every click inside the popup
     * dismisses it.
     */
    private void openAddTeamLogoPopupWindow() {
        addTeamLogoPopupWindow = new AddTeamLogoPopupWindow(((Activity) context), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.album_tv:
                        Intent intent1 = new Intent(context, ImageGridActivity.class);
                        // Request code 1 is the only one onActivityResult accepts.
                        startActivityForResult(intent1, 1);
                        break;
                    case R.id.default_tv:
                        openActivity(AddDefaultTeamLogoActivity.class);
                        break;
                }
                addTeamLogoPopupWindow.dismiss();
            }
        });
        // Anchored to the decor view so the popup is placed relative to the whole window.
        addTeamLogoPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles only results that ImagePicker marks with RESULT_CODE_ITEMS. A missing Intent or
     * another request code shows a "no data" toast instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Single mode returns one item. Its local path replaces the logo, so the next
                // submit uploads it.
                teamLogoLocalUrl = images.get(0).path;
                PicUtil.displayImage(teamLogoLocalUrl, team_logo_riv);
                team_logo_tv.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the logo subscriber stops receiving events
        // once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
