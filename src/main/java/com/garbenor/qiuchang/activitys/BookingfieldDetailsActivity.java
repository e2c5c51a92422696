/*
 * Shows the slots picked on the previous screen, collects match details, works out the amount
 * still to pay, and then either places the order directly or hands it to the payment screen. On
 * start it filters the slot list it was given, then starts loading court info and the wallet
 * balance without waiting for either. A successful court-info response goes on to load the user's
 * teams and the venue's VIP rate. The fields those callbacks fill are shared state that
 * calculationNeedPrice reads each time the price label is refreshed, together with the judge and
 * the mode and toggle images. The selected flags of the friendly-match and ranking-game images act
 * as the game mode, and those of the coin and video images act as on/off toggles.
 */
package com.garbenor.qiuchang.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BookingField2Adapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.business.OrderService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BookingFieldBean;
import com.garbenor.qiuchang.entitys.BookingJudgeBean;
import com.garbenor.qiuchang.entitys.FieldInnerDetailsBean;
import com.garbenor.qiuchang.entitys.MyWalletBean;
import com.garbenor.qiuchang.entitys.OrderBookingfieldBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.entitys.VenueVipBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookingfieldDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private ListView booking_field_list_lv;
    private BookingField2Adapter bookingField2Adapter;
    /**
     * Slots passed in by the caller. initData prunes them to those that are still free, selected
     * and not past. Later steps read element 0, so at least one slot must survive the filter.
     */
    private ArrayList<BookingFieldBean> bookingFieldBeens;
    private RelativeLayout friendly_match_rel, ranking_game_rel;
    private ImageView pay_for_alipay_select_friendly_match_iv, pay_for_alipay_select_ranking_game_iv;
    private TextView select_team_color_tv, team_joined_details_tv, user_sanlian_money_tv, user_sanlian_money_exchange_tv, select_judge_tv, nead_price_tv;
    private ImageView pay_for_alipay_select_sanlian_money_iv, pay_for_alipay_select_video_iv, submit_order_iv;
    private RelativeLayout select_team_color_rel, select_judge_rel;
    private EditText team_name_et, team_phone_et;
    /**
     * English colour key set by the colour dialog and sent with the order. Submission checks the
     * visible label, not this field.
     */
    private String teamColor = "";
    private ArrayList<TeamJoinedBean> myTeamBeens = new ArrayList<>();
    /**
     * Starts as an empty bean and is replaced only when getMyTeams finds a joined team owned by
     * the logged-in user.
     */
    private TeamJoinedBean myTeamBeen = new TeamJoinedBean();
    /**
     * Null until a judge event arrives. While it is null, no referee cost is added and a
     * ranking-game submission is refused.
     */
    private BookingJudgeBean bookingJudgeBean = null;
    private MyWalletBean myWalletBean;
    private String order_time, fromWhere, image_thumb, court_name;
    /**
     * Server clock taken from the court-info response. The 24-hour rule compares it with the slot
     * start.
     */
    private long serviceTime;
    /**
     * Wallet coin balance. It stays 0 until the wallet call succeeds, so any coin deduction before
     * then is zero.
     */
    private float san_money = 0;
    private AlertDialog alertDialog;
    private FieldInnerDetailsBean fieldInnerDetailsBean;
    /**
     * Raw slot total before the VIP rate, judge, halving or coins. calculationNeedPrice writes it
     * as a side effect, and it is sent as the order's court price.
     */
    private float court_price;
    /**
     * Null until getVenueVip succeeds. Until then, submit is refused and the price skips the VIP
     * multiplier.
     */
    private VenueVipBean venueVipBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingfield_details);
        // initView must run first, because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("预订球场");

        booking_field_list_lv = findViewById(R.id.booking_field_list_lv);
        friendly_match_rel = findViewById(R.id.friendly_match_rel);
        pay_for_alipay_select_friendly_match_iv = findViewById(R.id.pay_for_alipay_select_friendly_match_iv);
        ranking_game_rel = findViewById(R.id.ranking_game_rel);
        pay_for_alipay_select_ranking_game_iv = findViewById(R.id.pay_for_alipay_select_ranking_game_iv);
        // Friendly match is the default mode. The rest of the code reads these two images'
        // selected flags as the current game mode.
        pay_for_alipay_select_friendly_match_iv.setSelected(true);
        pay_for_alipay_select_ranking_game_iv.setSelected(false);
        team_name_et = findViewById(R.id.team_name_et);
        team_phone_et = findViewById(R.id.team_phone_et);
        select_team_color_rel = findViewById(R.id.select_team_color_rel);
        select_team_color_tv = findViewById(R.id.select_team_color_tv);
        team_joined_details_tv = findViewById(R.id.team_joined_details_tv);
        pay_for_alipay_select_sanlian_money_iv = findViewById(R.id.pay_for_alipay_select_sanlian_money_iv);
        user_sanlian_money_tv = findViewById(R.id.user_sanlian_money_tv);
        user_sanlian_money_exchange_tv = findViewById(R.id.user_sanlian_money_exchange_tv);
        select_judge_rel = findViewById(R.id.select_judge_rel);
        select_judge_tv = findViewById(R.id.select_judge_tv);
        pay_for_alipay_select_video_iv = findViewById(R.id.pay_for_alipay_select_video_iv);
        nead_price_tv = findViewById(R.id.nead_price_tv);
        submit_order_iv = findViewById(R.id.submit_order_iv);
    }

    private void initData() {
        bookingFieldBeens = (ArrayList<BookingFieldBean>) getIntent().getSerializableExtra("bookingFieldBeens");
        order_time = getIntent().getStringExtra("order_time");
        fromWhere = getIntent().getStringExtra("fromWhere");
        // Each filter pass removes entries in place and steps i back, so the element that slides
        // into index i is checked too. For example, in [booked, booked, free] the second booked
        // entry moves to index 0 after the first removal and is tested again.
        for (int i = 0; i < bookingFieldBeens.size(); i++) {
            if (bookingFieldBeens.get(i).getIs_book().equals("1")) {
                bookingFieldBeens.remove(i);
                i--;
            }
        }
        for (int i = 0; i < bookingFieldBeens.size(); i++) {//过滤
            if (!bookingFieldBeens.get(i).isSelected()) {
                bookingFieldBeens.remove(i);
                i--;
            }
        }

        for (int i = 0; i < bookingFieldBeens.size(); i++) {//过滤超过当前时间的
            if (bookingFieldBeens.get(i).isOverTime()) {
                bookingFieldBeens.remove(i);
                i--;
            }
        }
        // This dialog is dismissed from the network callbacks, not here.
        showProgressDialog("请稍后");
        getCourtInfo();
        getMyWalletInfo();
        // fromWhere must be non-null here. When the screen is opened from the ranking-game list,
        // the form is locked into ranking mode and the name and phone fields stop taking focus.
        if (fromWhere.equals("BookingfieldForRankingGameActivity")) {
            pay_for_alipay_select_friendly_match_iv.setSelected(false);
            pay_for_alipay_select_ranking_game_iv.setSelected(true);
            team_name_et.setFocusable(false);
            team_phone_et.setFocusableInTouchMode(false);
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(BookingfieldDetailsActivity.this);
        friendly_match_rel.setOnClickListener(BookingfieldDetailsActivity.this);
        ranking_game_rel.setOnClickListener(BookingfieldDetailsActivity.this);
        select_team_color_rel.setOnClickListener(BookingfieldDetailsActivity.this);
        pay_for_alipay_select_sanlian_money_iv.setOnClickListener(BookingfieldDetailsActivity.this);
        select_judge_rel.setOnClickListener(BookingfieldDetailsActivity.this);
        pay_for_alipay_select_video_iv.setOnClickListener(BookingfieldDetailsActivity.this);
        submit_order_iv.setOnClickListener(BookingfieldDetailsActivity.this);
    }

    private void getCourtInfo() {
        // Uses the first slot's court id, so the filtered list must not be empty.
        BookingService.courtInfo(this, bookingFieldBeens.get(0).getCourt_id(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    // Read before the code check, so the server time is kept even when the
                    // response carries an error code.
                    serviceTime = jsonobject.optLong("server_time");
                    int code = jsonobject.optInt("code");
                    if (code == 200) {
                        fieldInnerDetailsBean = new Gson().fromJson(jsonobject.optString("data"), new TypeToken<FieldInnerDetailsBean>() {
                        }.getType());
                        image_thumb = fieldInnerDetailsBean.getCourt().getImage_thumb();
                        court_name = fieldInnerDetailsBean.getCourt().getName();
                        // The adapter is built only once court info arrives, because it needs the
                        // court thumbnail and name.
                        bookingField2Adapter = new BookingField2Adapter(context, bookingFieldBeens, image_thumb, court_name, order_time);
                        booking_field_list_lv.setAdapter(bookingField2Adapter);
                        // Both follow-up calls need this response; getVenueVip uses its venue id.
                        // They also dismiss the progress dialog, which this success path does not
                        // do itself.
                        getMyTeams();
                        getVenueVip();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取我的球队信息
    private void getMyTeams() {
        // Started only from getCourtInfo's success path.
        UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        myTeamBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamJoinedBean>>() {
                        }.getType());
                        // Takes the first joined team whose owner uid matches the current user and
                        // prefills the name and phone from it. If none matches, myTeamBeen keeps
                        // its initial empty bean.
                        for (int i = 0; i < myTeamBeens.size(); i++) {
                            if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                myTeamBeen = myTeamBeens.get(i);
                                team_name_et.setText(myTeamBeen.getTeam().getName());
                                team_phone_et.setText(LoginUserInfoUtil.getLoginUserInfoBean(context).getPhone());
                                break;
                            }
                        }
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

    private void getMyWalletInfo() {
        UserService.wallet(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        myWalletBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<MyWalletBean>() {
                        }.getType());
                        initMyWalletInfo();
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


    //获取场馆折扣率
    private void getVenueVip() {
        // Runs only after court info has loaded, because the venue id comes from
        // fieldInnerDetailsBean.
        BookingService.venueVip(context, fieldInnerDetailsBean.getVenue().getVenue_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        venueVipBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<VenueVipBean>() {
                        }.getType());
                        // An is_sanlian value of "1" means the venue accepts coins. The coin
                        // toggle in onClick checks the same flag.
                        if (venueVipBean.getVenue().getIs_sanlian().equals("1")) {
                            user_sanlian_money_tv.setText("该球场支持三联币支付");
                        } else {
                            user_sanlian_money_tv.setText("该球场不支持三联币支付");
                        }
                        // First price shown, once the VIP rate is known.
                        nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");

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

    private void initMyWalletInfo() {
        String san_money_String = myWalletBean.getSan_money();
        // A null or empty balance counts as 0 so that parseFloat gets a number. For example,
        // "12.5" produces a label offering 12.5 coins for 12.5 yuan.
        if (san_money_String == null || san_money_String.length() == 0) {
            san_money_String = "0";
        }
        san_money = Float.parseFloat(san_money_String);
        team_joined_details_tv.setText("可使用" + san_money + "三联币抵" + san_money + "元");
    }


    @Override
    public void onClick(View v) {
        // Runs on every click, so the keyboard closes before any mode switch, dialog or screen
        // change.
        ActivitySwitchManager.hideKeyboard(context);
        switch (v.getId()) {
            case R.id.submit_order_iv:
                // Submission waits until the VIP response has arrived, since the price and the
                // coin flag depend on it.
                if (venueVipBean == null) {
                    ToastUtil.showShortToast(context, "请稍后");
                    break;
                }
                openPayForChallengeActivity();
                break;
            case R.id.title_back_img:
                this.finish();
                break;
            case R.id.friendly_match_rel:
                // When the screen came from the ranking-game list it stays in ranking mode. The
                // price is refreshed either way.
                if (!fromWhere.equals("BookingfieldForRankingGameActivity")) {
                    pay_for_alipay_select_friendly_match_iv.setSelected(true);
                    pay_for_alipay_select_ranking_game_iv.setSelected(false);
                    team_name_et.setFocusableInTouchMode(true);
                    team_phone_et.setFocusableInTouchMode(true);
                }
                //算出费用
                nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
                break;
            case R.id.ranking_game_rel:
                if (fieldInnerDetailsBean == null) {
                    break;
                }
                //判断当前球馆有没有裁判
                if (!fieldInnerDetailsBean.getVenue().getIs_referee().equals("1")) {
                    ToastUtil.showShortToast(context, "该球馆不支持裁判");
                    break;
                }
                //只能选择一个时间
                if (bookingFieldBeens.size() > 1) {
                    ToastUtil.showShortToast(context, "排位赛只能选择一场");
                    break;
                }

                //排位赛至少提前24小时才能预约
                String start_time = TimeUtil.timeToStr(16 * 3600 + Long.parseLong(bookingFieldBeens.get(0).getStart_time()) + "", "HH:mm");
                long dayDateTemp = Long.parseLong(TimeUtil.getTime(order_time + start_time + ":00", "yyyy年MM月dd日HH:mm:ss"));
                if (dayDateTemp - serviceTime < 24 * 3600) {
                    ToastUtil.showShortToast(context, "预约时间不能小于24小时");
                    break;
                }

                //判断是否有自己的球队
                if (myTeamBeen == null || myTeamBeen.getId() == null || myTeamBeen.getTeam() == null) {
                    ToastUtil.showShortToast(context, "请先创建自己的球队");
                    break;
                }

                // Same ranking-mode lock that initData applies.
                pay_for_alipay_select_friendly_match_iv.setSelected(false);
                pay_for_alipay_select_ranking_game_iv.setSelected(true);
                team_name_et.setFocusable(false);
                team_phone_et.setFocusableInTouchMode(false);
                nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
                break;
            case R.id.select_team_color_rel:
                showDialogForSelectClothes();
                break;
            case R.id.pay_for_alipay_select_sanlian_money_iv:
                if (venueVipBean != null && venueVipBean.getVenue().getIs_sanlian().equals("1")) {
                    if (pay_for_alipay_select_sanlian_money_iv.isSelected()) {
                        pay_for_alipay_select_sanlian_money_iv.setSelected(false);
                    } else {
                        pay_for_alipay_select_sanlian_money_iv.setSelected(true);
                    }
                    // The label is reset first. If coins were just switched on,
                    // calculationNeedPrice overwrites it with the real deduction. If they were
                    // switched off it stays 0.00, which submission later reads back as the coin
                    // amount.
                    user_sanlian_money_exchange_tv.setText("抵扣0.00元");
                    //算出费用
                    nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
                }
                break;
            case R.id.select_judge_rel:
                if (fieldInnerDetailsBean == null) {
                    break;
                }
                //判断当前球馆有没有裁判
                if (!fieldInnerDetailsBean.getVenue().getIs_referee().equals("1")) {
                    ToastUtil.showShortToast(context, "该球馆不支持裁判");
                    break;
                }
                // The chosen judge is applied by upDateBookingfieldDetailsJudge when an event with
                // its tag arrives.
                Bundle bundleToBookingJudge = new Bundle();
                bundleToBookingJudge.putString("venue_id", fieldInnerDetailsBean.getVenue().getVenue_id());
                openActivity(BookingJudgeActivity.class, bundleToBookingJudge);
                break;
            case R.id.pay_for_alipay_select_video_iv:
                if (fieldInnerDetailsBean == null) {
                    break;
                }
                //判断当前球馆有没有摄像头
                if (!fieldInnerDetailsBean.getVenue().getIs_camera().equals("1")) {
                    ToastUtil.showShortToast(context, "该球馆不支持赛事视频");
                    break;
                }
                // Video only sets the cameraman flag at submission and does not change the price.
                if (pay_for_alipay_select_video_iv.isSelected()) {
                    pay_for_alipay_select_video_iv.setSelected(false);
                } else {
                    pay_for_alipay_select_video_iv.setSelected(true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Recomputes the amount still to pay from current state. As side effects it stores court_price
     * and, when coins are on, rewrites the deduction label. Steps in order: sum the slot prices
     * (using the discount price where flagged), apply the VIP multiplier, add the judge price per
     * slot, halve in ranking mode, then subtract coins capped at the total. Example: slots of 100
     * and a discounted 80 with a rate of 0.9 give 162. A 50 judge over two slots adds 100, making
     * 262. Ranking mode halves that to 131, and 30 coins leave 101 with the label 抵扣30.0元.
     */
    private float calculationNeedPrice() {
        float need_prices = 0;
        for (int i = 0; i < bookingFieldBeens.size(); i++) {
            BookingFieldBean bookingFieldBean = bookingFieldBeens.get(i);
            if (bookingFieldBean.isDiscount()) {
                need_prices = need_prices + Float.parseFloat(bookingFieldBean.getDiscount_price());
            } else {
                need_prices = need_prices + Float.parseFloat(bookingFieldBean.getPrice());
            }
        }
        // Captured before any adjustment, so it is the plain sum of slot prices.
        court_price = need_prices;
        if (venueVipBean != null) {
            need_prices = need_prices * venueVipBean.getVenue_vip();
        }


        if (bookingJudgeBean != null) {
            need_prices = need_prices + Float.parseFloat(bookingJudgeBean.getPrice()) * bookingFieldBeens.size();
        }

        // Any state where the friendly image isn't selected counts as ranking mode, and the total
        // is halved.
        if (!pay_for_alipay_select_friendly_match_iv.isSelected()) {
            need_prices = need_prices / 2;
        }
        if (pay_for_alipay_select_sanlian_money_iv.isSelected()) {
            // Coins cover at most what remains. When the balance exceeds it, the deduction shown
            // equals the amount and nothing is left to pay.
            if (san_money >= need_prices) {
                user_sanlian_money_exchange_tv.setText("抵扣" + need_prices + "元");
                need_prices = 0;
            } else {
                user_sanlian_money_exchange_tv.setText("抵扣" + san_money + "元");
                need_prices = need_prices - san_money;
            }
        }
        return need_prices;
    }


    /**
     * Validates the form for the current mode, builds the order bean, and then either places a
     * free order directly or opens the payment screen. Friendly mode needs a name and a phone
     * number. Ranking mode blanks both and needs a judge and a picked colour.
     */
    private void openPayForChallengeActivity() {
        String teamNameString = team_name_et.getText().toString().trim();
        String teamPhoneString = team_phone_et.getText().toString().trim();
        String teamColorString = select_team_color_tv.getText().toString().trim();
        if (pay_for_alipay_select_friendly_match_iv.isSelected()) {
            if (teamNameString.equals("")) {
                ToastUtil.showShortToast(context, "请输入球队名称");
                return;
            } else if (teamPhoneString.equals("")) {
                ToastUtil.showShortToast(context, "请输入联系电话");
                return;
            }
        } else {
            teamNameString = "";
            teamPhoneString = "";
            if (bookingJudgeBean == null) {
                ToastUtil.showShortToast(context, "请预约裁判组");
                return;
            }
        }

        // The colour is checked by comparing the label with the text 选择球队颜色, so the label, not
        // teamColor, decides whether a colour was picked. Friendly mode skips this check.
        if (!pay_for_alipay_select_friendly_match_iv.isSelected() && teamColorString.equals("选择球队颜色")) {
            ToastUtil.showShortToast(context, "请选择球队颜色");
            return;
        }

        OrderBookingfieldBean orderBookingfieldBean = new OrderBookingfieldBean();
        List<OrderBookingfieldBean.TimeZone> time_zones = new ArrayList<>();
        // Each slot's start and end offsets are added to the order date's timestamp to give
        // absolute times.
        long order_time_long = Long.parseLong(TimeUtil.getTime(order_time, "yyyy年MM月dd日"));
        for (int i = 0; i < bookingFieldBeens.size(); i++) {
            BookingFieldBean bookingFieldBean = bookingFieldBeens.get(i);
            // TimeZone is an inner class, so creating one needs an enclosing OrderBookingfieldBean
            // instance.
            OrderBookingfieldBean.TimeZone timeZone = Objects.requireNonNull(new OrderBookingfieldBean()).new TimeZone();
            long start_timeTemp = order_time_long + Long.parseLong(bookingFieldBean.getStart_time());
            long end_timeTemp = order_time_long + Long.parseLong(bookingFieldBean.getEnd_time());
            timeZone.setStart_time(start_timeTemp + "");
            timeZone.setEnd_time(end_timeTemp + "");
            time_zones.add(timeZone);
        }
        orderBookingfieldBean.setCourt_id(bookingFieldBeens.get(0).getCourt_id());
        if (pay_for_alipay_select_friendly_match_iv.isSelected()) {
            // Game type "1" is friendly and "0" is ranking, following the mode image.
            orderBookingfieldBean.setGame_type("1");
        } else {
            orderBookingfieldBean.setGame_type("0");
        }

        if (bookingJudgeBean != null) {
            orderBookingfieldBean.setReferee_id(bookingJudgeBean.getId());
            // The referee total is the price times the slot count, the same amount
            // calculationNeedPrice adds.
            orderBookingfieldBean.setReferee_price(Float.parseFloat(bookingJudgeBean.getPrice()) * bookingFieldBeens.size() + "");
        } else {
            orderBookingfieldBean.setReferee_id("0");
            orderBookingfieldBean.setReferee_price("0");
        }
        if (pay_for_alipay_select_video_iv.isSelected()) {
            orderBookingfieldBean.setCameraman_id("1");
        } else {
            orderBookingfieldBean.setCameraman_id("0");
        }
        // Must run before the label is read, because calculationNeedPrice refreshes the deduction
        // text when coins are on.
        orderBookingfieldBean.setFee(calculationNeedPrice() + "");
        String s = user_sanlian_money_exchange_tv.getText().toString();
        // Strips the two-character prefix 抵扣 and the trailing 元; for example, 抵扣30.0元 gives 30.0.
        // This depends on the label keeping exactly that format.
        orderBookingfieldBean.setSan_money(s.substring(2, s.length() - 1));
        orderBookingfieldBean.setCourt_price(court_price + "");
        orderBookingfieldBean.setColor(teamColor);
        orderBookingfieldBean.setDescribe(court_name);
        orderBookingfieldBean.setTeam_name(teamNameString);
        orderBookingfieldBean.setPhone(teamPhoneString);
        orderBookingfieldBean.setTime_zones(time_zones);

        float fee_float = Float.parseFloat(orderBookingfieldBean.getFee());
        Float.parseFloat(orderBookingfieldBean.getSan_money());

        // A fully covered order is placed here with pay type "0". Any remaining amount goes to
        // PayForChallengeActivity with fromType 2, and this screen closes.
        if (fee_float == 0) {
            orderBookingfieldBean.setPay_type("0");
            addOrder(orderBookingfieldBean);
        } else {
            Bundle bundleToPayForChallenge = new Bundle();
            bundleToPayForChallenge.putSerializable("orderBookingfieldBean", orderBookingfieldBean);
            bundleToPayForChallenge.putInt("fromType", 2);
            openActivity(PayForChallengeActivity.class, bundleToPayForChallenge);
            this.finish();
        }
    }

    /**
     * Shared handler for the colour dialog. It maps the tapped image to an English colour key and
     * a Chinese label, then closes the dialog. Any other id leaves both unchanged but still
     * dismisses the dialog.
     */
    private class myOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clothes_white_iv:
                    teamColor = "white";
                    select_team_color_tv.setText("白色");
                    break;
                case R.id.clothes_red_iv:
                    teamColor = "red";
                    select_team_color_tv.setText("红色");
                    break;
                case R.id.clothes_yellow_iv:
                    teamColor = "yellow";
                    select_team_color_tv.setText("黄色");
                    break;
                case R.id.clothes_pink_iv:
                    teamColor = "pink";
                    select_team_color_tv.setText("粉色");
                    break;
                case R.id.clothes_orange_iv:
                    teamColor = "orange";
                    select_team_color_tv.setText("橙色");
                    break;
                case R.id.clothes_blule_iv:
                    teamColor = "blue";
                    select_team_color_tv.setText("蓝色");
                    break;
                case R.id.clothes_purple_iv:
                    teamColor = "purple";
                    select_team_color_tv.setText("紫色");
                    break;
                case R.id.clothes_green_iv:
                    teamColor = "green";
                    select_team_color_tv.setText("绿色");
                    break;
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }


    /**
     * Posts the order. On success it posts "update" under two tags so that subscribers to those
     * tags can refresh.
     */
    private void addOrder(OrderBookingfieldBean orderBookingfieldBean) {
        showProgressDialog("请稍后");
        OrderService.addOrder(context, orderBookingfieldBean, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        EventBus.getDefault().post("update", "updateBookingfieldActivity");
                        EventBus.getDefault().post("update", "updateBookingfieldForRankingGameActivity");
                        ToastUtil.showShortToast(context, "预订球场成功");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                    // Placed in finally, so the screen closes after an error code or a parse error
                    // as well as on success; onFailure closes it too.
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                finish();
            }
        });
    }


    private void showDialogForSelectClothes() {
        // The custom layout is set on the window after show(), and the colour views are then
        // looked up from that window.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_select_clothes);
        window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);

        ImageView clothes_white_iv = window.findViewById(R.id.clothes_white_iv);
        ImageView clothes_red_iv = window.findViewById(R.id.clothes_red_iv);
        ImageView clothes_yellow_iv = window.findViewById(R.id.clothes_yellow_iv);
        ImageView clothes_pink_iv = window.findViewById(R.id.clothes_pink_iv);
        ImageView clothes_orange_iv = window.findViewById(R.id.clothes_orange_iv);
        ImageView clothes_blule_iv = window.findViewById(R.id.clothes_blule_iv);
        ImageView clothes_purple_iv = window.findViewById(R.id.clothes_purple_iv);
        ImageView clothes_green_iv = window.findViewById(R.id.clothes_green_iv);
        // Each image gets its own myOnclick instance. They hold no state of their own and all
        // write to the activity's fields.
        clothes_white_iv.setOnClickListener(new myOnclick());
        clothes_red_iv.setOnClickListener(new myOnclick());
        clothes_yellow_iv.setOnClickListener(new myOnclick());
        clothes_pink_iv.setOnClickListener(new myOnclick());
        clothes_orange_iv.setOnClickListener(new myOnclick());
        clothes_blule_iv.setOnClickListener(new myOnclick());
        clothes_purple_iv.setOnClickListener(new myOnclick());
        clothes_green_iv.setOnClickListener(new myOnclick());


        //按屏幕大小设置对话框尺寸
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        // Sized from the display. For example, a 1080 by 1920 screen gives a 950 by 672 dialog
        // (1080 × 0.88 = 950.4, truncated).
        p.height = (int) (d.getHeight() * 0.35);
        p.width = (int) (d.getWidth() * 0.88);
        window.setAttributes(p);
    }


    /**
     * Handles events with this tag: stores the chosen judge, shows its name, and recomputes the
     * price, which now adds the judge's price for each slot.
     */
    @Subscriber(tag = "upDateBookingfieldDetailsJudge")
    private void upDateBookingfieldDetailsJudge(BookingJudgeBean bookingJudgeBean) {
        this.bookingJudgeBean = bookingJudgeBean;
        select_judge_tv.setText(bookingJudgeBean.getName());
        nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
    }

}
