/*
 * Shows the venue booking tab: a rotating large ad banner, a strip of up to three small ad images,
 * and a paged list of venues requested with the stored longitude and latitude. onActivityCreated
 * binds the views, then starts the three network requests and sets the booking window from the
 * user's VIP level, and only then wires the listeners. Each callback parses a JSON envelope whose
 * "code" must be 200 before Gson turns its "data" array into beans; any other code is shown as a
 * toast with a mapped message. Pulling down reloads all three requests, while pulling up appends
 * the next page of venues. Tapping the title time or the by-time icon opens a date dialog, and the
 * chosen date opens the by-time venue list screen.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BannerWebViewDetailsActivity;
import com.garbenor.qiuchang.activitys.FieldInnerDetailsActivity;
import com.garbenor.qiuchang.activitys.FieldInnerListByTimeActivity;
import com.garbenor.qiuchang.activitys.MainActivity;
import com.garbenor.qiuchang.adpters.FieldListAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.business.SettingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BookingFieldBannerBean;
import com.garbenor.qiuchang.entitys.FieldListBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.datedialog.DateDialog;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BookingFieldFragment extends BaseFragment implements View.OnClickListener, DateDialog.OnDateChooseEndListener {
    private Context context;
    private ImageView iv_share;
    private TextView tv_title_time;
    private SwipyRefreshLayout booking_field_srl;
    private ConvenientBanner convenientBanner;
    private LinearLayout banner_small_ll;
    private ImageView banner_small_0_iv, banner_small_1_iv, banner_small_2_iv, booking_field_by_time_iv;
    private InnerListView field_list_lv;
    private ArrayList<BookingFieldBannerBean> bookingFieldBannerBeanForBigs;
    private ArrayList<BookingFieldBannerBean> bookingFieldBannerBeanForSmalls;
    /**
     * Shared with the bound adapter: a top load replaces this object with a new list, and a bottom
     * load appends to it in place.
     */
    private ArrayList<FieldListBean> fieldListBeens = new ArrayList<>();
    private FieldListAdapter fieldListAdapter;
    private TimePickerView pvTime;
    /**
     * Offset sent with the venue request: 0 for a fresh load, otherwise the number of venues
     * already held.
     */
    private int offSet = 0;//加载场地列表的起始坐标
    /**
     * Page size sent with every venue request; with 12 venues loaded, a bottom pull asks for
     * offset 12 and 6 items.
     */
    private int currentMaxItems = 6;//加载场地列表的每页item的最大条数
    private int vip_level = 0;//用户的VIP级别
    /**
     * Set once in initData from vip_level; the date dialog is given maxDays - 1.
     */
    private int maxDays;//对应VIP级别可预定的最大天数
    /**
     * Null until the first date is chosen; after that it is reapplied each time the dialog
     * reopens.
     */
    private int[] mDatePickerStatus;//上一次日期选择器的状态，界面恢复的时候使用
    /**
     * Created on the first date tap and reused for every later tap.
     */
    private DateDialog dateDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_field, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept because the async callbacks and click listeners all need the host activity.
        context = getActivity();
        // initView must come first, since initData posts to the refresh layout and the callbacks
        // it starts write into the found views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        convenientBanner = (ConvenientBanner) getView().findViewById(R.id.convenientBanner);
        tv_title_time = (TextView) getView().findViewById(R.id.tv_title_time);
        iv_share = (ImageView) getView().findViewById(R.id.iv_share);
        booking_field_srl = (SwipyRefreshLayout) getView().findViewById(R.id.booking_field_srl);
        booking_field_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        banner_small_ll = (LinearLayout) getView().findViewById(R.id.banner_small_ll);
        banner_small_0_iv = (ImageView) getView().findViewById(R.id.banner_small_0_iv);
        banner_small_1_iv = (ImageView) getView().findViewById(R.id.banner_small_1_iv);
        banner_small_2_iv = (ImageView) getView().findViewById(R.id.banner_small_2_iv);
        field_list_lv = (InnerListView) getView().findViewById(R.id.field_list_lv);
        booking_field_by_time_iv = (ImageView) getView().findViewById(R.id.booking_field_by_time_iv);


    }

    private void initData() {
        //开始默认进来的时候,下拉刷新,先不把这里放刷新控件出现
        booking_field_srl.post(new Runnable() {
            @Override
            public void run() {
            }
        });


        // Only the venue request's callbacks dismiss this dialog; the banner callbacks never do.
        showProgressDialog(context, "请稍后");
        getActBannerForBig();
        getActBannerForSmall();
        // The first load is a top load, so the list is replaced and an adapter is bound.
        getFields(offSet, true);

        // The vip id must be a decimal integer string; otherwise parseInt throws, and initListener
        // is never reached.
        vip_level = Integer.parseInt(LoginUserInfoUtil.getLoginUserInfoBean(context).getVip_id());
        // Level 0 allows 7 days, levels 1 to 4 allow 30, and any other value, negatives included,
        // allows 300.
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
    }

    private void initListener() {
        booking_field_by_time_iv.setOnClickListener(this);
         tv_title_time.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        booking_field_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP is a pull down: reload both banners and restart the list from offset 0.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getActBannerForBig();
                    getActBannerForSmall();
                    // Assigned before getFields because the request reads the offSet field, not
                    // its argument.
                    offSet = 0;
                    getFields(offSet, true);
                } else {
                    // A pull up continues from the current list size, so each page starts right
                    // after the last venue held.
                    offSet = fieldListBeens.size();
                    getFields(offSet, false);
                }
            }
        });

        field_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentToFieldInnerDetails = new Intent(context, FieldInnerDetailsActivity.class);
                // The position indexes straight into fieldListBeens, so the adapter must show the
                // same items in the same order.
                intentToFieldInnerDetails.putExtra("venue_id", fieldListBeens.get(position).getVenue_id());
                startActivity(intentToFieldInnerDetails);
            }
        });

    }

    /**
     * 获取场地列表
     */
    private void getFields(int currentPageNumber, final boolean isTop) {
        // The offset sent is whatever the offSet field holds at call time; both numbers go to the
        // service as strings.
        BookingService.venueList(context, SharedPreferencesUtil.getLng(context), SharedPreferencesUtil.getLat(context),
                "" + offSet, "" + currentMaxItems, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            // "code" is read from the response body, apart from the HTTP status of
                            // the reply.
                            if (code == HttpURLConnection.HTTP_OK) {
                                // A top load gets a new list object, so a new adapter is bound,
                                // because the old adapter still refers to the previous list.
                                if (isTop) {
                                    fieldListBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldListBean>>() {
                                    }.getType());
                                    for (int i = 0; i < fieldListBeens.size(); i++) {

                                    }
                                    fieldListAdapter = new FieldListAdapter(context, fieldListBeens);
                                    field_list_lv.setAdapter(fieldListAdapter);
                                } else {
                                    ArrayList<FieldListBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldListBean>>() {
                                    }.getType());
                                    // Load-more appends to the same list object the adapter holds,
                                    // so notifyDataSetChanged is enough. If no top load has bound
                                    // an adapter yet, one is bound here.
                                    fieldListBeens.addAll(playerBeensTemp);
                                    if (fieldListAdapter == null) {
                                        fieldListAdapter = new FieldListAdapter(context, fieldListBeens);
                                        field_list_lv.setAdapter(fieldListAdapter);
                                    }
                                    fieldListAdapter.notifyDataSetChanged();
                                }

                            } else
                                ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        } catch (Exception e) {
                            // Malformed JSON or any other exception while parsing or binding ends
                            // up here as a toast with the exception text.
                            ToastUtil.showShortToast(context, e.toString());
                        } finally {
                            // The finally block runs on every path, so the spinner and progress
                            // dialog are cleared after success, an error code or an exception.
                            booking_field_srl.setRefreshing(false);
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A transport failure gets the same cleanup as the finally block above,
                        // but never touches the list.
                        ToastUtil.showShortToast(context, throwable.toString());
                        booking_field_srl.setRefreshing(false);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 获取场地预订界面的广告(大)
     */
    private void getActBannerForBig() {
        // Uses the same endpoint as the small banner, differing only in the second argument.
        SettingService.getBanner(context, "3", "1", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == HttpURLConnection.HTTP_OK) {
                        bookingFieldBannerBeanForBigs = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingFieldBannerBean>>() {
                        }.getType());
                        // The pages are rebuilt from the newly parsed list on every refresh.
                        initBigActBanner();
                    } else
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Any of the three requests may answer first, and each one clears the spinner,
                    // so it stops at the first reply.
                    booking_field_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                booking_field_srl.setRefreshing(false);
            }
        });
    }


    /**
     * 获取场地预订界面的广告(小)
     */
    private void getActBannerForSmall() {
        // The result of this request fills the three fixed small image slots.
        SettingService.getBanner(context, "3", "2", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == HttpURLConnection.HTTP_OK) {
                        bookingFieldBannerBeanForSmalls = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<BookingFieldBannerBean>>() {
                        }.getType());
                        // Called after each successful refresh, so the slots always reflect the
                        // latest list.
                        initSmallActBanner();
                    } else
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    booking_field_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                booking_field_srl.setRefreshing(false);
            }
        });
    }

    private void initSmallActBanner() {
        int size = bookingFieldBannerBeanForSmalls.size();
        // An empty list hides the whole strip instead of showing empty slots.
        if (size != 0) {
            banner_small_ll.setVisibility(View.VISIBLE);
            // All three slots are hidden first, so a refresh with fewer items leaves no stale
            // images: with 2 items the third slot stays GONE.
            banner_small_0_iv.setVisibility(View.GONE);
            banner_small_1_iv.setVisibility(View.GONE);
            banner_small_2_iv.setVisibility(View.GONE);
            for (int i = 0; i < size; i++) {
                String imagepath = bookingFieldBannerBeanForSmalls.get(i).getImagepath();
                Log.d("devlog", "订场fragement i===" + i + " imagetpath==" + imagepath);
                // Only indices 0 to 2 have a view; any further items fall through the switch and
                // are not shown.
                switch (i) {
                    case 0:
                        PicUtil.displayImage(imagepath, banner_small_0_iv);
                        banner_small_0_iv.setVisibility(View.VISIBLE);
                        banner_small_0_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The list is read from the field at tap time, so it uses whatever
                                // the latest refresh stored. A show_type of 0 opens the URL, 1
                                // opens the HTML in the details activity, and any other value does
                                // nothing.
                                if (bookingFieldBannerBeanForSmalls.get(0).getShow_type() == 0) {
                                    //直接打开链接所对应的网址
                                    SystemManager.openOutUrl(context, bookingFieldBannerBeanForSmalls.get(0).getUrl());
                                } else if (bookingFieldBannerBeanForSmalls.get(0).getShow_type() == 1) {
                                    //查看富文本
                                    Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
                                    intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBeanForSmalls.get(0).getHtml());
                                    context.startActivity(intentToBannerWebViewDetails);
                                }
                            }
                        });
                        break;
                    case 1:
                        PicUtil.displayImage(imagepath, banner_small_1_iv);
                        banner_small_1_iv.setVisibility(View.VISIBLE);
                        banner_small_1_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dispatch is the same as in the first slot, for the item at
                                // index 1.
                                if (bookingFieldBannerBeanForSmalls.get(1).getShow_type() == 0) {
                                    //直接打开链接所对应的网址
                                    SystemManager.openOutUrl(context, bookingFieldBannerBeanForSmalls.get(1).getUrl());
                                } else if (bookingFieldBannerBeanForSmalls.get(1).getShow_type() == 1) {
                                    //查看富文本
                                    Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
                                    intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBeanForSmalls.get(1).getHtml());
                                    context.startActivity(intentToBannerWebViewDetails);
                                }
                            }
                        });
                        break;
                    case 2:
                        PicUtil.displayImage(imagepath, banner_small_2_iv);
                        banner_small_2_iv.setVisibility(View.VISIBLE);
                        banner_small_2_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dispatch is the same as in the first slot, for the item at
                                // index 2.
                                if (bookingFieldBannerBeanForSmalls.get(2).getShow_type() == 0) {
                                    //直接打开链接所对应的网址
                                    SystemManager.openOutUrl(context, bookingFieldBannerBeanForSmalls.get(2).getUrl());
                                } else if (bookingFieldBannerBeanForSmalls.get(2).getShow_type() == 1) {
                                    //查看富文本
                                    Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
                                    intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBeanForSmalls.get(2).getHtml());
                                    context.startActivity(intentToBannerWebViewDetails);
                                }
                            }
                        });
                        break;
                }
            }
        } else
            banner_small_ll.setVisibility(View.GONE);
    }

    private void initBigActBanner() {
        // Each page gets its own LocalImageHolderView, and the parsed list is handed to the banner
        // as its data.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bookingFieldBannerBeanForBigs)
                .setPageIndicator(new int[]{R.mipmap.banner_circular, R.mipmap.banner_circular_pressed})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

    }

    @Override
    public void onResume() {
        // Turning starts here and stops in onPause, so the banner only advances while the fragment
        // is resumed, once every 4000 ms.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View v) {
        // Both date triggers share one case, so the icon and the title behave the same.
        switch (v.getId()) {
            case R.id.booking_field_by_time_iv:
            case R.id.tv_title_time:
                //1，显示一个按日期选择的控制器
                if (dateDialog == null) {
                    // Because the dialog is built only once, maxDays and the start time from
                    // TimeUtil.getTime() are fixed at the first tap; VIP level 0 passes 6.
                    dateDialog = new DateDialog(context, true, TimeUtil.getTime(), maxDays - 1);
                    dateDialog.setOnDateChooseEndListener(this);
                }
                // The isShowing check keeps a double tap from showing the dialog twice.
                if (!dateDialog.isShowing()) {
                    if (mDatePickerStatus != null) {
                        // Restoring the saved status reopens the picker at the last chosen
                        // position.
                        dateDialog.setStatus(mDatePickerStatus);
                    }
                    dateDialog.show();
                }
                break;
            case R.id.iv_share:
                //分享
                ((MainActivity) context).openSharePopupWindow();
                break;

        }
    }

    /**
     * One holder is created per banner page: createView runs once to build its view, and UpdateUI
     * runs each time a position is bound to it.
     */
    public class LocalImageHolderView implements Holder<BookingFieldBannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final BookingFieldBannerBean bookingFieldBannerBean) {
            // The context parameter shadows the fragment's field, so clicks start activities from
            // the context the banner supplies.
            PicUtil.displayImage(bookingFieldBannerBean.getImagepath(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show_type 0 opens the URL directly, 1 shows the HTML in the details
                    // activity, and other values are ignored.
                    if (bookingFieldBannerBean.getShow_type() == 0) {
                        //直接打开链接所对应的网址
                        SystemManager.openOutUrl(context, bookingFieldBannerBean.getUrl());
                    } else if (bookingFieldBannerBean.getShow_type() == 1) {
                        //查看富文本
                        Intent intentToBannerWebViewDetails = new Intent(context, BannerWebViewDetailsActivity.class);
                        intentToBannerWebViewDetails.putExtra("html", bookingFieldBannerBean.getHtml());
                        context.startActivity(intentToBannerWebViewDetails);
                    }
                }
            });
        }
    }

    @Override
    public void onDateChooseEnd(String date, int[] status) {
        // Saved before the next screen starts, so reopening the dialog later restores this choice.
        mDatePickerStatus = status;
        //当用户点击完成的时候，跳到选择的场地的场次列表
        Intent intentToFieldInnerList = new Intent(context, FieldInnerListByTimeActivity.class);
        intentToFieldInnerList.putExtra("selectDate", date);
        // The picker status travels as an int array extra next to the chosen date string.
        intentToFieldInnerList.putExtra("mDatePickerStatus", status);
        startActivity(intentToFieldInnerList);
    }


    /**
     * Formats the date as year-month-day hour:minute in the default locale and time zone, with a
     * new SimpleDateFormat on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
