/*
 * Lets the user pick a day and up to three bookable slots at one court, then hands the slot list
 * to BookingfieldDetailsActivity. The starting day and court come from intent extras, and the
 * user's VIP level sets maxDays, the bookable window. The day changes through the previous and
 * next buttons, the date picker, or the "updateBookingfieldActivity" event. Each change writes the
 * day into details_date_YTD_tv, runs switchTextColor (which sets isToday), and then runs
 * getBookingFields. getBookingFields reads the day back from that label, queries BookingService,
 * flags discounted, booked and expired slots, and rebuilds the adapter.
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
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BookingFieldAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BookingFieldBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 预定球场
 */
public class BookingfieldActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private TextView go_before_day_tv;
    private LinearLayout details_date_ll;
    private TextView details_date_YTD_tv;
    private TextView details_date_week_tv;
    private TextView go_after_day_tv;
    private TextView field_selected_num_tv;
    private ListView booking_field_list_lv;
    private ImageView go_pay_iv;

    private String court_id;
    private String start_time;
    private String court_name; //球场名称
    /**
     * The selected day truncated to local midnight; it stays null if the start extra cannot be
     * parsed, and the picker then opens on the current date.
     */
    private Date dateTemp = null;
    /**
     * Counts only slots the user chose that are neither booked nor expired; reset to 0 on every
     * reload and checked by the pay button.
     */
    private int selectedNum = 0; //已选择的计费场次数
    private String image_thumb;  //球场图示
    /**
     * Replaced by every successful response; item clicks and the pay button act on whichever list
     * was loaded last.
     */
    private ArrayList<BookingFieldBean> bookingFieldBeens;
    private BookingFieldAdapter bookingFieldAdapter;
    /**
     * Written by switchTextColor and read by getBookingFields, so switchTextColor has to run
     * before each slot request.
     */
    private boolean isToday;  //是否为当天

    private TimePickerView pvTime;

    private int vip_level = 0; //会员等级
    /**
     * Compared with TimeUtil.getTimeToNow results in the picker, upDateDay and switchTextColor to
     * bound how far ahead a day may be chosen.
     */
    private int maxDays;    //可预定的天数
    /**
     * Seconds string taken from each successful response and used only to mark today's finished
     * slots; it stays "0" until the first response arrives.
     */
    private String server_time = "0";  //服务器时间  @@用于判断场次预定是否结束了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingfield);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("预订球场");
        go_before_day_tv = (TextView) findViewById(R.id.go_before_day_tv);
        details_date_ll = (LinearLayout) findViewById(R.id.details_date_ll);
        details_date_YTD_tv = (TextView) findViewById(R.id.details_date_YTD_tv);
        details_date_week_tv = (TextView) findViewById(R.id.details_date_week_tv);
        go_after_day_tv = (TextView) findViewById(R.id.go_after_day_tv);
        field_selected_num_tv = (TextView) findViewById(R.id.field_selected_num_tv);
        booking_field_list_lv = (ListView) findViewById(R.id.booking_field_list_lv);
        go_pay_iv = (ImageView) findViewById(R.id.go_pay_iv);
    }

    private void initData() {
        court_id = getIntent().getStringExtra("court_id");     //传过来的球场Id
        start_time = getIntent().getStringExtra("start_time"); //传过来的选中的日期
        image_thumb = getIntent().getStringExtra("image_thumb"); //球场图示
        court_name = getIntent().getStringExtra("court_name");   //球场名称

        // The login user's vip id must be a numeric string, because parseInt throws on anything
        // else.
        vip_level = Integer.parseInt(LoginUserInfoUtil.getLoginUserInfoBean(context).getVip_id());

        // Level 0 gives 7 days, levels 1 to 4 give 30, and any other value, including negative
        // ones, gives 300.
        switch (vip_level){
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

        initCreateTimes();
    }


    private void initCreateTimes() {
        //@@初始化TextView文字颜色
        switchTextColor(start_time);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // The extra is in seconds, so appending "000" turns it into milliseconds, for example
            // "1500000000" becomes 1500000000000.
            Long timeT = new Long(start_time + "000");
            String d = sdf.format(timeT);
            // Formatting to a day-only pattern and parsing back drops the time of day, leaving
            // local midnight of the same date.
            dateTemp = sdf.parse(d); // 把时间转回为 Date 类型
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // The label text produced here is what getBookingFields and upDateDay later parse back
        // into a timestamp.
        String time = getTime(dateTemp);
        //显示日期
        details_date_YTD_tv.setText(time);
        //显示星期
        details_date_week_tv.setText("星期" + TimeUtil.getWeek(time));

        //@@时间选择控件的初始化
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        // The picker's year range runs from the current year to the next, independent of maxDays;
        // the day limit is enforced in the select callback instead.
        Calendar calendar = Calendar.getInstance();
        //控制时间范围
        pvTime.setRangeForYear(calendar.get(Calendar.YEAR),calendar.get(Calendar.YEAR) + 1);
        //把选择的时间返回给控件默认显示
        if (dateTemp == null) {
            // Used only when start_time could not be parsed.
            pvTime.setTime(new Date());
        } else {
            pvTime.setTime(dateTemp);
        }
        pvTime.setTipImg(R.mipmap.select_create_time_ic);
        pvTime.setTipText("选择日期");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Converts the picked date to a seconds string, the same form as the start_time
                // extra that switchTextColor receives.
                String selectTimeStr = date.getTime() / 1000 + "";
                long timeToNow = TimeUtil.getTimeToNow(selectTimeStr);
                // A pick outside the window is ignored silently: when getTimeToNow yields a
                // negative value, or a value of maxDays or more, the label and slots stay as they
                // were.
                if (timeToNow < 0 || timeToNow >= maxDays) {
                    return;
                }
                // The label is updated before switchTextColor and getBookingFields run, because
                // getBookingFields reads the day from the label.
                dateTemp = date;
                String time = getTime(date);
                //显示日期
                details_date_YTD_tv.setText(time);
                //显示星期
                details_date_week_tv.setText("星期" + TimeUtil.getWeek(time));
                switchTextColor(selectTimeStr);
                //获取场次信息
                getBookingFields();
            }
        });

        //获取场次信息
        getBookingFields();

    }

    /**
     * Uses the same pattern that TimeUtil.getTime is given when the label is parsed back, so the
     * two stay interchangeable.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        go_before_day_tv.setOnClickListener(this);
        details_date_ll.setOnClickListener(this);
        go_after_day_tv.setOnClickListener(this);
        go_pay_iv.setOnClickListener(this);
        //@@场次选择
        booking_field_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A booked slot is never toggled; only a booking whose book_type is "0" opens
                // RankingGameDetailsActivity with its book_type_id.
                if (bookingFieldBeens.get(position).getIs_book().equals("1")) {
                    if(bookingFieldBeens.get(position).getBook_type().equals("0")){
                        Intent intentToTeamDetails = new Intent(context,RankingGameDetailsActivity.class);
                        intentToTeamDetails.putExtra("Qualifying_id",bookingFieldBeens.get(position).getBook_type_id());
                        startActivity(intentToTeamDetails);
                    }
                } else if(bookingFieldBeens.get(position).isOverTime()){
                    //@@过时的选项不可选择
                }else{
                    // Reaches here only for slots that are neither booked nor expired; tapping a
                    // selected slot always clears it.
                    if (bookingFieldBeens.get(position).isSelected()) {
                        bookingFieldBeens.get(position).setSelected(false);
                    } else {
                        // The cap applies only when adding a slot: with three already chosen, a
                        // fourth tap shows the toast and changes nothing.
                        if (selectedNum >= 3) {
                            //最多可选择3场
                            ToastUtil.showShortToast(context, "最多可预订3场");
                            return;
                        }
                        bookingFieldBeens.get(position).setSelected(true);
                    }

                    bookingFieldAdapter.notifyDataSetChanged();

                    // Booked and expired slots were set to selected in getBookingFields, so the
                    // recount excludes them and counts only the user's choices.
                    selectedNum = 0;
                    //循环，计算已选场次数
                    for (int i = 0;i < bookingFieldBeens.size();i++){
                        if (!bookingFieldBeens.get(i).getIs_book().equals("1")
                                && bookingFieldBeens.get(i).isSelected()
                                && !bookingFieldBeens.get(i).isOverTime()){
                            selectedNum++;
                        }
                    }
                    field_selected_num_tv.setText("已选场次：" + selectedNum + "场");
                }
            }
        });

    }

    /**
     * 获取当前球场所有场次信息
     */
    private void  getBookingFields(){
        // Captured before the request, so the slot offsets in the response are added to the day
        // that was shown when the request started.
        final String dateLabel = details_date_YTD_tv.getText().toString().trim(); //选择的日期
        showProgressDialog("请稍后");
        //转化前日期格式：yyyy年MM月dd日
        BookingService.bookCourtList(context,"1",court_id, TimeUtil.getTime(dateLabel,"yyyy年MM月dd日"),new TextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200){
                        // Stored before the list is parsed, so the expiry check below compares
                        // against this response's server time.
                        server_time = jsonObject.optString("server_time");
                        Gson gSon = new Gson();
                        String jsonData = jsonObject.optString("data");

                        // Gson builds an ArrayList for a List type, which matches the ArrayList
                        // field and the putSerializable call in onClick.
                        bookingFieldBeens = gSon.fromJson(jsonData,new TypeToken<List<BookingFieldBean>>() {}.getType());
                        // The slot start and end values are offsets added to this day value; for
                        // example, an offset of 3600 gives selectDay + 3600.
                        long selectDay = Long.parseLong(TimeUtil.getTime(dateLabel,"yyyy年MM月dd日"));
                        for (int i = 0;i < bookingFieldBeens.size();i++){
                            long start_time = selectDay + Long.parseLong(bookingFieldBeens.get(i).getStart_time());
                            long end_time = selectDay + Long.parseLong(bookingFieldBeens.get(i).getEnd_time());
                            long discount_start_time = Long.parseLong(bookingFieldBeens.get(i).getDiscount_start_time());
                            long discount_end_time = Long.parseLong(bookingFieldBeens.get(i).getDiscount_end_time());

                            //判断优惠时间区间
                            if (start_time >= discount_start_time && start_time <= discount_end_time){
                                bookingFieldBeens.get(i).setDiscount(true);
                            }

                            // Booked slots are marked selected, and the recount in the item click
                            // excludes them by is_book.
                            if (bookingFieldBeens.get(i).getIs_book().equals("1")){
                                bookingFieldBeens.get(i).setSelected(true);
                            }

                            //下面的逻辑针对的是未预定场次的处理
                            else {
                                //如果是当日的，判断结束时间有没有超过当前时间如超过将不可选
                                if (isToday){
                                    //获取当前场次结束时间
                                    String endTime = (Long.parseLong(bookingFieldBeens.get(i).getEnd_time()) + 57600) + "";//收费结束时间
                                    // The end offset plus 57600 and the server time are both
                                    // reduced to HH:mm, and the check below compares hours first,
                                    // then minutes.
                                    String endTimeString = TimeUtil.timeToStr(endTime,"HH:mm");
                                    String serverTimeString = TimeUtil.timeToStr(server_time,"HH:mm");
                                    String endTimeArr[] = endTimeString.split(":");
                                    String serverTimeArr[] = serverTimeString.split(":");
                                    int end_time_hour = Integer.parseInt(endTimeArr[0]);
                                    int end_time_mins = Integer.parseInt(endTimeArr[1]);
                                    int server_time_hour = Integer.parseInt(serverTimeArr[0]);
                                    int server_time_mins = Integer.parseInt(serverTimeArr[1]);

                                    // Example: an end time of 18:00 with a server time of 18:05
                                    // has equal hours and 5 > 0 minutes, so the slot is expired;
                                    // at exactly 18:00 it is not.
                                    if (server_time_hour > end_time_hour){
                                        bookingFieldBeens.get(i).setSelected(true);
                                        bookingFieldBeens.get(i).setOverTime(true);
                                    }else if (server_time_hour == end_time_hour && server_time_mins > end_time_mins){
                                        bookingFieldBeens.get(i).setSelected(true);
                                        bookingFieldBeens.get(i).setOverTime(true);
                                    }

                                    //如果结束时间是0点0分0秒，默认结束时间是晚上12点，因前面的判断时都是默认选中当天时间，所以这儿要加上判断修正之
                                    if (end_time_hour == 0 && end_time_mins == 0){
                                        // Example: an end time of 00:00 with a server time of
                                        // 21:30 gives 21 > 0 and is marked expired above, then
                                        // both flags are cleared here.
                                        bookingFieldBeens.get(i).setSelected(false);
                                        bookingFieldBeens.get(i).setOverTime(false);
                                    }
                                }
                            }
                        }

                        // The new list carries no user choices, so the count and its label go back
                        // to zero.
                        selectedNum = 0;
                        field_selected_num_tv.setText("已选场次：" + selectedNum + "场");
                        // A fresh adapter is created for each response rather than refreshing the
                        // old one.
                        bookingFieldAdapter = new BookingFieldAdapter(context,bookingFieldBeens);
                        booking_field_list_lv.setAdapter(bookingFieldAdapter);
                    }else{
                        // A non-200 code keeps the previous list and adapter on screen.
                        ToastUtil.showShortToast(context,ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Catches errors such as a NumberFormatException from a non-numeric time
                    // field; slots already processed in the loop keep their flags, but the adapter
                    // is not replaced.
                    ToastUtil.showShortToast(context,e.toString());
                } finally {
                    // Runs on every path through onSuccess, closing the dialog opened at the start
                    // of getBookingFields.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context,throwable.toString());
                // The failure path has no finally block, so it dismisses the dialog itself.
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.go_before_day_tv:
                // 1 steps back one day and 2 steps forward one day; upDateDay enforces both
                // limits.
                upDateDay(1);
                break;
            case R.id.details_date_ll:
                // pvTime is created in initCreateTimes during onCreate, before any click can
                // arrive.
                pvTime.show();
                break;
            case R.id.go_after_day_tv:
                upDateDay(2);
                break;
            case R.id.go_pay_iv:
                // Uses the count from the last item click, which getBookingFields resets to zero
                // on each reload.
                if(selectedNum == 0){
                    ToastUtil.showShortToast(context,"请至少选择一条场次");
                }else{
                    Bundle bundleToBookingfieldDetails = new Bundle();
                    // Passes the whole list, including booked and expired slots, each still
                    // carrying its selected, overtime and discount flags.
                    bundleToBookingfieldDetails.putSerializable("bookingFieldBeens",bookingFieldBeens);
                    bundleToBookingfieldDetails.putString("image_thumb",image_thumb);
                    bundleToBookingfieldDetails.putString("court_name",court_name);
                    // The label text goes out in the "yyyy年MM月dd日" form written by getTime.
                    bundleToBookingfieldDetails.putString("order_time",details_date_YTD_tv.getText().toString().trim()); //预定时间
                    bundleToBookingfieldDetails.putString("fromWhere","BookingfieldActivity");
                    openActivity(BookingfieldDetailsActivity.class,bundleToBookingfieldDetails);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 通过EventBus通知刷新场次信息
     * @param msg
     */
    @Subscriber(tag = "updateBookingfieldActivity")
    private void updateBookingfieldActivity(String msg){
        // Reloads the day currently shown in the label without calling switchTextColor, so it
        // keeps the last isToday value.
        getBookingFields();
    }

    /**
     *
     * @param type 1 往前一天 2 往后一天
     */
    private void upDateDay(int type) {
        // The label is the only record of the current day; both branches compute from it.
        String dateLabel = details_date_YTD_tv.getText().toString().trim();
        long dayDateTemp  = 0;
        if (type == 1) {
            //只要传入日期时间大于当前日期时间，就可以往前加天，直到今天为止
            dayDateTemp = Long.parseLong(TimeUtil.getTime(dateLabel,"yyyy年MM月dd日")) - 86400;
            if (TimeUtil.getTimeToNow(dayDateTemp + "") < 0) {
                return;
            }
        } else if(type == 2) {
            dayDateTemp = Long.parseLong(TimeUtil.getTime(dateLabel,"yyyy年MM月dd日")) + 86400;
            long timeToNow = TimeUtil.getTimeToNow(dayDateTemp + "");
            // With maxDays 7, a step that makes getTimeToNow yield 6 is allowed and one that
            // yields 7 is refused.
            if (timeToNow >= maxDays) {
                return;
            }
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // Same seconds-to-milliseconds conversion and truncation to midnight as in
            // initCreateTimes.
            Long timeT = new Long(dayDateTemp + "000");
            String d = sdf.format(timeT);
            dateTemp = sdf.parse(d); // 把时间转回为 Date 类型
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        String time = getTime(dateTemp);
        //显示日期
        details_date_YTD_tv.setText(time);
        //显示星期
        details_date_week_tv.setText("星期" + TimeUtil.getWeek(time));
        //@@改变TextView的样式，使其更加人性化
        switchTextColor(dayDateTemp + "");
        //获取场次信息
        getBookingFields();
    }

    /**
     * @@改变TextView的样式，使其更加人性化
     * 如果是今天即可选的第一天就变灰
     * 如果是可选的最后一天也变灰
     */
    private void switchTextColor(String selectTimeStr){
        // The result is compared with 0 and maxDays - 1, the same scale the picker and upDateDay
        // use.
        long timeToNow = TimeUtil.getTimeToNow(selectTimeStr);
        // Zero or any negative value counts as today, which dims the previous-day button because
        // nothing earlier is allowed.
        if(timeToNow <= 0){  //当天
            isToday = true;
            //是当前日期变普通颜色，昨日置灰
            go_before_day_tv.setTextColor(getResources().getColor(R.color.login_register_tv_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.white_color));
        }else if(timeToNow >= maxDays - 1){
            isToday = false;
            //不是当天，是最后一天日期变灰，其它变普通颜色
            go_before_day_tv.setTextColor(getResources().getColor(R.color.white_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.login_register_tv_color));
        }else{
            // Every day strictly between today and the last allowed day leaves both buttons in the
            // normal color.
            isToday = false;
            //不是当天，也不是最后一天，都是普通颜色
            go_before_day_tv.setTextColor(getResources().getColor(R.color.white_color));
            go_after_day_tv.setTextColor(getResources().getColor(R.color.white_color));
        }
    }
}
