/*
 * Shows the bookable time slots of one court on one date for a ranking game and lets the user pick
 * a single free slot to confirm. onCreate builds the views, reads the date and court from the
 * intent, then fetches the slot list. The response handler marks each slot as discounted, booked
 * or already past, then installs a new adapter. Row taps either open the ranking game behind a
 * booked slot or move the single selection, keeping selectedNum and selectedPosition in step with
 * the beans' selected flags. The confirm button forwards the whole list to the booking details
 * screen, and an event bus tag triggers a reload.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Desc:  预定球场（积分赛场地）界面
 */
public class BookingfieldForRankingGameActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;//title的返回
    private TextView title_center_text,title_right_text;
    private ListView booking_field_list_lv;//列表场次
    private BookingFieldAdapter bookingFieldAdapter;//预定场地适配器
    private String select_date;//从场地列表传过来的日期
    private boolean isToday;//是否预定今天

    /**
     * Slot list from the last successful fetch; null until the first response arrives, and
     * replaced wholesale on every reload.
     */
    private ArrayList<BookingFieldBean> bookingFieldBeens;

    private FieldInnerBean fieldInnerBean;
    /**
     * Recomputed after each tap as the count of free, unexpired rows that are selected, so it
     * stays 0 or 1 under the single-selection rule; confirm is refused at 0.
     */
    private int selectedNum = 0;//选中的场数
    /**
     * Index of the free row selected last; only read while selectedNum is non-zero, so its stale
     * value after a deselect or a reload is never used.
     */
    private int selectedPosition = 0;

    /**
     * Server timestamp string from the last response; today's slots are compared against it rather
     * than against the device clock.
     */
    private String server_time = "0";//服务器时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingfield_for_ranking_game);

        // initView must run first, because initData writes the title and starts the fetch whose
        // callback fills booking_field_list_lv.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化界面布局
     */
    private void initView() {

        // 标题栏
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("预订球场");

        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("确定");

        booking_field_list_lv = (ListView) findViewById(R.id.booking_field_list_lv);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        select_date = getIntent().getStringExtra("select_date");
        fieldInnerBean = (FieldInnerBean) getIntent().getSerializableExtra("fieldInnerBean");

        // A date whose TimeUtil.getTimeToNow gap is zero or negative counts as today; only then
        // are slots checked for having already ended.
        if (TimeUtil.getTimeToNow(select_date) <= 0){
            isToday = true;
        }else{
            isToday = false;
        }

        // The title shows the chosen date, and onClick later sends this same text as order_time.
        String dateString = TimeUtil.timeToStr(select_date,"yyyy年MM月dd日");
        title_center_text.setText(dateString);

        getBookingFields();

    }

    /**
     * Formats with the same pattern the title uses.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);

        booking_field_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Booked row: only book_type "0" opens the ranking game it belongs to, passing
                // book_type_id as its id; other booked rows ignore the tap.
                if (bookingFieldBeens.get(position).getIs_book().equals("1")){
                    if (bookingFieldBeens.get(position).getBook_type().equals("0")){
                        Intent intentToTeamDetails = new Intent(context,RankingGameDetailsActivity.class);
                        intentToTeamDetails.putExtra("Qualifying_id",bookingFieldBeens.get(position).getBook_type_id());
                        startActivity(intentToTeamDetails);
                    }
                }else{

                    // Expired rows ignore taps. Selecting a new row first clears the previously
                    // selected one, so at most one free row is selected; tapping the selected row
                    // clears it.
                    if (!bookingFieldBeens.get(position).isOverTime()){
                        if (bookingFieldBeens.get(position).isSelected()){
                            bookingFieldBeens.get(position).setSelected(false);
                        }else{
                            if (selectedNum != 0){
                                bookingFieldBeens.get(selectedPosition).setSelected(false);
                            }
                            bookingFieldBeens.get(position).setSelected(true);
                            selectedPosition = position;
                        }
                        bookingFieldAdapter.notifyDataSetChanged();
                        // The count is rebuilt from the beans instead of being adjusted by one.
                        // Booked and expired rows also carry selected=true from the fetch, so they
                        // are skipped here.
                        selectedNum = 0;
                        for (int i = 0;i < bookingFieldBeens.size();i++){
                            if (!bookingFieldBeens.get(i).getIs_book().equals("1")){
                                if (bookingFieldBeens.get(i).isSelected()){
                                    if (!bookingFieldBeens.get(i).isOverTime()){
                                        selectedNum++;
                                    }

                                }
                            }
                        }
                    }

                }

            }

        });

    }

    /**
     * 获取场地列表
     */
    private void getBookingFields() {

        showProgressDialog("请稍后");

        // The court id comes from the intent's fieldInnerBean; the fixed "1" is passed as is along
        // with the selected date.
        BookingService.bookCourtList(context, "1",fieldInnerBean.getCourt_id(),select_date,new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {

                    JSONObject jsonObject = new JSONObject(responseString);

                    int code = jsonObject.optInt("code");
                    if (code == 200) {

                        // Kept for the expiry check below and for later reloads.
                        server_time = jsonObject.optString("server_time");

                        bookingFieldBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingFieldBean>>() {}.getType());

                        //日期的时间戳
                        long selectDay = Long.parseLong(TimeUtil.getTime(TimeUtil.timeToStr(select_date,"yyyy年MM月dd日"),"yyyy年MM月dd日"));
                        // selectDay comes from round-tripping select_date through a day-only
                        // pattern, and each slot's start_time and end_time are added to it as
                        // offsets.
                        for (int i = 0;i < bookingFieldBeens.size();i++){
                            //开始的时间戳
                            long start_time = selectDay + Long.parseLong(bookingFieldBeens.get(i).getStart_time());
                            //结束的时间戳
                            long endTime = selectDay + Long.parseLong(bookingFieldBeens.get(i).getEnd_time());

                            long discountStartDay = Long.parseLong(bookingFieldBeens.get(i).getDiscount_start_time());
                            long discountEndDay = Long.parseLong(bookingFieldBeens.get(i).getDiscount_end_time());

                            // Both ends of the discount window are inclusive, so a start exactly
                            // equal to discount_end_time still counts as discounted.
                            if (start_time >= discountStartDay && start_time <= discountEndDay){
                                bookingFieldBeens.get(i).setDiscount(true);
                            }

                            // Booked rows get selected=true; they are excluded from selectedNum by
                            // their is_book value, not by this flag.
                            if (bookingFieldBeens.get(i).getIs_book().equals("1")){
                                bookingFieldBeens.get(i).setSelected(true);
                            }else {

                                if (isToday){//判断如果是当天

                                    // The end offset is shifted by a fixed constant before being
                                    // formatted as HH:mm. Only hours and minutes are compared with
                                    // the server time, so the date part of both timestamps plays
                                    // no role.
                                    String end_time1 = (Long.parseLong(bookingFieldBeens.get(i).getEnd_time()) + 57600) + "";//当前时间戳用于显示的结束时间戳

                                    String end_time_str = TimeUtil.timeToStr(end_time1, "HH:mm");
                                    String server_time_str = TimeUtil.timeToStr(server_time, "HH:mm");

                                    String[] end_time_split = end_time_str.split(":");
                                    String[] server_time_split = server_time_str.split(":");

                                    int end_time_hour = Integer.parseInt(end_time_split[0]);
                                    int end_time_minute = Integer.parseInt(end_time_split[1]);
                                    int server_time_hour = Integer.parseInt(server_time_split[0]);
                                    int server_time_minute = Integer.parseInt(server_time_split[1]);

                                    // A slot is past once the server time is strictly later. With
                                    // an end of 18:30, a server time of 19:05 (19 > 18) or 18:45
                                    // (same hour, 45 > 30) marks it expired and selected, while
                                    // 18:30 does not.
                                    if (server_time_hour > end_time_hour) {

                                        bookingFieldBeens.get(i).setSelected(true);
                                        bookingFieldBeens.get(i).setOverTime(true);

                                    } else if (server_time_hour == end_time_hour && server_time_minute > end_time_minute) {

                                        bookingFieldBeens.get(i).setSelected(true);
                                        bookingFieldBeens.get(i).setOverTime(true);
                                    }

                                    // An end that formats to 00:00 would be behind every later
                                    // server time, so it is reset to free and unexpired,
                                    // overriding the check above.
                                    if (end_time_hour == 0 && end_time_minute == 0) {

                                        bookingFieldBeens.get(i).setSelected(false);
                                        bookingFieldBeens.get(i).setOverTime(false);

                                    }
                                }

                            }

                        }

                        // The new beans hold no free, unexpired selected row, so the count
                        // restarts at zero; a new adapter replaces the old one.
                        selectedNum = 0;

                        bookingFieldAdapter = new BookingFieldAdapter(context, bookingFieldBeens);
                        booking_field_list_lv.setAdapter(bookingFieldAdapter);

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }

                } catch (Exception e) {
                    // Parse failures, including NumberFormatException from non-numeric time
                    // fields, show the exception text; the finally block closes the dialog on
                    // every path through onSuccess.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                // Confirm only works with a selection. The full list is sent rather than the
                // chosen row, with the title date as order_time. The choice is carried by the
                // beans' selected flags, which booked and expired rows also have set.
                if (selectedNum != 0){

                    Bundle bundleToBookingfieldDetails = new Bundle();
                    bundleToBookingfieldDetails.putSerializable("bookingFieldBeens", bookingFieldBeens);
                    bundleToBookingfieldDetails.putString("order_time",title_center_text.getText().toString().trim());
                    bundleToBookingfieldDetails.putString("fromWhere","BookingfieldForRankingGameActivity");
                    openActivity(BookingfieldDetailsActivity.class,bundleToBookingfieldDetails);

                }else{
                    ToastUtil.showShortToast(context,"请选择场次");
                }
                break;
        }
    }

    /**
     * Reloads the slot list when an event with this tag is posted, which also clears the current
     * selection.
     */
    @Subscriber(tag = "updateBookingfieldForRankingGameActivity")
    private void updateBookingfieldForRankingGameActivity(String msg) {
        getBookingFields();
    }

}
