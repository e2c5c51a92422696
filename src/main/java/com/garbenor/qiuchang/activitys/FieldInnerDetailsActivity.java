/*
 * Shows the details of one venue. It reads the venue id from the launching intent, fetches the
 * venue info through BookingService, and fills the header views and the brief fragment from the
 * parsed VenueInfoBean. A three-page ViewPager holds the brief, court and team-ranking fragments,
 * and the three tab images and the page changes keep each other in step. Refresh and load-more
 * events from the shared BGARefreshLayout go to whichever fragment is on the current page. The
 * follow, rating and share actions depend on venueInfoBean having loaded, and a successful follow
 * or rating refetches the venue info so the header shows the server's new state.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.VenueInfoBean;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.fragments.VenueInfoForBriefFragment;
import com.garbenor.qiuchang.fragments.VenueInfoForCourtFragment;
import com.garbenor.qiuchang.fragments.VenueInfoForTeamreankingFragment;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RatingBar;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;
import com.garbenor.qiuchang.views.TeamScorePopupWindow;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场详情页
 */
public class FieldInnerDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds the three page fragments in page order: brief, court, then team ranking.
     * instantiateItem replaces each entry with the instance the FragmentManager actually attaches,
     * so these can differ from the ones built in initData.
     */
    private Fragment[] mFragments;

    /**
     * The single refresh container shared by all pages. Its pull-down gesture is turned off in
     * initView, and its delegate callbacks are routed by page index.
     */
    private BGARefreshLayout refreshLayout;

    private ImageView brief_iv;
    private ImageView reservation_iv;
    private ImageView reservation_has_iv;
    private ViewPager vp_viewpager_content;
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView title_right_im;
    private ImageView team_score_iv;
    private ImageView team_follow_iv;

    private TextView field_name_iv;
    private TextView field_address_tv;
    private TextView field_phone_tv;
    private ImageView field_big_park_iv;
    private ImageView field_big_rest_iv;
    private ImageView field_big_whistle_iv;
    private ImageView field_big_camera_iv;
    private TextView field_match_paixu_tv;


    /**
     * This field and the next two are typed mirrors of the mFragments entries. The adapter keeps
     * them in sync so the delegate switches call the attached instances.
     */
    private VenueInfoForBriefFragment venueInfoForBriefFragment;
    private VenueInfoForCourtFragment venueInfoForCourtFragment;
    private VenueInfoForTeamreankingFragment venueInfoForTeamreankingFragment;

    private TeamScorePopupWindow teamScorePopupWindow;

    private ShareSportsPopupWindow shareSportsPopupWindow;

    /**
     * Stays null until the first successful getVenueInfo. The follow and share clicks and
     * venueAppraise check it before reading from it.
     */
    private VenueInfoBean venueInfoBean;

    /**
     * The current rating. setView seeds it from the server grade, and the rating popup overwrites
     * it. venueAppraise sends it as a string, and its starting value is 1 before any data arrives.
     */
    private int star = 1;

    //球场id
    private String venue_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_inner_details);

        initView();
        initData();
        initListener();
    }

    /**
     * Looks up every view and sets up the title bar: the back arrow, a fixed title and the share
     * icon on the right.
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球场详情");
        title_right_im = (ImageView) findViewById(R.id.title_right_im);
        title_right_im.setVisibility(View.VISIBLE);
        title_right_im.setImageResource(R.drawable.share_selector);
        brief_iv = (ImageView) findViewById(R.id.brief_iv);
        reservation_iv = (ImageView) findViewById(R.id.reservation_iv);
        reservation_has_iv = (ImageView) findViewById(R.id.reservation_has_iv);
        team_score_iv = (ImageView) findViewById(R.id.team_score_iv);
        team_follow_iv = (ImageView) findViewById(R.id.team_follow_iv);

        field_name_iv = (TextView) findViewById(R.id.field_name_iv);
        field_address_tv = (TextView) findViewById(R.id.field_address_tv);
        field_phone_tv = (TextView) findViewById(R.id.field_phone_tv);
        field_big_park_iv = (ImageView) findViewById(R.id.field_big_park_iv);
        field_big_rest_iv = (ImageView) findViewById(R.id.field_big_rest_iv);
        field_big_whistle_iv = (ImageView) findViewById(R.id.field_big_whistle_iv);
        field_big_camera_iv = (ImageView) findViewById(R.id.field_big_camera_iv);
        field_match_paixu_tv = (TextView) findViewById(R.id.field_match_paixu_tv);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // Only the pull-down gesture is disabled, so load-more still reaches the delegate.
        refreshLayout.setPullDownRefreshEnable(false);
        vp_viewpager_content = (ViewPager) findViewById(R.id.vp_viewpager_content);
    }

    /**
     * Reads the venue id, builds the pages and their arguments, schedules the jump to the court
     * page, and starts the first venue request.
     */
    private void initData() {
        // The id is used unchanged for the fragment arguments and for every venue request below.
        venue_id = getIntent().getStringExtra("venue_id");

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        mFragments = new Fragment[3];
        // The chained assignment stores each new fragment both in the array and in its typed
        // field.
        mFragments[0] = venueInfoForBriefFragment = new VenueInfoForBriefFragment();
        mFragments[1] = venueInfoForCourtFragment = new VenueInfoForCourtFragment();
        mFragments[2] = venueInfoForTeamreankingFragment = new VenueInfoForTeamreankingFragment();

        // One Bundle is shared by the court and team-ranking fragments. The brief fragment gets no
        // arguments and is filled later through setView(venueInfoBean).
        Bundle bundle = new Bundle();
        bundle.putString("venue_id", venue_id);

        venueInfoForCourtFragment.setArguments(bundle);
        venueInfoForTeamreankingFragment.setArguments(bundle);

        // A limit of 5 is more than the three pages, so all pages stay attached once created.
        vp_viewpager_content.setOffscreenPageLimit(5);
        vp_viewpager_content.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));

        // Selects page 1 (court) 200 ms after setup. Because the page listener is registered by
        // then, the resulting onPageSelected marks reservation_iv as selected.
        vp_viewpager_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                vp_viewpager_content.setCurrentItem(1);
            }
        }, 200);

        // The dialog is dismissed in both getVenueInfo callbacks.
        showProgressDialog("请稍后");
        getVenueInfo();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page indices match the mFragments order: 0 is brief, 1 is court and 2 is team ranking.
        switch (vp_viewpager_content.getCurrentItem()) {
            case 0:
                venueInfoForBriefFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                venueInfoForCourtFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 2:
                venueInfoForTeamreankingFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stays false if the current index matches none of the three pages.
        boolean ret = false;
        switch (vp_viewpager_content.getCurrentItem()) {
            case 0:
                ret = venueInfoForBriefFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 1:
                ret = venueInfoForCourtFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 2:
                ret = venueInfoForTeamreankingFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
        }
        return ret;
    }

    public void endRefreshing() {
        // Public entry point to end the refreshing state of the shared layout.
        refreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        // Public entry point to end the load-more state of the shared layout.
        refreshLayout.endLoadingMore();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_im.setOnClickListener(this);
        brief_iv.setOnClickListener(this);
        reservation_iv.setOnClickListener(this);
        reservation_has_iv.setOnClickListener(this);

        refreshLayout.setDelegate(this);

        // Swipes update the selected state of the tab images here, while tab clicks move the pager
        // through onClick, so both directions stay in step.
        vp_viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one of the three tab images is selected for each page index.
                switch (position) {
                    case 0:
                        brief_iv.setSelected(true);
                        reservation_iv.setSelected(false);
                        reservation_has_iv.setSelected(false);
                        break;
                    case 1:
                        brief_iv.setSelected(false);
                        reservation_iv.setSelected(true);
                        reservation_has_iv.setSelected(false);
                        break;
                    case 2:
                        brief_iv.setSelected(false);
                        reservation_iv.setSelected(false);
                        reservation_has_iv.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        team_score_iv.setOnClickListener(this);
        team_follow_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_follow_iv:
                // A follow tap before the venue data has loaded is ignored.
                if (venueInfoBean == null) {
                    break;
                }
                // The value "1" means the user already follows the venue, so a tap calls the
                // opposite endpoint. The refetch after success updates the flag and the icon.
                if (venueInfoBean.getIs_attention().equals("1")){
                    cancelAttention();
                }else{
                    attention();
                }
                break;
            case R.id.team_score_iv:
                popTeamScorePopupWindow();
                break;
            case R.id.brief_iv:
                vp_viewpager_content.setCurrentItem(0, true);
                break;
            case R.id.reservation_iv:
                vp_viewpager_content.setCurrentItem(1, true);
                break;
            case R.id.reservation_has_iv:
                vp_viewpager_content.setCurrentItem(2, true);
                break;
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_im:
                // Sharing needs the venue name and thumbnail from the loaded bean, so it waits for
                // data.
                if (venueInfoBean == null) {
                    break;
                }
                openSharePopupWindow();
                break;
        }
    }

    private void openSharePopupWindow() {
        // Builds a new popup on each open. Its click handler picks the platform by view id and
        // always dismisses the popup, even for an unrecognized id.
        shareSportsPopupWindow = new ShareSportsPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title wraps the venue name in 【】 brackets.
                String share_title = "【" + venueInfoBean.getVenue().getName() + "】预定你自己的主场";
                String share_text = "我的主场，我做主！";
                // The shared link carries the stored longitude and latitude as query parameters.
                String share_siteUrl = "http://share-site.example/share/booking/index?lng="
                        + SharedPreferencesUtil.getLng(context) + "&lat=" + SharedPreferencesUtil.getLat(context);
                String share_imageUrl = venueInfoBean.getVenue().getImage_thumb();
                switch (v.getId()) {
                    case R.id.share_qq_haoyou_iv:
                        ShareUtil.toQQhaoyou(context, share_title, share_text, share_siteUrl, share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_pengyouquan_iv:
                        ShareUtil.toWechatFavorite( context, share_title, share_text, share_siteUrl, share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_haoyou_iv:
                        ShareUtil.toWeChat( context, share_title, share_text, share_siteUrl, share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_sina_weibo_iv:
                        ShareUtil.toSinaWeibo( context, share_title, share_text, share_siteUrl, share_imageUrl,ShareUtil.TAG_APPICO);
                        break;
                    default:
                        break;
                }
                shareSportsPopupWindow.dismiss();
            }
        });
        shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow()
                .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //取消关注
    private void cancelAttention() {
        // Cancels the follow for this venue. On response code 200 it refetches the venue info,
        // which updates is_attention and the follow icon. Any other code is shown as the message
        // ConfigsForNetStatus maps it to.
        showProgressDialog("请稍后");

        UserService.cancelAttention(context, "0", venueInfoBean.getVenue().getVenue_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    // optInt returns 0 when "code" is missing, so such a response takes the
                    // error-message branch.
                    int code = jsonobject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已取消关注");
                        getVenueInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // Runs even when the response fails to parse, so the dialog never stays up
                    // after a reply.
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

    private void attention() {
        // Mirror of cancelAttention for following: the same arguments go to UserService.attention,
        // with the same refetch on code 200.
        showProgressDialog("请稍后");

        UserService.attention(context, "0", venueInfoBean.getVenue().getVenue_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    int code = jsonobject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已关注");
                        getVenueInfo();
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


    private void popTeamScorePopupWindow() {
        // Opens a new popup seeded with the current star value. The listener does not submit at
        // once: after a 200 ms delay it stores the new count, closes the popup and sends the
        // rating.
        teamScorePopupWindow = new TeamScorePopupWindow(star, this, new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        star = RatingCount;
                        teamScorePopupWindow.dismiss();
                        venueAppraise();
                    }
                }, 200);
            }
        });
        teamScorePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the venue id, the appraisal id from the bean and star as a decimal string, so a rating
     * of 4 is sent as "4". A successful reply refetches the venue info, which reseeds star from
     * the server's grade.
     */
    private void venueAppraise() {
        if (venueInfoBean == null) {
            return;
        }
        showProgressDialog("请稍后");

        BookingService.venueAppraise(context, venueInfoBean.getVenue().getVenue_id(),
                venueInfoBean.getAppraise().getId(), star + "", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonobject = new JSONObject(responseString);
                            int code = jsonobject.optInt("code");
                            if (code == 200) {
                                ToastUtil.showShortToast(context, "评分成功");

                                getVenueInfo();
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


    //请求网络
    private void getVenueInfo() {
        // Fetches the venue info. Only code 200 replaces venueInfoBean and redraws the views;
        // other codes leave the previous bean and views unchanged without a message.
        BookingService.venueInfo(this, venue_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonobject = new JSONObject(responseString);
                    int code = jsonobject.optInt("code");
                    if (code == 200) {
                        // Gson parses the "data" member into a VenueInfoBean. The anonymous
                        // TypeToken supplies the target type.
                        venueInfoBean = new Gson().fromJson(jsonobject.optString("data"), new TypeToken<VenueInfoBean>() {
                        }.getType());
                        setView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Copies the loaded bean into the header views and the brief fragment, and sets the follow
     * icon.
     */
    private void setView() {
        String grade = venueInfoBean.getAppraise().getGrade();
        // A missing grade counts as 0, so star becomes 0. A grade of "3" gives star 3.
        if (grade == null) {
            grade = "0";
        }
        star = Integer.parseInt(grade);
        field_name_iv.setText(venueInfoBean.getVenue().getName());
        field_address_tv.setText(venueInfoBean.getVenue().getAddress());
        field_phone_tv.setText(venueInfoBean.getVenue().getPhone());

        // For each amenity flag, "0" hides its icon and "1" shows it. Any other value leaves the
        // icon's current visibility unchanged.
        if ("0".equals(venueInfoBean.getVenue().getIs_park())) {
            field_big_park_iv.setVisibility(View.GONE);
        } else if ("1".equals(venueInfoBean.getVenue().getIs_park())) {
            field_big_park_iv.setVisibility(View.VISIBLE);
        }
        if ("0".equals(venueInfoBean.getVenue().getIs_rest())) {
            field_big_rest_iv.setVisibility(View.GONE);
        } else if ("1".equals(venueInfoBean.getVenue().getIs_rest())) {
            field_big_rest_iv.setVisibility(View.VISIBLE);
        }
        if ("0".equals(venueInfoBean.getVenue().getIs_referee())) {
            field_big_whistle_iv.setVisibility(View.GONE);
        } else if ("1".equals(venueInfoBean.getVenue().getIs_referee())) {
            field_big_whistle_iv.setVisibility(View.VISIBLE);
        }
        if ("0".equals(venueInfoBean.getVenue().getIs_camera())) {
            field_big_camera_iv.setVisibility(View.GONE);
        } else if ("1".equals(venueInfoBean.getVenue().getIs_camera())) {
            field_big_camera_iv.setVisibility(View.VISIBLE);
        }

        //空场，排位赛，友谊赛
        int total_match = venueInfoBean.getTotal_match();
        int qualifying_match = venueInfoBean.getQualifying_match();
        int friendly_match = venueInfoBean.getFriendly_match();
        // Empty slots are whatever is left of the total. With total 10, qualifying 3 and friendly
        // 2, empty is 5 and the text reads "5空场·3排位赛·2友谊赛".
        int empty_match = total_match - qualifying_match - friendly_match;
        field_match_paixu_tv.setText(empty_match + "空场·" + qualifying_match + "排位赛·" + friendly_match + "友谊赛");

        // Only the brief fragment receives the bean directly, while the other two pages use
        // venue_id from their arguments.
        venueInfoForBriefFragment.setView(venueInfoBean);

        // The icon shows the already-followed style when is_attention is "1", and the follow style
        // otherwise.
        if (venueInfoBean.getIs_attention().equals("1")){
            team_follow_iv.setImageResource(R.drawable.attention_already_selector);
        }else{
            team_follow_iv.setImageResource(R.drawable.attention_selector);
        }
    }


    /**
     * Serves the pages from mFragments, in array order.
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {

        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Always 3, the size of the array built in initData.
            return mFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns the fragment already held by the FragmentManager when
            // one exists, such as after recreation. Storing that instance here keeps the array and
            // typed fields pointing at the attached fragment rather than the one built in
            // initData.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            switch (position) {
                case 0:
                    venueInfoForBriefFragment = (VenueInfoForBriefFragment) fragment;
                    break;
                case 1:
                    venueInfoForCourtFragment = (VenueInfoForCourtFragment) fragment;
                    break;
                case 2:
                    venueInfoForTeamreankingFragment = (VenueInfoForTeamreankingFragment) fragment;
                    break;
            }
            return fragment;
        }
    }

}
