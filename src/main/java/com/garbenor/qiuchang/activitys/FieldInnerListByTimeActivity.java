/*
 * Lists courts available at a chosen hour, lets the user move that hour a day at a time or through
 * a date dialog, and opens booking for a tapped court. The chosen time is held in selectDateStamp
 * as a seconds value. initCreateTimes, onDateChooseEnd and upDateDay each rewrite it, redraw the
 * date and weekday labels, recolor the day arrows through switchTextColor and reload from offset
 * 0. maxDays, taken from the user's vip_id, caps how far ahead the arrows may go. Loading and
 * paging in getFieldInners work like the plain court list, but the request is keyed by time
 * instead of venue.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.FieldInnerAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.datedialog.DateDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 球场列表界面（按照时间预订）
 */
public class FieldInnerListByTimeActivity extends BaseActivity implements View.OnClickListener, DateDialog.OnDateChooseEndListener {
    private int vip_level = 0;
    private int offSet = 0;
    private int currentMaxItems = 10;
    private ImageView title_back_img;
    private TextView title_center_text;//标题

    private TextView go_before_day_tv;
    private LinearLayout details_date_ll;
    private TextView details_date_YTD_tv;
    private TextView details_date_week_tv;
    private TextView go_after_day_tv;

    private DateDialog dateDialog;
    /**
     * Picker state reported by the dialog; it is handed back to the dialog through setStatus
     * before each show.
     */
    private int[] mDatePickerStatus;
    private String selectDate;
    /**
     * Seconds since the epoch, held as a string. The code appends "000" to get milliseconds, and
     * the value is sent both to the server and to the booking screen as start_time.
     */
    private String selectDateStamp;

    private SwipyRefreshLayout field_inner_list_by_time_srl;//下拉刷新，上拉加载
    private ListView field_inner_list_by_time_lv;//显示球场列表
    private FieldInnerAdapter fieldInnerAdapter;
    private ArrayList<FieldInnerBean> fieldInnerBeens;

