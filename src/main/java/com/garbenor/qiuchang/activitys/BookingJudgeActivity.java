/*
 * Shows the referees available at the venue whose id arrives as the "venue_id" extra, and returns
 * the one the user taps. initData shows a progress dialog and loads the list through
 * BookingService.venueReferee, and a top pull reloads it. The response's data array is parsed with
 * Gson into BookingJudgeBean objects kept in bookingJudgeBeens, which the adapter renders. Tapping
 * a row posts that bean on the default EventBus under the tag "upDateBookingfieldDetailsJudge" and
 * closes the screen; the title's right text opens BookingJudgeExplainActivity.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BookingJudgeAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BookingJudgeBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BookingJudgeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView title_back_img;
    private TextView title_center_text;
    private TextView title_right_text;


    private SwipyRefreshLayout booking_judge_list_srl;
    private ListView booking_judge_list_lv;

    /**
     * The rows shown by bookingJudgeAdapter. A top load replaces the list wholesale, other loads
     * append to it, and item clicks index it by position.
     */
    private ArrayList<BookingJudgeBean> bookingJudgeBeens;
    private BookingJudgeAdapter bookingJudgeAdapter;

    private String venue_id;
    private int offSet = 0;
    private int currentMaxItems = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_judge);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("裁判预订");
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("说明");


        booking_judge_list_srl = (SwipyRefreshLayout) findViewById(R.id.booking_judge_list_srl);
        booking_judge_list_lv = (ListView) findViewById(R.id.booking_judge_list_lv);

        booking_judge_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        venue_id = getIntent().getStringExtra("venue_id");
        // getBookingJudgeLists' callback closes this dialog on success, on error codes and on
        // failure alike.
        showProgressDialog("请稍后");
        getBookingJudgeLists(true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);

        // Only top pulls are enabled, and each one reloads the whole list from the first row.
        booking_judge_list_srl.setDirection(SwipyRefreshLayoutDirection.TOP);
        booking_judge_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets offSet and replaces the list; any other direction sets offSet
                // to the number of rows already loaded and appends the next response to them.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    getBookingJudgeLists(true);
                } else {
                    offSet = bookingJudgeBeens.size();
                    getBookingJudgeLists(false);
                }
            }
        });

        //预订回调给前台页面
        booking_judge_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is posted under this tag, so a subscriber registered for the same tag
                // receives the chosen referee; this screen then closes.
                EventBus.getDefault().post(bookingJudgeBeens.get(position), "upDateBookingfieldDetailsJudge");
                finish();
            }
        });

    }

    /**
     * isTop chooses between replacing the list and building a new adapter, or appending to the
     * existing list and notifying the adapter. Appending relies on the list and adapter created by
     * an earlier top load. Any exception inside, such as unparsable data, is caught and shown as a
     * toast.
     */
    private void getBookingJudgeLists(final boolean isTop) {
        BookingService.venueReferee(context, venue_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int start = 0;
                    int i = start + 1;
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (isTop) {
                            bookingJudgeBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingJudgeBean>>() {
                            }.getType());
                            bookingJudgeAdapter = new BookingJudgeAdapter(context, bookingJudgeBeens);
                            booking_judge_list_lv.setAdapter(bookingJudgeAdapter);
                        } else {
                            ArrayList<BookingJudgeBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingJudgeBean>>() {
                            }.getType());
                            bookingJudgeBeens.addAll(playerBeensTemp);
                            bookingJudgeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // The finally block and onFailure both stop the dialog and the refresh
                    // spinner, so neither stays visible after any response.
                    dismissProgressDialog();
                    booking_judge_list_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                booking_judge_list_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text: //说明
                Bundle bundle1 = new Bundle();
                bundle1.putString("type_id","3");
                openActivity(BookingJudgeExplainActivity.class,bundle1);
                break;
            default:
                break;
        }
    }
}
