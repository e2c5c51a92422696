/*
 * Shows the booking time slots for one court, whose details arrive as a FieldInnerBean under the
 * intent extra "fieldInnerBean". The code fetches that court's order list through BookingService
 * and parses the "data" part into an OrderInfoBean. It then shows that bean's order list through a
 * new FieldInnerReservationAdapter. Pulling down from the top fetches again. Tapping a row opens
 * BookingfieldActivity with the court's id, name and thumbnail plus the tapped row's start time.
 * onCreate must run initView, initData and initListener in that order, because each step uses
 * views or data set by the one before.
 */
package com.garbenor.qiuchang.activitysTwo;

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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.activitys.BookingfieldActivity;
import com.garbenor.qiuchang.adpters.FieldInnerReservationAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.entitys.OrderInfoBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldOrderTimeListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipyRefreshLayout field_order_time_list_srl;
    private ListView field_order_time_list_lv;
    private FieldInnerBean fieldInnerBean;
    /**
     * Parsed "data" part of the last successful response; the adapter is built from its order
     * list, so a list position also indexes getOrder() here.
     */
    private OrderInfoBean fieldInnerReservationBeen;
    /**
     * Rebuilt on every successful load rather than updated in place.
     */
    private FieldInnerReservationAdapter fieldInnerReservationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_order_time_list);
        // initView runs first because initData writes to title_center_text.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        // Fixed title shown until initData replaces it with the court's own name.
        title_center_text.setText("一号球场");
        field_order_time_list_srl = (SwipyRefreshLayout) findViewById(R.id.field_order_time_list_srl);
        field_order_time_list_lv = (ListView) findViewById(R.id.field_order_time_list_lv);
        field_order_time_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void initData() {
        // The caller must supply this extra; the title, every request and every row tap read the
        // court from it.
        fieldInnerBean = (FieldInnerBean) getIntent().getSerializableExtra("fieldInnerBean");
        title_center_text.setText(fieldInnerBean.getName());
        // The dialog is closed in both the failure and the success callbacks, so it never outlives
        // the request.
        showProgressDialog("请稍后");
        getCourtOrderLists();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        field_order_time_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; the whole list comes back in one response, so
                // there is no next page to fetch.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getCourtOrderLists();
                }
            }
        });
        field_order_time_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toBookingfieldIntent = new Intent(context, BookingfieldActivity.class);
                toBookingfieldIntent.putExtra("court_id", fieldInnerBean.getCourt_id());
                // The position is valid for getOrder() because the adapter was built from that
                // same list.
                toBookingfieldIntent.putExtra("start_time", fieldInnerReservationBeen.getOrder().get(position).getStart_time());
                toBookingfieldIntent.putExtra("image_thumb", fieldInnerBean.getImage_thumb());
                toBookingfieldIntent.putExtra("court_name", fieldInnerBean.getName());
                startActivity(toBookingfieldIntent);
            }
        });
    }

    private void getCourtOrderLists() {
        // Each call sends the court id and handles the reply in one of the two callbacks below.
        BookingService.orderList(this, fieldInnerBean.getCourt_id(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                // Stops the pull spinner so the user can pull again.
                field_order_time_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any code other than 200 leaves the list as it was and shows no message; the
                    // finally block still clears both spinners.
                    if (jsonObject.optInt("code") == 200) {
                        // The TypeToken gives Gson the target type for the JSON string held in
                        // "data".
                        fieldInnerReservationBeen = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<OrderInfoBean>() {
                        }.getType());
                        fieldInnerReservationAdapter = new FieldInnerReservationAdapter(context, fieldInnerReservationBeen.getOrder());
                        field_order_time_list_lv.setAdapter(fieldInnerReservationAdapter);
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(context, e.toString());
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                    field_order_time_list_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image is wired to this listener, so any other id falls through unchanged.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