    /**
     * Day limit for the arrows and the dialog, fixed once in initData.
     */
    private int maxDays;
    /**
     * Selected time cut to the hour; it feeds the visible label.
     */
    private Date dateTemp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_inner_list_by_time);
        initView();//初始化布局
        initData();//加载数据
        initListener();//初始化事件监听
    }

    /**
     * 初始化布局
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("按照时间预订球场");

        go_before_day_tv = (TextView) findViewById(R.id.go_before_day_tv);
        details_date_ll = (LinearLayout) findViewById(R.id.details_date_ll);
        details_date_YTD_tv = (TextView) findViewById(R.id.details_date_YTD_tv);
        details_date_week_tv = (TextView) findViewById(R.id.details_date_week_tv);
        go_after_day_tv = (TextView) findViewById(R.id.go_after_day_tv);

        field_inner_list_by_time_srl = (SwipyRefreshLayout) findViewById(R.id.field_inner_list_by_time_srl);
        field_inner_list_by_time_lv = (ListView) findViewById(R.id.field_inner_list_by_time_lv);
        field_inner_list_by_time_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        mDatePickerStatus = getIntent().getIntArrayExtra("mDatePickerStatus");
        selectDate = getIntent().getStringExtra("selectDate");
        // Converts the incoming "yyyy-MM-dd-HH" text into the seconds string used everywhere else.
        selectDateStamp = TimeUtil.getTime(selectDate, "yyyy-MM-dd-HH");
        vip_level = Integer.parseInt(LoginUserInfoUtil.getLoginUserInfoBean(context).getVip_id());
        // Level 0 allows 7 days, levels 1 to 4 allow 30, and any other level allows 300.
        switch (vip_level) {
            case 0:
                maxDays = 7;
                break;
            case 1:
                maxDays = 30;
                break;
            case 2:
                maxDays = 30;
                break;
            case 3:
                maxDays = 30;
                break;
            case 4:
                maxDays = 30;
                break;
            default:
                maxDays = 300;
                break;
        }

        // Needs maxDays, so it must come after the switch.
        initCreateTimes();
    }

    private void initCreateTimes() {
        // Colors the arrows before the first load so the ends of the allowed range show at once.
        switchTextColor(selectDateStamp);

        // Formatting and reparsing with an hour pattern drops minutes and seconds, so a stamp at
        // 14:37:10 yields a Date at 14:00. If this fails, dateTemp keeps its previous value.
        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时");
            Long millis = Long.valueOf(selectDateStamp + "000");
            String dateTime = sdr.format(millis);
            dateTemp = sdr.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String time = getTime(dateTemp);

        details_date_YTD_tv.setText(time);
        // getWeek receives the same label text that is shown, and its result is appended to 星期.
        String weekDay = TimeUtil.getWeek(time);
        details_date_week_tv.setText("星期" + weekDay);

        // The dialog receives maxDays - 1, which is the highest day value the arrows accept.
        dateDialog = new DateDialog(context, true, TimeUtil.getTime(), maxDays - 1);//先把时间置为当前时间
        dateDialog.setOnDateChooseEndListener(this);

        getFieldInners(offSet, true);
    }

    /**
     * Renders a Date as the hour-level label that upDateDay later parses back, so the two patterns
     * must stay identical.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时");
        return format.format(date);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        go_before_day_tv.setOnClickListener(this);
        details_date_ll.setOnClickListener(this);
        go_after_day_tv.setOnClickListener(this);

        field_inner_list_by_time_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A top pull resets to the first page and rebuilds the list.
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getFieldInners(offSet, true);
                } else {
                    // A bottom pull continues from the loaded row count; with no list yet it does
                    // a full load.
                    offSet = fieldInnerBeens == null ? 0 : fieldInnerBeens.size();
                    getFieldInners(offSet, fieldInnerBeens == null);
                }
            }
        });

        field_inner_list_by_time_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The booking screen receives the court together with the currently selected hour,
                // so changing the date before tapping changes what is booked.
                Intent toBookingfieldIntent = new Intent(context, BookingfieldActivity.class);
                toBookingfieldIntent.putExtra("court_id", fieldInnerBeens.get(position).getCourt_id());
                toBookingfieldIntent.putExtra("start_time", selectDateStamp);
                toBookingfieldIntent.putExtra("image_thumb", fieldInnerBeens.get(position).getImage_thumb());
                toBookingfieldIntent.putExtra("court_name", fieldInnerBeens.get(position).getName());
                startActivity(toBookingfieldIntent);
            }
        });
    }

    /**
     * 获取球场列表(时间戳)
     */
    private void getFieldInners(int currentPageNumber, final boolean isTop) {
        // Unlike the venue list, every load here shows the dialog, including pulls and date
        // changes; each response path dismisses it.
        showProgressDialog("请稍后");
        // As in the venue list, the offset comes from the offSet field, which each caller resets
        // or sets first.
        BookingService.courtListWithTime(context, selectDateStamp, SharedPreferencesUtil.getLng(context), SharedPreferencesUtil.getLat(context), offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (isTop) {
                            fieldInnerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerAdapter = new FieldInnerAdapter(context, fieldInnerBeens);
                            field_inner_list_by_time_lv.setAdapter(fieldInnerAdapter);
                        } else {
                            ArrayList<FieldInnerBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
                            }.getType());
                            fieldInnerBeens.addAll(playerBeensTemp);
                            fieldInnerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception ex) {
                    ToastUtil.showShortToast(context, ex.toString());
                } finally {
                    dismissProgressDialog();
                    field_inner_list_by_time_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                field_inner_list_by_time_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // mDatePickerStatus is null unless the intent supplied it or the dialog has already
            // reported once.
            case R.id.details_date_ll:
                if (mDatePickerStatus != null) {
                    dateDialog.setStatus(mDatePickerStatus);
                }
                dateDialog.show();
                break;
            case R.id.go_before_day_tv:
                // 1 steps one day back and 2 steps one day forward.
                upDateDay(1);
                break;
            case R.id.go_after_day_tv:
                upDateDay(2);
                break;

            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChooseEnd(String date, int[] status) {
        // Keeps the state so the next show hands it back to the dialog.
        mDatePickerStatus = status;
        selectDate = date;
        selectDateStamp = TimeUtil.getTime(selectDate, "yyyy-MM-dd-HH");
        switchTextColor(selectDateStamp);

        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时");
            Long millis = Long.valueOf(selectDateStamp + "000");
            String dateTime = sdr.format(millis);
            dateTemp = sdr.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String time = getTime(dateTemp);

        details_date_YTD_tv.setText(time);
        String weekDay = TimeUtil.getWeek(time);
        details_date_week_tv.setText("星期" + weekDay);
        // A new date means a new result set, so paging restarts from row 0.
        offSet = 0;
        getFieldInners(offSet, true);
    }

    private void upDateDay(int type) {
        // The current time is read back from the label, so the label must hold the
        // "yyyy年MM月dd日HH时" format written by getTime.
        String dateLabel = details_date_YTD_tv.getText().toString().trim();
        long dayDateTemp = 0;
        if (type == 1) {
            dayDateTemp = Long.parseLong(TimeUtil.getTime(dateLabel, "yyyy年MM月dd日HH时"));
            // 24 * 3600 = 86400 seconds, one day, so the hour is kept.
            dayDateTemp -= (24 * 3600);
            // The day value is computed from the date alone, with the hour dropped. Going back is
            // refused when the value is below 0, so the back arrow stops at the day whose value is
            // 0.
            long nextDay = TimeUtil.getTimeToNow(TimeUtil.getTime(TimeUtil.timeToStr(dayDateTemp, "yyyy年MM月dd日"), "yyyy年MM月dd日"));
            if (nextDay < 0) {
                return;
            }
        } else if (type == 2) {
            dayDateTemp = Long.parseLong(TimeUtil.getTime(dateLabel, "yyyy年MM月dd日HH时"));
            dayDateTemp += (24 * 3600);
            long nextDay = TimeUtil.getTimeToNow(TimeUtil.getTime(TimeUtil.timeToStr(dayDateTemp, "yyyy年MM月dd日"), "yyyy年MM月dd日"));
            // Going forward is refused once the value would reach maxDays: with maxDays 7, a step
            // to value 6 is taken and a step to 7 is not.
            if (nextDay >= maxDays) {
                return;
            }
        }
        try {
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时");
            Long millis = Long.valueOf(dayDateTemp + "000");
            String dateTime = sdr.format(millis);
            dateTemp = sdr.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String time = getTime(dateTemp);
        details_date_YTD_tv.setText(time);
        String weekDay = TimeUtil.getWeek(time);
        details_date_week_tv.setText("星期" + weekDay);
        // The stamp, the arrow colors and the list are updated only after a step passes its check;
        // a refused step returns earlier and leaves everything unchanged.
        selectDateStamp = dayDateTemp + "";
        switchTextColor(dayDateTemp + "");
        offSet = 0;
        getFieldInners(offSet, true);
    }

    /**
     * 根据日期切换头部箭头颜色
     */
    private void switchTextColor(String selectTimeStr) {
        // The selected time is cut to its date before the day value is taken, so the hour does not
        // affect the colors.
        long day = TimeUtil.getTimeToNow(TimeUtil.getTime(TimeUtil.timeToStr(selectTimeStr, "yyyy年MM月dd日"), "yyyy年MM月dd日"));
        // At a value of 0 or less, only the back arrow gets login_register_tv_color. At maxDays -
        // 1 or more (for example day 6 with maxDays 7), only the forward arrow does. Between
        // those, both arrows are white. These bounds match the limits in upDateDay.
        if (day <= 0) {
            go_before_day_tv.setTextColor(getResources().getColor(R.color.login_register_tv_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.white_color));
        } else if (day >= maxDays - 1) {
            go_before_day_tv.setTextColor(getResources().getColor(R.color.white_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.login_register_tv_color));
        } else {
            go_before_day_tv.setTextColor(getResources().getColor(R.color.white_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.white_color));
        }
    }
}
