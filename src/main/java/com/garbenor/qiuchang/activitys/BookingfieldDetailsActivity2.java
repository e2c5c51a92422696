/*
 * Shows the payment step for accepting a challenge match on a booked field. It then either submits
 * the acceptance directly or hands the amounts on to PayForChallengeActivity. onCreate reads a
 * MyRecordDetailsBean from the intent and starts two independent requests, one for the court
 * details and one for the user's wallet. The court response then triggers the joined-team and
 * venue-VIP requests, because the VIP lookup needs the venue id it returns. The wallet balance,
 * the VIP multiplier and the coin-icon toggle feed calculationNeedPrice, which writes the shared
 * fee_need and san_money_need fields that the submit path reads.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.business.OrderService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerDetailsBean;
import com.garbenor.qiuchang.entitys.MyRecordDetailsBean;
import com.garbenor.qiuchang.entitys.MyWalletBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.entitys.VenueVipBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * <预约挑战赛场地支付资金>
 */
public class BookingfieldDetailsActivity2 extends BaseActivity implements
        View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;

    private RelativeLayout friendly_match_rel;
    private ImageView pay_for_alipay_select_friendly_match_iv;
    private RelativeLayout ranking_game_rel;
    private ImageView pay_for_alipay_select_ranking_game_iv;
    private EditText team_name_et;
    private EditText team_phone_et;
    private RelativeLayout select_team_color_rel;
    private TextView select_team_color_tv;

    private TextView team_joined_details_tv;
    private ImageView pay_for_alipay_select_sanlian_money_iv;
    private TextView user_sanlian_money_tv;
    private TextView user_sanlian_money_exchange_tv;

    private RelativeLayout select_judge_rel;
    private TextView select_judge_tv;
    private ImageView pay_for_alipay_select_video_iv;
    private TextView nead_price_tv;
    private ImageView submit_order_iv;

    private ImageView field_info_img_iv;
    private TextView field_info_price_tv;
    private TextView field_info_num_tv;
    private TextView field_info_name_tv;
    private TextView field_info_time_tv;

    /**
     * Filled from the intent and the three network callbacks. venueVipBean stays null until the
     * VIP request succeeds, and both the coin toggle and the submit path check for that before
     * pricing.
     */
    private MyRecordDetailsBean myRecordDetailsBean;
    private FieldInnerDetailsBean fieldInnerDetailsBean;
    private MyWalletBean myWalletBean;
    private VenueVipBean venueVipBean;

    /**
     * English colour key sent with the order. It stays empty until a colour is tapped in the
     * dialog built by showDialogForSelectClothes.
     */
    private String teamColor = "";
    private AlertDialog alertDialog;
    /**
     * myTeamBeens is replaced by the parsed list in getMyTeams. myTeamBeen starts as an empty
     * bean, so it is never null, and is replaced only when a matching team is found.
     */
    private ArrayList<TeamJoinedBean> myTeamBeens = new ArrayList<TeamJoinedBean>();
    private TeamJoinedBean myTeamBeen = new TeamJoinedBean();
    private String image_thumb;
    private String court_name;

    /**
     * Wallet coin balance parsed in initMyWalletInfo. It stays 0 until the wallet request
     * succeeds, so any deduction computed before then is 0.
     */
    private float san_money = 0.0f;

    /**
     * Outputs of calculationNeedPrice: cash still to pay and coins to spend. They are current only
     * right after that method runs, which is why openPayForChallengeActivity calls it again before
     * reading them.
     */
    float fee_need = 0;
    float san_money_need = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingfield_details_2);
        // initView must run before initData, because initData and the callbacks it starts write
        // into the views bound there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("应战");

        friendly_match_rel = (RelativeLayout) findViewById(R.id.friendly_match_rel);
        pay_for_alipay_select_friendly_match_iv = (ImageView) findViewById(R.id.pay_for_alipay_select_friendly_match_iv);
        ranking_game_rel = (RelativeLayout) findViewById(R.id.ranking_game_rel);
        pay_for_alipay_select_ranking_game_iv = (ImageView) findViewById(R.id.pay_for_alipay_select_ranking_game_iv);
        pay_for_alipay_select_friendly_match_iv.setSelected(true);
        pay_for_alipay_select_ranking_game_iv.setSelected(false);

        team_name_et = (EditText) findViewById(R.id.team_name_et);
        team_phone_et = (EditText) findViewById(R.id.team_phone_et);
        select_team_color_rel = (RelativeLayout) findViewById(R.id.select_team_color_rel);
        select_team_color_tv = (TextView) findViewById(R.id.select_team_color_tv);

        team_joined_details_tv = (TextView) findViewById(R.id.team_joined_details_tv);
        pay_for_alipay_select_sanlian_money_iv = (ImageView) findViewById(R.id.pay_for_alipay_select_sanlian_money_iv);
        user_sanlian_money_tv = (TextView) findViewById(R.id.user_sanlian_money_tv);
        user_sanlian_money_exchange_tv = (TextView) findViewById(R.id.user_sanlian_money_exchange_tv);

        select_judge_rel = (RelativeLayout) findViewById(R.id.select_judge_rel);
        select_judge_tv = (TextView) findViewById(R.id.select_judge_tv);
        pay_for_alipay_select_video_iv = (ImageView) findViewById(R.id.pay_for_alipay_select_video_iv);
        nead_price_tv = (TextView) findViewById(R.id.nead_price_tv);
        submit_order_iv = (ImageView) findViewById(R.id.submit_order_iv);

        field_info_img_iv = (ImageView) findViewById(R.id.field_info_img_iv);
        field_info_price_tv = (TextView) findViewById(R.id.field_info_price_tv);
        field_info_num_tv = (TextView) findViewById(R.id.field_info_num_tv);
        field_info_name_tv = (TextView) findViewById(R.id.field_info_name_tv);
        field_info_time_tv = (TextView) findViewById(R.id.field_info_time_tv);

        // These two calls override the selection made a few lines above, so the ranking-game
        // option is the one shown as selected. onClick has no branch for the two match-type rows,
        // so this state stays as set here.
        pay_for_alipay_select_friendly_match_iv.setSelected(false);
        pay_for_alipay_select_ranking_game_iv.setSelected(true);

        // Team name and phone are filled from the server in getMyTeams. Removing focus keeps the
        // user from editing them.
        team_name_et.setFocusable(false);
        team_phone_et.setFocusableInTouchMode(false);
    }

    private void initData() {
        myRecordDetailsBean = (MyRecordDetailsBean) getIntent()
                .getSerializableExtra("myRecordDetailsBean");
        // The intent must carry "myRecordDetailsBean" with a referee and a cameraman value. A
        // cameraman value of "1" (video booked) shows video as selected, and anything else unselected.
        select_judge_tv.setText(myRecordDetailsBean.getReferee().getName());
        if (myRecordDetailsBean.getCameraman().equals("1")) {
            pay_for_alipay_select_video_iv.setSelected(true);
        } else {
            pay_for_alipay_select_video_iv.setSelected(false);
        }
        // One progress dialog covers all the requests started from here. Several callbacks call
        // dismissProgressDialog, so it closes when the first of them finishes, not after all of
        // them.
        showProgressDialog("请稍后");
        // Both calls are asynchronous and independent, so their responses may arrive in either
        // order.
        getCourtInfo();
        getMyWalletInfo();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        friendly_match_rel.setOnClickListener(this);
        ranking_game_rel.setOnClickListener(this);
        select_team_color_rel.setOnClickListener(this);
        pay_for_alipay_select_sanlian_money_iv.setOnClickListener(this);
        select_judge_rel.setOnClickListener(this);
        pay_for_alipay_select_video_iv.setOnClickListener(this);
        submit_order_iv.setOnClickListener(this);
    }

    private void getCourtInfo() {
        // On a 200 code the "data" object is parsed into FieldInnerDetailsBean, the court image
        // and name are cached, and the dependent requests are chained. Any other code shows the
        // status text for that code.
        BookingService.courtInfo(this, myRecordDetailsBean
                        .getQualifying_info().getCourt_id(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JSONObject jsonobject = new JSONObject(responseString);
                            int code = jsonobject.optInt("code");
                            if (code == 200) {
                                fieldInnerDetailsBean = new Gson().fromJson(
                                        jsonobject.optString("data"),
                                        new TypeToken<FieldInnerDetailsBean>() {
                                        }.getType());
                                // image_thumb and court_name are stored in fields because
                                // initFieldInfo reads them from there.
                                image_thumb = fieldInnerDetailsBean.getCourt().getImage_thumb();
                                court_name = fieldInnerDetailsBean.getCourt().getName();
                                initFieldInfo();
                                getMyTeams();
                                // Must come after the assignment above, because getVenueVip reads
                                // the venue id from fieldInnerDetailsBean.
                                getVenueVip();
                            } else {
                                ToastUtil.showShortToast(context,
                                        ConfigsForNetStatus
                                                .getStatusInfoByStatusCode(code));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(context, e.toString());
                            dismissProgressDialog();
                        }
                    }
                });
    }

    private void initFieldInfo() {
        PicUtil.displayImage(image_thumb, field_info_img_iv);
        field_info_name_tv.setText(court_name);
        // Both times use the pattern "MM月dd日 HH:mm", where index 7 is the first hour digit.
        String start_time = TimeUtil.timeToStr(myRecordDetailsBean.getQualifying_info().getStart_time(), "MM月dd日 HH:mm");
        String end_time = TimeUtil.timeToStr(myRecordDetailsBean.getQualifying_info().getEnd_time(), "MM月dd日 HH:mm");
        // substring(7) drops the "MM月dd日 " prefix from the end time, so "03月15日 20:00" becomes
        // "20:00" and the label reads "预约时间:03月15日 18:00-20:00".
        field_info_time_tv.setText("预约时间:" + start_time + "-" + end_time.substring(7, end_time.length()));
        float court_price = myRecordDetailsBean.getQualifying_info().getCourt_price();
        // A positive court_price is shown as is. Otherwise the shown price is the string fee minus
        // the referee's string price, for example "300" and "60" give "240.0元".
        if (court_price > 0) {
            float referee_price = myRecordDetailsBean.getQualifying_info().getReferee_price();
            field_info_price_tv.setText(court_price + "元");
        } else {
            float fee = Float.parseFloat(myRecordDetailsBean.getQualifying_info().getFee());
            float referee_price = Float.parseFloat(myRecordDetailsBean.getReferee().getPrice());
            field_info_price_tv.setText((fee - referee_price) + "元");
        }
    }

    private void getMyTeams() {
        // Fetches the teams the logged-in user has joined, keyed by that user's id.
        UserService.userJoinedTeam(
                context,
                LoginUserInfoUtil
                        .getLoginUserInfoBean(context).getUser_id(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseString);
                            int code = jsonObject.optInt("code");

                            if (code == 200) {
                                myTeamBeens = new Gson().fromJson(
                                        jsonObject.optString("data"),
                                        new TypeToken<List<TeamJoinedBean>>() {
                                        }.getType());
                                // Takes the first team whose uid equals the logged-in user id. The
                                // name field gets that team's name and the phone field gets the
                                // user's phone. If no team matches, both fields stay empty and
                                // myTeamBeen keeps its empty default.
                                for (int i = 0; i < myTeamBeens.size(); i++) {
                                    if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                        myTeamBeen = myTeamBeens.get(i);
                                        team_name_et.setText(myTeamBeen.getTeam().getName());
                                        team_phone_et.setText(LoginUserInfoUtil.getLoginUserInfoBean(context).getPhone());
                                        break;
                                    }
                                }
                            } else {
                                ToastUtil
                                        .showShortToast(
                                                context,
                                                ConfigsForNetStatus
                                                        .getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context,
                                    e.toString());
                        } finally {
                            // Runs on success, on an error code and on a parse failure alike, so
                            // the dialog never stays open from this path.
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                    }
                });
    }

    private void getMyWalletInfo() {
        // The wallet request needs no id; the result only updates san_money and the balance label.
        UserService.wallet(context, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        myWalletBean = new Gson().fromJson(
                                jsonObject.optString("data"),
                                new TypeToken<MyWalletBean>() {
                                }.getType());
                        // Updates san_money, which calculationNeedPrice reads each time it runs
                        // rather than caching.
                        initMyWalletInfo();
                    } else {
                        ToastUtil.showShortToast(
                                context,
                                ConfigsForNetStatus
                                        .getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    private void getVenueVip() {
        // Called only from getCourtInfo's success path, after fieldInnerDetailsBean has been
        // assigned.
        BookingService.venueVip(context, fieldInnerDetailsBean.getVenue().getVenue_id(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        venueVipBean = new Gson().fromJson(
                                jsonObject.optString("data"),
                                new TypeToken<VenueVipBean>() {
                                }.getType());
                        // An is_sanlian value of "1" marks a venue that accepts coins. onClick
                        // checks the same value before letting the coin option toggle.
                        if (venueVipBean.getVenue().getIs_sanlian().equals("1")) {
                            user_sanlian_money_tv.setText("该球场支持三联币支付");
                        }else{
                            user_sanlian_money_tv.setText("该球场不支持三联币支付");
                        }
                        // First display of the amount due; it is recomputed whenever the coin
                        // option is toggled.
                        nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
                    } else {
                        ToastUtil.showShortToast(
                                context,
                                ConfigsForNetStatus
                                        .getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    private void initMyWalletInfo() {
        // A null or empty balance becomes "0". A value like "25.5" gives the label
        // "可使用25.5三联币抵25.5元", one coin per yuan. A non-numeric value makes parseFloat throw, which
        // the caller's catch turns into a toast.
        String san_money_String = myWalletBean.getSan_money();
        if (san_money_String == null || san_money_String.length() == 0) {
            san_money_String = "0";
        }
        san_money = Float.parseFloat(san_money_String);
        team_joined_details_tv.setText("可使用" + san_money + "三联币抵" + san_money + "元");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap handled here, whatever the view.
        ActivitySwitchManager.hideKeyboard(context);
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.select_team_color_rel:
                showDialogForSelectClothes();
                break;
            case R.id.submit_order_iv:
                openPayForChallengeActivity();
                break;
            case R.id.pay_for_alipay_select_sanlian_money_iv:
                // The toggle works only once VIP data has loaded and the venue accepts coins;
                // otherwise the tap is ignored.
                if (venueVipBean != null && venueVipBean.getVenue().getIs_sanlian().equals("1")) {
                    if (pay_for_alipay_select_sanlian_money_iv.isSelected()) {
                        pay_for_alipay_select_sanlian_money_iv.setSelected(false);
                    } else {
                        pay_for_alipay_select_sanlian_money_iv.setSelected(true);
                    }
                    // The label is reset first. calculationNeedPrice overwrites it when the option
                    // is now selected, so "抵扣0.00元" remains only when it was just deselected.
                    user_sanlian_money_exchange_tv.setText("抵扣0.00元");
                    nead_price_tv.setText("还需支付：" + calculationNeedPrice() + "元");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs venueVipBean to be non-null for the multiplier. Besides returning the cash due, it
     * writes the deduction label, fee_need and san_money_need.
     */
    private float calculationNeedPrice() {
        float court_price = myRecordDetailsBean.getQualifying_info().getCourt_price();
        float need_prices;
        if (court_price > 0) {
            float referee_price = myRecordDetailsBean.getQualifying_info().getReferee_price();
            // For example, court_price 200, multiplier 0.9 and referee_price 50 give 200 × 0.9 +
            // 50 = 230. The multiplier applies only to the court part.
            need_prices = court_price * (venueVipBean.getVenue_vip()) + referee_price;
        } else {
            float fee = Float.parseFloat(myRecordDetailsBean.getQualifying_info().getFee());
            float referee_price = Float.parseFloat(myRecordDetailsBean.getReferee().getPrice());
            // When there is no court price, the court part is derived as fee minus referee price.
            // For example, fee 300, referee 60 and multiplier 1 give 240 + 60 = 300.
            need_prices = (fee - referee_price) * (venueVipBean.getVenue_vip()) + referee_price;
        }
        // The total is halved, so the 230 above becomes 115.
        need_prices = need_prices / 2;
        if (pay_for_alipay_select_sanlian_money_iv.isSelected()) {
            // With 115 due, a balance of 150 covers it all, so 115 coins are spent and fee_need is
            // 0. A balance of 100 spends all 100 coins and leaves fee_need at 15.
            if (san_money >= need_prices) {
                user_sanlian_money_exchange_tv.setText("抵扣" + need_prices + "元");
                fee_need = 0;
                san_money_need = need_prices;
            } else {
                user_sanlian_money_exchange_tv.setText("抵扣" + san_money + "元");
                fee_need = need_prices - san_money;
                san_money_need = san_money;
            }
        } else {
            // With the coin option off, no coins are used and the whole amount is cash.
            fee_need = need_prices;
            san_money_need = 0;
        }
        return fee_need;
    }

    /**
     * 打开应战支付页面
     */
    private void openPayForChallengeActivity() {
        // The label still holding its placeholder means no colour was picked, because myOnclick
        // replaces it on any colour tap.
        if (select_team_color_tv.getText().toString().trim().equals("选择球队颜色")) {
            ToastUtil.showShortToast(context, "请选择球队颜色");
        } else if (venueVipBean == null) {
            ToastUtil.showShortToast(context, "场地信息未获取，请稍后重试");
        } else {
            // Recomputed here so fee_need and san_money_need match the current toggle state and
            // loaded data.
            calculationNeedPrice();
            // A cash amount of exactly 0 arises when coins cover everything, since that branch
            // assigns 0 directly.
            if (fee_need == 0) {
                //支付费用为0，代表支付三联币，不需要跳转支付页面，代表全额抵扣，直接发送应战请求
                acceptBattle();
            } else {
                Bundle bundleToPayForChallenge = new Bundle();
                // The amounts travel as float strings such as "15.0" and "100.0", together with
                // the colour key and fromType 3.
                bundleToPayForChallenge.putString("fee", "" + fee_need);
                bundleToPayForChallenge.putString("san_money", "" + san_money_need);
                bundleToPayForChallenge.putString("qualifying_id", myRecordDetailsBean.getQualifying_info().getQualifying_id());
                bundleToPayForChallenge.putString("clothes_color", teamColor);
                bundleToPayForChallenge.putInt("fromType", 3);
                openActivity(PayForChallengeActivity.class, bundleToPayForChallenge);
                // The screen closes after handing over, so going back from the payment screen does
                // not return here.
                finish();
            }
        }
    }

    private void acceptBattle() {
        showProgressDialog("请稍后");
        // The first argument is passed as the literal "0". The amounts go as float strings, so
        // coins only would send "0.0" and "115.0".
        OrderService.acceptBattle(context,
                "0",
                fee_need + "",
                san_money_need + "",
                myRecordDetailsBean.getQualifying_info().getQualifying_id(),
                teamColor,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // Posts "update" under two tags so subscribers registered for
                                // those tags refresh their data.
                                EventBus.getDefault().post("update", "updateBookingfieldActivity");
                                EventBus.getDefault().post("update", "updateRankingGameDetailsActivity");
                                ToastUtil.showShortToast(context, "应战成功");
                            } else {
                                ToastUtil
                                        .showShortToast(
                                                context,
                                                ConfigsForNetStatus
                                                        .getStatusInfoByStatusCode(code));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(context,
                                    e.toString());
                        } finally {
                            dismissProgressDialog();
                            // The screen closes after the toast whatever the outcome, and
                            // onFailure does the same, so the user never stays here after
                            // submitting.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.showShortToast(context, throwable.toString());
                        dismissProgressDialog();
                        finish();
                    }
                });
    }

    private void showDialogForSelectClothes() {
        // The content view is set after show(), because the dialog installs its own layout when
        // first shown and would replace one set earlier.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_select_clothes);
        window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);

        ImageView clothes_white_iv = (ImageView) window
                .findViewById(R.id.clothes_white_iv);
        ImageView clothes_red_iv = (ImageView) window
                .findViewById(R.id.clothes_red_iv);
        ImageView clothes_yellow_iv = (ImageView) window
                .findViewById(R.id.clothes_yellow_iv);
        ImageView clothes_pink_iv = (ImageView) window
                .findViewById(R.id.clothes_pink_iv);
        ImageView clothes_orange_iv = (ImageView) window
                .findViewById(R.id.clothes_orange_iv);
        ImageView clothes_blule_iv = (ImageView) window
                .findViewById(R.id.clothes_blule_iv);
        ImageView clothes_purple_iv = (ImageView) window
                .findViewById(R.id.clothes_purple_iv);
        ImageView clothes_green_iv = (ImageView) window
                .findViewById(R.id.clothes_green_iv);

        clothes_white_iv.setOnClickListener(new myOnclick());
        clothes_red_iv.setOnClickListener(new myOnclick());
        clothes_yellow_iv.setOnClickListener(new myOnclick());
        clothes_pink_iv.setOnClickListener(new myOnclick());
        clothes_orange_iv.setOnClickListener(new myOnclick());
        clothes_blule_iv.setOnClickListener(new myOnclick());
        clothes_purple_iv.setOnClickListener(new myOnclick());
        clothes_green_iv.setOnClickListener(new myOnclick());

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        // The dialog is sized to 35% of the display height and 88% of its width.
        p.height = (int) (d.getHeight() * 0.35);
        p.width = (int) (d.getWidth() * 0.88);
        window.setAttributes(p);
    }

    /**
     * Each colour image gets its own instance, and all instances behave the same. A tap stores the
     * English colour key in teamColor and shows the Chinese name in the label that
     * openPayForChallengeActivity checks.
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

                default:
                    break;
            }

            // The dialog closes after any tap, including on an unmatched id.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }
}
