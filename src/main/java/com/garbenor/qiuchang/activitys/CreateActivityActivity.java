/*
 * Collects the fields of a new team activity and sends them to the server. onCreate wires up the
 * views, builds the type and date pickers, and then reads region.json from assets on a worker
 * thread. The parsed provinces are handed to a main-thread Handler, which builds the
 * province/city/county picker. Clicks open the matching picker, and picker callbacks write their
 * choice into the row TextViews. addAct reads those TextViews back, checks them, and calls
 * BallTeamService.addAct. The screen closes after any server response or network failure.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.SelectTypeBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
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

/**
 * 创建活动界面
 */

public class CreateActivityActivity extends BaseActivity implements  View.OnClickListener{

    private ImageView title_back_img;
    private TextView title_center_text;

    private EditText activity_name_et;
    private RelativeLayout activity_type_rel;
    private TextView activity_type_tv_2;
    private EditText activity_fee_et;
    private RelativeLayout activity_time_rel;
    private TextView activity_time_tv_2;
    private EditText activity_person_num_et;
    private EditText activity_describe_et;
    private RelativeLayout activity_address_rel;
    private TextView activity_address_tv_2;
    private EditText details_address_et;

    private ImageView confirm_create_iv;

    /**
     * Read from the intent extra "ball_team_id" in initData and sent as the owning team in addAct;
     * it is null when the extra is absent.
     */
    private String ball_team_id;

    private OptionsPickerView pvOptionsForType;
    /**
     * Type picker columns: column one holds a single blank placeholder, column two holds the two
     * real types under it, and column three wraps the Temps lists so every column has an entry.
     */
    private ArrayList<SelectTypeBean> optionsForType1Temps = new ArrayList<>();
    private ArrayList<ArrayList<SelectTypeBean>> optionsForType2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectTypeBean>>> optionsForType3Temps = new ArrayList<>();
    /**
     * The two real type entries, with ids "0" and "1", filled in by initTypes.
     */
    private ArrayList<SelectTypeBean> optionsForType1Items = new ArrayList<>();
    private ArrayList<ArrayList<SelectTypeBean>> optionsForType2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectTypeBean>>> optionsForType3Items = new ArrayList<>();
    private TimePickerView pvTime;
    /**
     * Last picked activity date; null until the first pick, then used to reopen the time picker at
     * that date.
     */
    private Date dateTemp = null;

    private OptionsPickerView pvOptionsForAddress;
    /**
     * Written by the worker thread in onCreate and read by initAddress on the main thread once the
     * Handler receives its message.
     */
    private ArrayList<AddressBean> addressBeens;
    /**
     * Parallel lists indexed the same way: [province], [province][city] and
     * [province][city][county].
     */
    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> optionsForAddress3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_activity);

        initView();
        initData();
        initListener();

        // The dialog is dismissed only in loadAddressInfohandler, after the region data has been
        // parsed.
        showProgressDialog("请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assets are read off the main thread; the parse below also runs here.
                String addressInfos = loadAddressInfoFromAssets(context);
                try {
                    // TypeToken supplies the generic List<AddressBean> type to Gson. If parsing
                    // throws, the exception is only printed, no message is sent, and initAddress
                    // does not run.
                    addressBeens = new Gson().fromJson(addressInfos.trim(), new TypeToken<List<AddressBean>>(){}.getType());
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created by the field initializer during construction on the main thread, so handleMessage
     * runs there and may build the picker view; the message's what value is not inspected.
     */
    Handler loadAddressInfohandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            initAddress();
        }
    };

    private void initAddress() {
        pvOptionsForAddress = new OptionsPickerView<>(this);
        // First pass: copy every province, then collect each province's city list at the same
        // index.
        optionsForAddress1Items.addAll(addressBeens);

        for (int i = 0; i< optionsForAddress1Items.size(); i++) {
            AddressBean addressBean = optionsForAddress1Items.get(i);
            // The raw cast only succeeds when the runtime list is an ArrayList, which is Gson's
            // default for a List field.
            ArrayList<AddressBean.City> cities = (ArrayList) addressBean.getCities();
            optionsForAddress2Items.add(cities);
        }

        // Second pass: for province p, build the list whose entry c is the counties of city c, so
        // the three lists can be indexed with the same positions the picker reports.
        for (int i = 0; i < optionsForAddress2Items.size(); i++) {
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(i);//获得当前省级所有城市
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<>();

            for (int j = 0; j < cities.size(); j++) {

                AddressBean.City city  = cities.get(j);
                //保存该省级当前市的缓存（原缓存是二维确定城市，现缓存是三维确定区域）
                ArrayList<AddressBean.County> counties = (ArrayList) city.getCounties();
                options3Items_temp.add(counties);
            }
            optionsForAddress3Items.add(options3Items_temp);//最终三维数组“省份”，“城市”，“县”
        }

        //三级联动
        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items, optionsForAddress3Items, true);
        //设置选择的三级单位(滚动)
        pvOptionsForAddress.setCyclic(false,false,false);
        //默认选中项
        pvOptionsForAddress.setSelectOptions(22, 0, 0);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                AddressBean addressBean = optionsForAddress1Items.get(options1);
                // Picker positions index the parallel lists directly. The label becomes
                // "Province-City-County", and addAct later appends "-" and the detail address.
                AddressBean.City city  = optionsForAddress2Items.get(options1).get(option2);
                AddressBean.County county = optionsForAddress3Items.get(options1).get(option2).get(options3);
                activity_address_tv_2.setText(addressBean.getProvince()+"-"+city.getCity()+"-"+county.getCounty());
            }
        });
    }

    /**
     * Joins all lines of the asset without separators, because readLine drops line endings. On
     * IOException it returns whatever was read so far, possibly an empty string.
     */
    private static String loadAddressInfoFromAssets(Context context) {
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("region.json");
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
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the InputStream is closed in finally; the readers wrap it and hold no other
        // resource.
        return addressInfoBuffer.toString();
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("创建活动");

        activity_name_et = (EditText) findViewById(R.id.activity_name_et);
        activity_type_rel = (RelativeLayout) findViewById(R.id.activity_type_rel);
        activity_type_tv_2 = (TextView) findViewById(R.id.activity_type_tv_2);
        activity_fee_et = (EditText) findViewById(R.id.activity_fee_et);
        activity_time_rel = (RelativeLayout) findViewById(R.id.activity_time_rel);
        activity_time_tv_2 = (TextView) findViewById(R.id.activity_time_tv_2);
        activity_person_num_et = (EditText) findViewById(R.id.activity_person_num_et);
        activity_describe_et = (EditText) findViewById(R.id.activity_describe_et);
        activity_address_rel = (RelativeLayout) findViewById(R.id.activity_address_rel);
        activity_address_tv_2 = (TextView) findViewById(R.id.activity_address_tv_2);
        details_address_et = (EditText) findViewById(R.id.details_address_et);
        confirm_create_iv = (ImageView) findViewById(R.id.confirm_create_iv);
    }

    /**
     * Runs after initView because the picker callbacks built here write into TextViews found
     * there.
     */
    private void initData(){
        ball_team_id = getIntent().getStringExtra("ball_team_id");

        initTypes();
        initTimes();
    }

    /**
     * The year range runs from 80 years before the current year up to the next year.
     */
    private void initTimes() {
        //时间选择器
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar calendar = Calendar.getInstance();
        pvTime.setRangeForYear(calendar.get(Calendar.YEAR) - 80, calendar.get(Calendar.YEAR) + 1);

        // Called only from initData, where dateTemp is still null; onClick repeats this restore
        // before every show.
        if (dateTemp != null) {
            pvTime.setTime(dateTemp);
        } else {
            pvTime.setTime(new Date());
        }

        pvTime.setTipText("选择活动时间");
        //循环与否
        pvTime.setCyclic(false);
        //是否可以取消
        pvTime.setCancelable(true);
        //滚动选中监听
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Keeping the date lets the next click reopen the picker at the previous choice.
                dateTemp = date;
                activity_time_tv_2.setText(getTime(date));
            }
        });

    }

    /**
     * Formats with pattern yyyy-MM-dd in the default time zone; for example, the 5th of March
     * gives "yyyy-03-05" with the four-digit year. A new SimpleDateFormat is created per call.
     */
    public static String getTime(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The picker always shows three columns, so the two real choices are put in column two under a
     * single blank column-one entry, and column three holds one nested entry.
     */
    private void initTypes() {

        for (int i = 0; i < 2; i++) {
            SelectTypeBean selectTypeBean = new SelectTypeBean();
            selectTypeBean.setId(""+i);
            switch (i){
                case 0: selectTypeBean.setDescribe("赛事类");break;
                case 1: selectTypeBean.setDescribe("非赛事类");break;
            }
            optionsForType1Items.add(selectTypeBean);
        }

        // Runs once, creating the one blank placeholder shown in column one.
        for (int i = 0; i < 1; i++) {
            SelectTypeBean selectTypeBean = new SelectTypeBean();
            selectTypeBean.setId(""+i);
            selectTypeBean.setDescribe("");
            optionsForType1Temps.add(selectTypeBean);
        }

        //选项选择器
        pvOptionsForType = new OptionsPickerView<>(this);

        // Index 0 of column two, the only index column one can report, maps to the two real types.
        optionsForType2Items.add(optionsForType1Items);
        optionsForType2Temps.add(optionsForType1Temps);

        optionsForType3Temps.add(optionsForType2Temps);

        pvOptionsForType.setPicker(optionsForType1Temps, optionsForType2Items, optionsForType3Temps,false);

        pvOptionsForType.setTipImg(R.mipmap.select_sex_ic);
        pvOptionsForType.setTipText("选择活动类型");
        pvOptionsForType.setCyclic(false,false,false);
        pvOptionsForType.setSelectOptions(0, 0 ,0);
        pvOptionsForType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is always 0 here, so option2 alone picks "赛事类" or "非赛事类".
                SelectTypeBean selectTypeBean = optionsForType2Items.get(options1).get(option2);
                activity_type_tv_2.setText(selectTypeBean.getDescribe());
            }
        });
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_type_rel.setOnClickListener(this);
        activity_time_rel.setOnClickListener(this);
        activity_address_rel.setOnClickListener(this);
        confirm_create_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Runs for every click, including back, so the soft keyboard is closed before any picker
        // appears.
        ActivitySwitchManager.hideKeyboard(context);
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_type_rel:
                pvOptionsForType.show();
                break;
            case R.id.activity_time_rel:
                // Restores the last picked date, or today when nothing was picked.
                if (dateTemp != null) {
                    pvTime.setTime(dateTemp);
                } else {
                    pvTime.setTime(new Date());
                }
                pvTime.show();
                break;
            case R.id.activity_address_rel:
                pvOptionsForAddress.show();
                break;
            case R.id.confirm_create_iv:
                addAct();
                break;
        }
    }

    /**
     * Reads every field, validates it, and submits. The person-count field is optional. Type and
     * time count as unset while their text still equals the prompt strings "选择活动类型" and "选择活动时间".
     */
    private void addAct(){
        String name = activity_name_et.getText().toString().trim();
        String type = activity_type_tv_2.getText().toString().trim();
        String fee = activity_fee_et.getText().toString().trim();
        String startTime = activity_time_tv_2.getText().toString().trim();
        // The person-count field is read into content and sent in the content position of the
        // request.
        String content = activity_person_num_et.getText().toString().trim();
        String activity_describe = activity_describe_et.getText().toString().trim();
        String address = activity_address_tv_2.getText().toString().trim();
        String detail_address = details_address_et.getText().toString().trim();

        if (!name.equals("") && !fee.equals("") && !activity_describe.equals("") && !address.equals("")
                && !detail_address.equals("") && !type.equals("选择活动类型")
                && !startTime.equals("选择活动时间") && !address.equals("")){

            String type_temp;
            // The server code comes from the label text, not from the SelectTypeBean id: "非赛事类"
            // sends "0", and any other text sends "1".
            if (type.equals("非赛事类")){
                type_temp = "0";
            } else {
                type_temp = "1";
            }
            showProgressDialog("请稍后");
            // The user id comes from the stored login info, and the start date goes through
            // TimeUtil.getTime(startTime, 1). The address is sent as
            // "Province-City-County-detail".
            BallTeamService.addAct(context, ball_team_id, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                    name, TimeUtil.getTime(startTime, 1), fee,
                    address + "-" + detail_address, content, type_temp,
                    activity_describe, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try{
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        // On code 200 a toast is shown and the string "update" is posted on
                        // EventBus with tag "updateTeamDetails"; any other code is turned into a
                        // message by ConfigsForNetStatus.
                        if (code == 200){
                            ToastUtil.showShortToast(context,"创建活动成功");
                            EventBus.getDefault().post("update","updateTeamDetails");
                        }else{
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        }
                    }catch (Exception e){
                        ToastUtil.showShortToast(context,e.toString());
                    }finally {
                        // Runs for every server response, including error codes and JSON parse
                        // errors, so the screen closes in each case.
                        dismissProgressDialog();
                        finish();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A network failure also closes the screen, and the entered fields are lost.
                    ToastUtil.showShortToast(context,throwable.toString());
                    dismissProgressDialog();
                    finish();
                }
            });
        }else{
            ToastUtil.showShortToast(this, "信息不完整");
        }
    }
}
