/*
 * Shows the logged-in user's messages as five tabbed lists, one per message category typed "0" to
 * "4", each on its own page of a view pager that the tab icons switch between. Each list loads
 * pages of NewsBean items through UserService.messageList: refresh starts at offset 0 and replaces
 * the list, while load-more starts at the current size and appends. Read state is kept on the
 * device in SharedPreferences as user id and message id pairs and merged into each loaded page,
 * while the red dot on each tab follows a server counter read through NewsPointUtil. Tapping an
 * item marks it read, asks the server to clear the category counter once no loaded item is unread,
 * and opens a detail screen. Swiping an item offers a delete that calls UserService.delMessage and
 * removes the row when the server reports success.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.NewsAdapter;
import com.garbenor.qiuchang.adpters.NewsPagerAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerDetailsBean;
import com.garbenor.qiuchang.entitys.NewsBean;
import com.garbenor.qiuchang.entitys.NewsReadStatusBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.NewsPointUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoSlideViewPager;
import com.garbenor.qiuchang.views.swipemenulistview.IXListViewListener;
import com.garbenor.qiuchang.views.swipemenulistview.OnMenuItemClickListener;
import com.garbenor.qiuchang.views.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.garbenor.qiuchang.views.swipemenulistview.RefreshTime;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenu;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenuCreator;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenuItem;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 消息中心
 */
public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    /**
     * Tab icons in category order 0 to 4. initView selects the first one to match page 0, and
     * onPageSelected later selects exactly one of them for the current page.
     */
    private ImageView news_bookingfield_iv;
    private ImageView news_rankinggame_iv;
    private ImageView news_activity_iv;
    private ImageView news_teammanager_iv;
    private ImageView news_system_iv;

    /**
     * Pager whose page index equals the position in viewList, which initData fills in category
     * order, so page 2 shows the list requested with type "2".
     */
    private NoSlideViewPager my_news_viewpager;
    private ArrayList<View> viewList;

    /**
     * Root views of the five pages, each inflated from its own layout and holding one list.
     */
    private View viewpager_for_news_bookingfield;
    private View viewpager_for_news_rankinggame;
    private View viewpager_for_news_activity;
    private View viewpager_for_news_teammanager;
    private View viewpager_for_news_system;

    /**
     * Both pull-to-refresh and load-more are enabled on each list; their listeners set the paging
     * fields below before starting a request.
     */
    private PullToRefreshSwipeMenuListView news_bookingfield_listView;
    private PullToRefreshSwipeMenuListView news_rankinggame_listView;
    private PullToRefreshSwipeMenuListView news_activity_listView;
    private PullToRefreshSwipeMenuListView news_teammanager_listView;
    private PullToRefreshSwipeMenuListView news_system_listView;

    /**
     * Red dot per tab, made visible when the matching NewsPointUtil counter is above 0 and hidden
     * otherwise.
     */
    private ImageView news_bookingfield_dot_iv;
    private ImageView news_rankinggame_dot_iv;
    private ImageView news_activity_dot_iv;
    private ImageView news_teammanager_dot_iv;
    private ImageView news_system_dot_iv;

    /**
     * Each adapter is created only inside a successful refresh response for its category, so it
     * stays null until that first response arrives; load-more, item clicks and deletes then notify
     * it.
     */
    private NewsAdapter newsBookingfieldAdapter;
    private NewsAdapter newsRankinggameAdapter;
    private NewsAdapter newsActivityAdapter;
    private NewsAdapter newsTeammanagerAdapter;
    private NewsAdapter newsSystemAdapter;

    /**
     * Backing data per category. A refresh response replaces the whole list object with Gson's
     * result, while load-more, item clicks and deletes change it in place; the adapter is built on
     * the same object, so it sees those changes.
     */
    private ArrayList<NewsBean> newsBookingfieldBeens = new ArrayList<>();
    private ArrayList<NewsBean> newsRankinggameBeens = new ArrayList<>();
    private ArrayList<NewsBean> newsActivityBeens = new ArrayList<>();
    private ArrayList<NewsBean> newsTeammanagerBeens = new ArrayList<>();
    private ArrayList<NewsBean> newsSystemBeens = new ArrayList<>();

    /**
     * Paging state per category: the offset sent with the next request and the page size. Refresh
     * sets the offset to 0; load-more sets it to the current list size, so with 20 items held the
     * next request asks for 20 more starting at 20.
     */
    private int offSetForBookingfield = 0;
    private int currentMaxItemsForBookingfield = 20;

    private int offSetForRankinggame = 0;
    private int currentMaxItemsForRankinggame = 20;

    private int offSetForActivity = 0;
    private int currentMaxItemsForActivity = 20;

    private int offSetForTeammanager = 0;
    private int currentMaxItemsForTeammanager = 20;

    private int offSetForSystem = 0;
    private int currentMaxItemsForSystem = 20;

    /**
     * Id of the logged-in user; persisted read records are only applied when their user id equals
     * this one, so records saved under another account on the same device are skipped.
     */
    private String current_user_id;
    /**
     * Court details from the last successful getCourtInfo response; only its venue id is read, to
     * open the venue screen.
     */
    private FieldInnerDetailsBean fieldInnerDetailsBean;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        // The order matters: initData sets menu creators and starts requests on the views that
        // initView looked up, and initListener attaches handlers to those same views and reads the
        // lists that initData's requests fill.
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up the title bar, tab icons, dots and the five lists, inflating each page layout on
     * its own so its list can be found inside it.
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        // The title bar is shared with other screens, so this screen sets its own title text and
        // shows the back arrow itself.
        title_center_text.setText("消息");

        news_bookingfield_iv = (ImageView) findViewById(R.id.news_bookingfield_iv);
        news_rankinggame_iv = (ImageView) findViewById(R.id.news_rankinggame_iv);
        news_activity_iv = (ImageView) findViewById(R.id.news_activity_iv);
        news_teammanager_iv = (ImageView) findViewById(R.id.news_teammanager_iv);
        news_system_iv = (ImageView) findViewById(R.id.news_system_iv);

        // The pager opens on page 0, so the first tab starts selected to match it.
        news_bookingfield_iv.setSelected(true);
        news_rankinggame_iv.setSelected(false);
        news_activity_iv.setSelected(false);
        news_teammanager_iv.setSelected(false);
        news_system_iv.setSelected(false);

        my_news_viewpager = (NoSlideViewPager) findViewById(R.id.my_news_viewpager);
        // Paging is turned off on the custom pager; this screen changes pages through
        // setCurrentItem in onClick.
        my_news_viewpager.setPagingEnabled(false);
        viewList = new ArrayList<>();

        // Pages are inflated with a null root and handed to the pager later through viewList in
        // initData.
        viewpager_for_news_bookingfield = LayoutInflater.from(context).inflate(R.layout.viewpager_for_news_bookingfield, null);
        viewpager_for_news_rankinggame = LayoutInflater.from(context).inflate(R.layout.viewpager_for_news_rankinggame, null);
        viewpager_for_news_activity = LayoutInflater.from(context).inflate(R.layout.viewpager_for_news_activity, null);
        viewpager_for_news_teammanager = LayoutInflater.from(context).inflate(R.layout.viewpager_for_news_teammanager, null);
        viewpager_for_news_system = LayoutInflater.from(context).inflate(R.layout.viewpager_for_news_system, null);

        // Each list is looked up in its own page view rather than on the activity, because the
        // page views are not part of the activity layout at this point.
        news_bookingfield_listView = (PullToRefreshSwipeMenuListView) viewpager_for_news_bookingfield.findViewById(R.id.news_bookingfield_listView);
        news_bookingfield_listView.setPullRefreshEnable(true);
        news_bookingfield_listView.setPullLoadEnable(true);

        news_rankinggame_listView = (PullToRefreshSwipeMenuListView) viewpager_for_news_rankinggame.findViewById(R.id.news_rankinggame_listView);
        news_rankinggame_listView.setPullRefreshEnable(true);
        news_rankinggame_listView.setPullLoadEnable(true);

        news_activity_listView = (PullToRefreshSwipeMenuListView) viewpager_for_news_activity.findViewById(R.id.news_activity_listView);
        news_activity_listView.setPullRefreshEnable(true);
        news_activity_listView.setPullLoadEnable(true);

        news_teammanager_listView = (PullToRefreshSwipeMenuListView) viewpager_for_news_teammanager.findViewById(R.id.news_teammanager_listView);
        news_teammanager_listView.setPullRefreshEnable(true);
        news_teammanager_listView.setPullLoadEnable(true);

        news_system_listView = (PullToRefreshSwipeMenuListView) viewpager_for_news_system.findViewById(R.id.news_system_listView);
        news_system_listView.setPullRefreshEnable(true);
        news_system_listView.setPullLoadEnable(true);

        // The dots belong to the tab bar in the activity layout, so unlike the lists they are
        // found on the activity itself.
        news_bookingfield_dot_iv = (ImageView) findViewById(R.id.news_bookingfield_dot_iv);
        news_rankinggame_dot_iv = (ImageView) findViewById(R.id.news_rankinggame_dot_iv);
        news_activity_dot_iv = (ImageView) findViewById(R.id.news_activity_dot_iv);
        news_teammanager_dot_iv = (ImageView) findViewById(R.id.news_teammanager_dot_iv);
        news_system_dot_iv = (ImageView) findViewById(R.id.news_system_dot_iv);
    }

    /**
     * Builds the pager pages, gives every list the same swipe-menu creator, and starts the first
     * page request for all five categories.
     */
    private void initData() {
        // The user id is read once here and then compared with stored read records in every load
        // response and item click.
        current_user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();

        // The order of these adds fixes each category's page index: 0 booking field, 1 ranking
        // game, 2 activity, 3 team manager, 4 system; the type strings sent to the server and to
        // clearPoint follow the same numbering.
        viewList.add(viewpager_for_news_bookingfield);
        viewList.add(viewpager_for_news_rankinggame);
        viewList.add(viewpager_for_news_activity);
        viewList.add(viewpager_for_news_teammanager);
        viewList.add(viewpager_for_news_system);

        my_news_viewpager.setAdapter(new NewsPagerAdapter(viewList));

        // One creator serves all five lists. It adds a single delete item to each row's menu,
        // which is why the menu click listeners below ignore the index argument.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // The item width is 95 dp turned into pixels by dp2px; on a screen of density 2.0
                // that is 190 px.
                openItem.setBackground(R.mipmap.remove_team_ic);
                // set item width
                openItem.setWidth(dp2px(95));
                // set a icon
                openItem.setIcon(R.mipmap.new_delete_ic);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        // Passing the same creator instance to every list gives all five the same delete menu.
        news_bookingfield_listView.setMenuCreator(creator);
        news_rankinggame_listView.setMenuCreator(creator);
        news_activity_listView.setMenuCreator(creator);
        news_teammanager_listView.setMenuCreator(creator);
        news_system_listView.setMenuCreator(creator);

        // Starts all five first-page requests together, each with offset 0 and isTop true, so each
        // response creates its own list's adapter. The responses may arrive in any order, since
        // each one sets only its own list, adapter and dot.
        getNewsBookingfields(offSetForBookingfield, true);
        getNewsRankinggames(offSetForRankinggame, true);
        getNewsActivitys(offSetForActivity, true);
        getNewsTeammanagers(offSetForTeammanager, true);
        getNewsSystems(offSetForSystem, true);

    }

    /**
     * Wires tab clicks, pager page changes, pull-to-refresh and load-more, swipe-menu deletes and
     * item taps for all five lists.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        news_bookingfield_iv.setOnClickListener(this);
        news_rankinggame_iv.setOnClickListener(this);
        news_activity_iv.setOnClickListener(this);
        news_teammanager_iv.setOnClickListener(this);
        news_system_iv.setOnClickListener(this);

        // Keeps the tab icons in step with the pager; it runs when onClick moves the pager to
        // another page.
        my_news_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case selects one tab and clears the other four; a position outside 0 to 4
                // leaves the tabs unchanged.
                switch (position) {
                    case 0:
                        news_bookingfield_iv.setSelected(true);
                        news_rankinggame_iv.setSelected(false);
                        news_activity_iv.setSelected(false);
                        news_teammanager_iv.setSelected(false);
                        news_system_iv.setSelected(false);
                        break;
                    case 1:
                        news_bookingfield_iv.setSelected(false);
                        news_rankinggame_iv.setSelected(true);
                        news_activity_iv.setSelected(false);
                        news_teammanager_iv.setSelected(false);
                        news_system_iv.setSelected(false);
                        break;
                    case 2:
                        news_bookingfield_iv.setSelected(false);
                        news_rankinggame_iv.setSelected(false);
                        news_activity_iv.setSelected(true);
                        news_teammanager_iv.setSelected(false);
                        news_system_iv.setSelected(false);
                        break;
                    case 3:
                        news_bookingfield_iv.setSelected(false);
                        news_rankinggame_iv.setSelected(false);
                        news_activity_iv.setSelected(false);
                        news_teammanager_iv.setSelected(true);
                        news_system_iv.setSelected(false);
                        break;
                    case 4:
                        news_bookingfield_iv.setSelected(false);
                        news_rankinggame_iv.setSelected(false);
                        news_activity_iv.setSelected(false);
                        news_teammanager_iv.setSelected(false);
                        news_system_iv.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Refresh reloads from offset 0 and replaces the list; load-more continues from the number
        // of items already held, so 40 loaded items mean the next request starts at 40.
        news_bookingfield_listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // The field is set before the call because the request itself reads
                // offSetForBookingfield.
                offSetForBookingfield = 0;
                getNewsBookingfields(offSetForBookingfield, true);
            }

            @Override
            public void onLoadMore() {
                offSetForBookingfield = newsBookingfieldBeens.size();
                getNewsBookingfields(offSetForBookingfield, false);
            }
        });

        // Same paging rules for the ranking game list: reset to 0 on refresh, continue from the
        // list size on load-more.
        news_rankinggame_listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                offSetForRankinggame = 0;
                getNewsRankinggames(offSetForRankinggame, true);
            }

            @Override
            public void onLoadMore() {
                offSetForRankinggame = newsRankinggameBeens.size();
                getNewsRankinggames(offSetForRankinggame, false);
            }
        });

        // Same paging rules for the activity list.
        news_activity_listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                offSetForActivity = 0;
                getNewsActivitys(offSetForActivity, true);
            }

            @Override
            public void onLoadMore() {
                offSetForActivity = newsActivityBeens.size();
                getNewsActivitys(offSetForActivity, false);
            }
        });

        // Same paging rules for the team manager list.
        news_teammanager_listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                offSetForTeammanager = 0;
                getNewsTeammanagers(offSetForTeammanager, true);
            }

            @Override
            public void onLoadMore() {
                offSetForTeammanager = newsTeammanagerBeens.size();
                getNewsTeammanagers(offSetForTeammanager, false);
            }
        });

        // Same paging rules for the system list.
        news_system_listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                offSetForSystem = 0;
                getNewsSystems(offSetForSystem, true);
            }

            @Override
            public void onLoadMore() {
                offSetForSystem = newsSystemBeens.size();
                getNewsSystems(offSetForSystem, false);
            }
        });

        // Swipe-menu positions index the data list directly, unlike the item-click positions
        // further down, which are reduced by one. The message id is read now and sent to the
        // server, and the same position is reused to remove the row once the delete succeeds.
        news_bookingfield_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delMessage("0", position, newsBookingfieldBeens.get(position).get_id());
            }
        });


        // Type "1" tells delMessage to remove the row from the ranking game list.
        news_rankinggame_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delMessage("1", position, newsRankinggameBeens.get(position).get_id());
            }
        });

        // Type "2" tells delMessage to remove the row from the activity list.
        news_activity_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delMessage("2", position, newsActivityBeens.get(position).get_id());
            }
        });

        // Type "3" tells delMessage to remove the row from the team manager list.
        news_teammanager_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delMessage("3", position, newsTeammanagerBeens.get(position).get_id());
            }
        });

        // Type "4" tells delMessage to remove the row from the system list.
        news_system_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                delMessage("4", position, newsSystemBeens.get(position).get_id());
            }
        });

        // Item positions are reduced by one before indexing the data list, so row 0 of the list
        // view is never matched to a bean here.
        news_bookingfield_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only an unread item goes through the marking steps, so a tap adds at most one
                // stored record and later taps on the same item leave the stored list as it is.
                if (!newsBookingfieldBeens.get(position-1).isIfHasRead()) {
                    //先设为已读
                    newsBookingfieldBeens.get(position-1).setIfHasRead(true);

                    //将已读状态保存下来
                    ArrayList<NewsReadStatusBean> newsReadStatusBeansTemp = SharedPreferencesUtil.getNewsReadStatusBeansForBookingfield(context);
                    // The new record pairs the current user with the tapped message id; it is
                    // appended to the stored list, which is then written back as a whole.
                    NewsReadStatusBean newsReadStatusBean = new NewsReadStatusBean();
                    newsReadStatusBean.setUser_id(current_user_id);
                    newsReadStatusBean.setNews_id(newsBookingfieldBeens.get(position-1).get_id());
                    newsReadStatusBeansTemp.add(newsReadStatusBean);
                    SharedPreferencesUtil.saveNewsReadStatusBeansForBookingfield(context, newsReadStatusBeansTemp);

                    //判断是否还有未读数据
                    int unread_num = 0;
                    // Counts unread items among the loaded pages only; items that load-more has
                    // not fetched yet are not counted, so the counter is cleared as soon as every
                    // loaded item is read.
                    for (int i = 0; i < newsBookingfieldBeens.size(); i++) {
                        if (newsBookingfieldBeens.get(i).isIfHasRead() == false) {
                            unread_num++;
                        }
                    }
                    //如果全部已读则清除小红点
                    if (unread_num == 0) {
                        // Asks the server to reset the category 0 counter; on success clearPoint
                        // posts an EventBus event so the dots can be refreshed.
                        clearPoint("0");
                    }
                    // Redraws the rows so the tapped one shows as read.
                    newsBookingfieldAdapter.notifyDataSetChanged();
                }

                // Navigation runs whether or not the item was unread; for booking messages it
                // first fetches the court by the court id in the item's extension data and only
                // then opens the venue screen.
                getCourtInfo(newsBookingfieldBeens.get(position-1).getExt().getCourt_id());
            }
        });

        news_rankinggame_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same marking steps as the booking list, using the ranking game read-record
                // store and counter type "1".
                if (!newsRankinggameBeens.get(position-1).isIfHasRead()) {
                    //先设为已读
                    newsRankinggameBeens.get(position-1).setIfHasRead(true);

                    //将已读状态保存下来
                    ArrayList<NewsReadStatusBean> newsReadStatusBeansTemp = SharedPreferencesUtil.getNewsReadStatusBeansForRankinggame(context);
                    NewsReadStatusBean newsReadStatusBean = new NewsReadStatusBean();
                    newsReadStatusBean.setUser_id(current_user_id);
                    newsReadStatusBean.setNews_id(newsRankinggameBeens.get(position-1).get_id());
                    newsReadStatusBeansTemp.add(newsReadStatusBean);
                    SharedPreferencesUtil.saveNewsReadStatusBeansForRankinggame(context, newsReadStatusBeansTemp);

                    //判断是否还有未读数据
                    int unread_num = 0;
                    for (int i = 0; i < newsRankinggameBeens.size(); i++) {
                        if (newsRankinggameBeens.get(i).isIfHasRead() == false) {
                            unread_num++;
                        }
                    }
                    //如果全部已读则清除小红点
                    if (unread_num == 0) {
                        clearPoint("1");
                    }
                    newsRankinggameAdapter.notifyDataSetChanged();
                }

                // Ranking game messages open the game details screen, passing the Qualifying_id
                // from the item's extension data.
                Bundle intentToRankingGameDetails = new Bundle();
                intentToRankingGameDetails.putString("Qualifying_id", newsRankinggameBeens.get(position-1).getExt().getQualifying_id());
                openActivity(RankingGameDetailsActivity.class, intentToRankingGameDetails);
            }
        });

        news_activity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same marking steps, using the activity read-record store and counter type
                // "2".
                if (!newsActivityBeens.get(position-1).isIfHasRead()) {
                    //先设为已读
                    newsActivityBeens.get(position-1).setIfHasRead(true);

                    //将已读状态保存下来
                    ArrayList<NewsReadStatusBean> newsReadStatusBeansTemp = SharedPreferencesUtil.getNewsReadStatusBeansForActivity(context);
                    NewsReadStatusBean newsReadStatusBean = new NewsReadStatusBean();
                    newsReadStatusBean.setUser_id(current_user_id);
                    newsReadStatusBean.setNews_id(newsActivityBeens.get(position-1).get_id());
                    newsReadStatusBeansTemp.add(newsReadStatusBean);
                    SharedPreferencesUtil.saveNewsReadStatusBeansForActivity(context, newsReadStatusBeansTemp);

                    //判断是否还有未读数据
                    int unread_num = 0;
                    for (int i = 0; i < newsActivityBeens.size(); i++) {
                        if (newsActivityBeens.get(i).isIfHasRead() == false) {
                            unread_num++;
                        }
                    }
                    //如果全部已读则清除小红点
                    if (unread_num == 0) {
                        clearPoint("2");
                    }
                    newsActivityAdapter.notifyDataSetChanged();
                }
                // Activity messages pass both the activity id and the team id from the extension
                // data to the team activity details screen.
                NewsBean newsBean  = newsActivityBeens.get(position-1);
                Bundle bundleToTeamActivityDetails = new Bundle();
                bundleToTeamActivityDetails.putString("activity_id", newsBean.getExt().getActivity_id());
                bundleToTeamActivityDetails.putString("ball_team_id", newsBean.getExt().getBall_team_id());
                openActivity(TeamActivityDetailsActivity.class, bundleToTeamActivityDetails);
            }
        });

        news_teammanager_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same marking steps, using the team manager read-record store and counter
                // type "3".
                if (!newsTeammanagerBeens.get(position-1).isIfHasRead()) {
                    //先设为已读
                    newsTeammanagerBeens.get(position-1).setIfHasRead(true);

                    //将已读状态保存下来
                    ArrayList<NewsReadStatusBean> newsReadStatusBeansTemp = SharedPreferencesUtil.getNewsReadStatusBeansForTeammanager(context);
                    NewsReadStatusBean newsReadStatusBean = new NewsReadStatusBean();
                    newsReadStatusBean.setUser_id(current_user_id);
                    newsReadStatusBean.setNews_id(newsTeammanagerBeens.get(position-1).get_id());
                    newsReadStatusBeansTemp.add(newsReadStatusBean);
                    SharedPreferencesUtil.saveNewsReadStatusBeansForTeammanager(context, newsReadStatusBeansTemp);

                    //判断是否还有未读数据
                    int unread_num = 0;
                    for (int i = 0; i < newsTeammanagerBeens.size(); i++) {
                        if (newsTeammanagerBeens.get(i).isIfHasRead() == false) {
                            unread_num++;
                        }
                    }
                    //如果全部已读则清除小红点
                    if (unread_num == 0) {
                        clearPoint("3");
                    }
                    newsTeammanagerAdapter.notifyDataSetChanged();
                }

                // The extension type picks the destination: 0 the invitation tip, 1 the team
                // details, 2, 3 and 6 a player's details by user id, 5 the team notice, and 7 the
                // race details; any other number, 4 included, opens nothing.
                NewsBean.Ext ext = newsTeammanagerBeens.get(position-1).getExt();

                // Integer.parseInt throws NumberFormatException when the type is null or not a
                // whole number.
                int type = Integer.parseInt(ext.getType());

                switch (type) {
                    case 0:
                        Bundle bundleToInvitePlayerTip = new Bundle();
                        bundleToInvitePlayerTip.putString("ball_team_id", ext.getBall_team_id());
                        bundleToInvitePlayerTip.putString("ball_team_name", ext.getBall_team_name());
                        bundleToInvitePlayerTip.putString("ball_team_logo", ext.getBall_team_name());
                        openActivity(InvitePlayerTipActivity.class, bundleToInvitePlayerTip);
                        break;
                    case 1:
                        ext.getBall_team_id();
                        Bundle bundleToTeamDetails = new Bundle();
                        bundleToTeamDetails.putString("ball_team_id", ext.getBall_team_id());
                        openActivity(TeamDetailsActivity.class, bundleToTeamDetails);
                        break;
                    case 2:
                        Bundle bundleToTeamPlayerDetails = new Bundle();
                        bundleToTeamPlayerDetails.putString("user_id", ext.getUser_id());
                        openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
                        break;
                    case 3:
                        Bundle bundleToTeamPlayerDetails2 = new Bundle();
                        bundleToTeamPlayerDetails2.putString("user_id", ext.getUser_id());
                        openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails2);
                        break;
                    case 5:
                        Bundle bundleToTeamNotice = new Bundle();
                        bundleToTeamNotice.putString("ball_team_id", ext.getBall_team_id());
                        openActivity(TeamNoticeActivity.class, bundleToTeamNotice);
                        break;
                    case 6:
                        Bundle bundleToTeamPlayerDetails3 = new Bundle();
                        bundleToTeamPlayerDetails3.putString("user_id", ext.getUser_id());
                        openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails3);
                        break;
                    case 7:
                        // This case builds an Intent directly instead of using openActivity, and
                        // puts the competition id under the race_id key.
                        Intent intentToBallRaceDetails = new Intent(context, BallRaceDetailsActivity.class);
                        intentToBallRaceDetails.putExtra("race_id", ext.getCompetition_id());
                        startActivity(intentToBallRaceDetails);
                        break;
                    default:
                        break;
                }

            }
        });

        news_system_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same marking steps, using the system read-record store and counter type "4".
                if (!newsSystemBeens.get(position-1).isIfHasRead()) {
                    //先设为已读
                    newsSystemBeens.get(position-1).setIfHasRead(true);

                    //将已读状态保存下来
                    ArrayList<NewsReadStatusBean> newsReadStatusBeansTemp = SharedPreferencesUtil.getNewsReadStatusBeansForSystem(context);
                    NewsReadStatusBean newsReadStatusBean = new NewsReadStatusBean();
                    newsReadStatusBean.setUser_id(current_user_id);
                    newsReadStatusBean.setNews_id(newsSystemBeens.get(position-1).get_id());
                    newsReadStatusBeansTemp.add(newsReadStatusBean);
                    SharedPreferencesUtil.saveNewsReadStatusBeansForSystem(context, newsReadStatusBeansTemp);

                    //判断是否还有未读数据
                    int unread_num = 0;
                    for (int i = 0; i < newsSystemBeens.size(); i++) {
                        if (newsSystemBeens.get(i).isIfHasRead() == false) {
                            unread_num++;
                        }
                    }
                    //如果全部已读则清除小红点
                    if (unread_num == 0) {
                        clearPoint("4");
                    }
                    newsSystemAdapter.notifyDataSetChanged();
                }

                // System messages open a rich-text screen and pass it only the message id.
                NewsBean newsBean = newsSystemBeens.get(position-1);

                Intent intentToActWebDetails;
                intentToActWebDetails = new Intent(context, SystemNewsForRichTextActivity.class);
                intentToActWebDetails.putExtra("_id", newsBean.get_id());
                startActivity(intentToActWebDetails);

            }
        });


    }

    /**
     * Stops the pull header and the load-more footer of one category's list and shows the stored
     * refresh time; both stops are called whichever action was running. Every list reads the same
     * RefreshTime value, so each shows the time of the latest refresh in any category.
     */
    private void onLoad(int type) {
        switch (type) {
            case 0:
                news_bookingfield_listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                news_bookingfield_listView.stopRefresh();
                news_bookingfield_listView.stopLoadMore();
                break;
            case 1:
                news_rankinggame_listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                news_rankinggame_listView.stopRefresh();
                news_rankinggame_listView.stopLoadMore();
                break;
            case 2:
                news_activity_listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                news_activity_listView.stopRefresh();
                news_activity_listView.stopLoadMore();
                break;
            case 3:
                news_teammanager_listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                news_teammanager_listView.stopRefresh();
                news_teammanager_listView.stopLoadMore();
                break;
            case 4:
                news_system_listView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
                news_system_listView.stopRefresh();
                news_system_listView.stopLoadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of category "0" messages using the offset and page size fields. With isTop
     * the response replaces the list and adapter and stores a refresh time; otherwise the page is
     * appended. It then matches read flags and the dot to the server counter, clears the counter
     * if the list is empty, and stops the list's pull indicators.
     */
    private void getNewsBookingfields(int offSet, boolean isTop) {
        // The offset and count go out as decimal strings, for example "0" and "20" on the first
        // request.
        UserService.messageList(context, "0", "" + offSetForBookingfield, "" + currentMaxItemsForBookingfield, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int a = 0;
                    int i = a + 1;
                    // The code checked is the code field of the JSON body, not the HTTP status;
                    // optInt returns 0 when it is absent, which takes the error branch.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // isTop is read inside the callback, so the mode chosen when the request
                        // was made applies when the response arrives.
                        if (isTop) {
                            // Gson builds an ArrayList for a List type by default, which the
                            // assignment to the ArrayList field needs.
                            newsBookingfieldBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            // A new adapter is bound because the list object itself was replaced,
                            // and the old adapter still holds the previous list.
                            newsBookingfieldAdapter = new NewsAdapter(context, newsBookingfieldBeens);
                            news_bookingfield_listView.setAdapter(newsBookingfieldAdapter);
                            // The refresh time is stored as month-day plus hour:minute in the
                            // default locale, and onLoad later shows it on the list.
                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                            RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                        } else {
                            // Load-more appends the next page to the list object the adapter
                            // already holds, so notifying it is enough.
                            ArrayList<NewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsBookingfieldBeens.addAll(playerBeensTemp);
                            newsBookingfieldAdapter.notifyDataSetChanged();
                        }

                        //判断是否有新数据，决定是否显示小红点
                        if (NewsPointUtil.getNewsPointBean(context).getBook_point() > 0) {
                            news_bookingfield_dot_iv.setVisibility(View.VISIBLE);

                            ArrayList<NewsReadStatusBean> newsReadStatusTemps = SharedPreferencesUtil.getNewsReadStatusBeansForBookingfield(context);
                            for (int i1 = 0; i1 < newsBookingfieldBeens.size(); i1++) {
                                for (int k = 0; k < newsReadStatusTemps.size(); k++) {
                                    // Each loaded item is checked against every stored record, so
                                    // the work grows as items times records. The loop only ever
                                    // sets flags to true, so items already marked read stay read.
                                    if (current_user_id.equals(newsReadStatusTemps.get(k).getUser_id()) && newsBookingfieldBeens.get(i1).get_id().equals(newsReadStatusTemps.get(k).getNews_id())) {
                                        newsBookingfieldBeens.get(i1).setIfHasRead(true);
                                    }
                                }
                            }

                        } else {
                            news_bookingfield_dot_iv.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < newsBookingfieldBeens.size(); i1++) {
                                newsBookingfieldBeens.get(i1).setIfHasRead(true);
                            }
                        }
                        // Redraws rows after the read flags were changed above.
                        newsBookingfieldAdapter.notifyDataSetChanged();
                        //如果没有数据则清除小红点
                        if (newsBookingfieldBeens.size() == 0) {
                            clearPoint("0");
                        }
                        // The pull header and load-more footer are stopped on a 200 response, on
                        // any other code and on a network failure.
                        onLoad(0);
                    } else {
                        // A code other than 200 is shown as the message that ConfigsForNetStatus
                        // maps it to.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        onLoad(0);
                    }
                } catch (Exception e) {
                    // Errors while parsing or processing the response show the exception text as a
                    // toast.
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // The finally block dismisses the progress dialog on every path through
                    // onSuccess, including the exception path.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network or HTTP failure, the throwable text is shown, the dialog is
                // dismissed and the list indicators are stopped so the user can pull again.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                onLoad(0);
            }
        });
    }

    /**
     * Same flow as the booking loader for category "1", using the qualifying counter and the
     * ranking game read-record store.
     */
    private void getNewsRankinggames(int offSet, boolean isTop) {
        UserService.messageList(context, "1", "" + offSetForRankinggame, "" + currentMaxItemsForRankinggame, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int a = 0;
                    int i = a + 1;
                    int code = jsonObject.optInt("code");
                    // Only code 200 updates the list; any other code shows its mapped message and
                    // stops the indicators.
                    if (code == 200) {
                        if (isTop) {
                            newsRankinggameBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsRankinggameAdapter = new NewsAdapter(context, newsRankinggameBeens);
                            news_rankinggame_listView.setAdapter(newsRankinggameAdapter);
                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                            RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                        } else {
                            ArrayList<NewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsRankinggameBeens.addAll(playerBeensTemp);
                            newsRankinggameAdapter.notifyDataSetChanged();
                        }

                        //判断是否有新数据，决定是否显示小红点
                        if (NewsPointUtil.getNewsPointBean(context).getQualifying_point() > 0) {
                            news_rankinggame_dot_iv.setVisibility(View.VISIBLE);

                            ArrayList<NewsReadStatusBean> newsReadStatusTemps = SharedPreferencesUtil.getNewsReadStatusBeansForRankinggame(context);
                            for (int i1 = 0; i1 < newsRankinggameBeens.size(); i1++) {
                                for (int k = 0; k < newsReadStatusTemps.size(); k++) {
                                    if (current_user_id.equals(newsReadStatusTemps.get(k).getUser_id()) && newsRankinggameBeens.get(i1).get_id().equals(newsReadStatusTemps.get(k).getNews_id())) {
                                        newsRankinggameBeens.get(i1).setIfHasRead(true);
                                    }
                                }
                            }

                        } else {
                            news_rankinggame_dot_iv.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < newsRankinggameBeens.size(); i1++) {
                                newsRankinggameBeens.get(i1).setIfHasRead(true);
                            }
                        }
                        newsRankinggameAdapter.notifyDataSetChanged();
                        //如果没有数据则清除小红点
                        if (newsRankinggameBeens.size() == 0) {
                            clearPoint("1");
                        }
                        onLoad(1);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        onLoad(1);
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
                onLoad(1);
            }
        });
    }

    /**
     * Same flow for category "2", using the activity counter and the activity read-record store.
     */
    private void getNewsActivitys(int offSet, boolean isTop) {
        UserService.messageList(context, "2", "" + offSetForActivity, "" + currentMaxItemsForActivity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int a = 0;
                    int i = a + 1;
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (isTop) {
                            newsActivityBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsActivityAdapter = new NewsAdapter(context, newsActivityBeens);
                            news_activity_listView.setAdapter(newsActivityAdapter);
                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                            RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                        } else {
                            ArrayList<NewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsActivityBeens.addAll(playerBeensTemp);
                            newsActivityAdapter.notifyDataSetChanged();
                        }

                        //判断是否有新数据，决定是否显示小红点
                        if (NewsPointUtil.getNewsPointBean(context).getActivity_point() > 0) {
                            news_activity_dot_iv.setVisibility(View.VISIBLE);

                            ArrayList<NewsReadStatusBean> newsReadStatusTemps = SharedPreferencesUtil.getNewsReadStatusBeansForActivity(context);
                            for (int i1 = 0; i1 < newsActivityBeens.size(); i1++) {
                                for (int k = 0; k < newsReadStatusTemps.size(); k++) {
                                    if (current_user_id.equals(newsReadStatusTemps.get(k).getUser_id()) && newsActivityBeens.get(i1).get_id().equals(newsReadStatusTemps.get(k).getNews_id())) {
                                        newsActivityBeens.get(i1).setIfHasRead(true);
                                    }
                                }
                            }

                        } else {
                            news_activity_dot_iv.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < newsActivityBeens.size(); i1++) {
                                newsActivityBeens.get(i1).setIfHasRead(true);
                            }
                        }
                        newsActivityAdapter.notifyDataSetChanged();
                        //如果没有数据则清除小红点
                        if (newsActivityBeens.size() == 0) {
                            clearPoint("2");
                        }
                        onLoad(2);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        onLoad(2);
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
                onLoad(2);
            }
        });
    }

    /**
     * Same flow for category "3", using the ball team counter and the team manager read-record
     * store.
     */
    private void getNewsTeammanagers(int offSet, boolean isTop) {
        UserService.messageList(context, "3", "" + offSetForTeammanager, "" + currentMaxItemsForTeammanager, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int a = 0;
                    int i = a + 1;
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (isTop) {
                            newsTeammanagerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsTeammanagerAdapter = new NewsAdapter(context, newsTeammanagerBeens);
                            news_teammanager_listView.setAdapter(newsTeammanagerAdapter);
                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                            RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                        } else {
                            ArrayList<NewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsTeammanagerBeens.addAll(playerBeensTemp);
                            newsTeammanagerAdapter.notifyDataSetChanged();
                        }

                        //判断是否有新数据，决定是否显示小红点
                        if (NewsPointUtil.getNewsPointBean(context).getBall_team_point() > 0) {
                            news_teammanager_dot_iv.setVisibility(View.VISIBLE);

                            ArrayList<NewsReadStatusBean> newsReadStatusTemps = SharedPreferencesUtil.getNewsReadStatusBeansForTeammanager(context);
                            for (int i1 = 0; i1 < newsTeammanagerBeens.size(); i1++) {
                                for (int k = 0; k < newsReadStatusTemps.size(); k++) {
                                    if (current_user_id.equals(newsReadStatusTemps.get(k).getUser_id()) && newsTeammanagerBeens.get(i1).get_id().equals(newsReadStatusTemps.get(k).getNews_id())) {
                                        newsTeammanagerBeens.get(i1).setIfHasRead(true);
                                    }
                                }
                            }

                        } else {
                            news_teammanager_dot_iv.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < newsTeammanagerBeens.size(); i1++) {
                                newsTeammanagerBeens.get(i1).setIfHasRead(true);
                            }
                        }
                        newsTeammanagerAdapter.notifyDataSetChanged();
                        //如果没有数据则清除小红点
                        if (newsTeammanagerBeens.size() == 0) {
                            clearPoint("3");
                        }
                        onLoad(3);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        onLoad(3);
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
                onLoad(3);
            }
        });
    }

    /**
     * Same flow for category "4", using the system counter and the system read-record store.
     */
    private void getNewsSystems(int offSet, boolean isTop) {
        UserService.messageList(context, "4", "" + offSetForSystem, "" + currentMaxItemsForSystem, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int a = 0;
                    int i = a + 1;
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        if (isTop) {
                            newsSystemBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsSystemAdapter = new NewsAdapter(context, newsSystemBeens);
                            news_system_listView.setAdapter(newsSystemAdapter);
                            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                            RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                        } else {
                            ArrayList<NewsBean> playerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<NewsBean>>() {
                            }.getType());
                            newsSystemBeens.addAll(playerBeensTemp);
                            newsSystemAdapter.notifyDataSetChanged();
                        }

                        //判断是否有新数据，决定是否显示小红点
                        if (NewsPointUtil.getNewsPointBean(context).getSystem_point() > 0) {
                            news_system_dot_iv.setVisibility(View.VISIBLE);

                            ArrayList<NewsReadStatusBean> newsReadStatusTemps = SharedPreferencesUtil.getNewsReadStatusBeansForSystem(context);
                            for (int i1 = 0; i1 < newsSystemBeens.size(); i1++) {
                                for (int k = 0; k < newsReadStatusTemps.size(); k++) {
                                    if (current_user_id.equals(newsReadStatusTemps.get(k).getUser_id()) && newsSystemBeens.get(i1).get_id().equals(newsReadStatusTemps.get(k).getNews_id())) {
                                        newsSystemBeens.get(i1).setIfHasRead(true);
                                    }
                                }
                            }

                        } else {
                            news_system_dot_iv.setVisibility(View.GONE);
                            for (int i1 = 0; i1 < newsSystemBeens.size(); i1++) {
                                newsSystemBeens.get(i1).setIfHasRead(true);
                            }
                        }
                        newsSystemAdapter.notifyDataSetChanged();
                        //如果没有数据则清除小红点
                        if (newsSystemBeens.size() == 0) {
                            clearPoint("4");
                        }
                        onLoad(4);
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        onLoad(4);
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
                onLoad(4);
            }
        });
    }

    /**
     * Tab clicks move the pager with a smooth scroll, and onPageSelected then updates the tab
     * selection, so the selection code lives in one place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // The back arrow closes this screen.
                finish();
                break;
            case R.id.news_bookingfield_iv:
                my_news_viewpager.setCurrentItem(0,true);
                break;
            case R.id.news_rankinggame_iv:
                my_news_viewpager.setCurrentItem(1,true);
                break;
            case R.id.news_activity_iv:
                my_news_viewpager.setCurrentItem(2,true);
                break;
            case R.id.news_teammanager_iv:
                my_news_viewpager.setCurrentItem(3,true);
                break;
            case R.id.news_system_iv:
                my_news_viewpager.setCurrentItem(4,true);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes one message on the server by its id, with a progress dialog shown while waiting. On
     * code 200 the row at position is removed from the list chosen by type, the adapter is
     * redrawn, and the category counter is cleared if no loaded item is left unread. Removal uses
     * the position captured when the menu was tapped, so it matches the deleted item only while
     * the list has not changed in the meantime.
     */
    private void delMessage(final String type, final int position, final String _id) {
        showProgressDialog("请稍后");
        UserService.delMessage(context, _id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The toast confirms the delete before the list is updated.
                        ToastUtil.showShortToast(context, "已删除消息");

                        // The type strings "0" to "4" follow the page order; any other string
                        // removes nothing but still shows the confirmation.
                        if (type.equals("0")) {
                            newsBookingfieldBeens.remove(position);
                            newsBookingfieldAdapter.notifyDataSetChanged();

                            //判断是否还有未读数据
                            int unread_num = 0;
                            for (int i = 0; i < newsBookingfieldBeens.size(); i++) {
                                if (newsBookingfieldBeens.get(i).isIfHasRead() == false) {
                                    unread_num++;
                                }
                            }
                            //如果全部已读则清除小红点
                            if (unread_num == 0) {
                                clearPoint("0");
                            }
                        } else if (type.equals("1")) {
                            newsRankinggameBeens.remove(position);
                            newsRankinggameAdapter.notifyDataSetChanged();

                            //判断是否还有未读数据
                            int unread_num = 0;
                            for (int i = 0; i < newsRankinggameBeens.size(); i++) {
                                if (newsRankinggameBeens.get(i).isIfHasRead() == false) {
                                    unread_num++;
                                }
                            }
                            //如果全部已读则清除小红点
                            if (unread_num == 0) {
                                clearPoint("1");
                            }
                        } else if (type.equals("2")) {
                            newsActivityBeens.remove(position);
                            newsActivityAdapter.notifyDataSetChanged();

                            //判断是否还有未读数据
                            int unread_num = 0;
                            for (int i = 0; i < newsActivityBeens.size(); i++) {
                                if (newsActivityBeens.get(i).isIfHasRead() == false) {
                                    unread_num++;
                                }
                            }
                            //如果全部已读则清除小红点
                            if (unread_num == 0) {
                                clearPoint("2");
                            }
                        } else if (type.equals("3")) {
                            newsTeammanagerBeens.remove(position);
                            newsTeammanagerAdapter.notifyDataSetChanged();

                            //判断是否还有未读数据
                            int unread_num = 0;
                            for (int i = 0; i < newsTeammanagerBeens.size(); i++) {
                                if (newsTeammanagerBeens.get(i).isIfHasRead() == false) {
                                    unread_num++;
                                }
                            }
                            //如果全部已读则清除小红点
                            if (unread_num == 0) {
                                clearPoint("3");
                            }
                        } else if (type.equals("4")) {
                            newsSystemBeens.remove(position);
                            newsSystemAdapter.notifyDataSetChanged();

                            //判断是否还有未读数据
                            int unread_num = 0;
                            for (int i = 0; i < newsSystemBeens.size(); i++) {
                                if (newsSystemBeens.get(i).isIfHasRead() == false) {
                                    unread_num++;
                                }
                            }
                            //如果全部已读则清除小红点
                            if (unread_num == 0) {
                                clearPoint("4");
                            }
                        }
                    } else {
                        // A failed delete leaves the list untouched and shows the mapped message
                        // for the code.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // The dialog opened at the start of delMessage is dismissed here on every path
                    // through onSuccess; onFailure dismisses it separately.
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

    /**
     * Converts density-independent pixels to pixels with the display metrics, then truncates; 95
     * dp at density 1.5 gives 142.5, which becomes 142.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Asks the server to reset the unread counter of one category type. On code 200 it posts
     * "update" on EventBus under the updateAllNewsPoints tag so subscribers can refresh their
     * dots; other codes and failures only show a toast. Unlike the other requests, it neither
     * shows nor dismisses a progress dialog.
     */
    private void clearPoint(String msg_type) {
        UserService.clearPoint(context, msg_type, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //让消息界面更新小红点
                        EventBus.getDefault().post("update", "updateAllNewsPoints");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
            }

        });
    }

    /**
     * EventBus subscriber for the updateMyNewsActivityPointState tag. It reads each of the five
     * NewsPointUtil counters again, shows a tab's dot when its counter is above 0 and hides it
     * otherwise; it does not change any item's read flag.
     */
    @Subscriber(tag = "updateMyNewsActivityPointState")
    private void updateMyNewsActivityPointState(String msg) {
        //判断是否有新数据，决定是否显示小红点
        if (NewsPointUtil.getNewsPointBean(context).getBook_point() > 0) {
            news_bookingfield_dot_iv.setVisibility(View.VISIBLE);
        } else {
            news_bookingfield_dot_iv.setVisibility(View.GONE);
        }
        if (NewsPointUtil.getNewsPointBean(context).getQualifying_point() > 0) {
            news_rankinggame_dot_iv.setVisibility(View.VISIBLE);
        } else {
            news_rankinggame_dot_iv.setVisibility(View.GONE);
        }
        if (NewsPointUtil.getNewsPointBean(context).getActivity_point() > 0) {
            news_activity_dot_iv.setVisibility(View.VISIBLE);
        } else {
            news_activity_dot_iv.setVisibility(View.GONE);
        }
        if (NewsPointUtil.getNewsPointBean(context).getBall_team_point() > 0) {
            news_teammanager_dot_iv.setVisibility(View.VISIBLE);
        } else {
            news_teammanager_dot_iv.setVisibility(View.GONE);
        }
        if (NewsPointUtil.getNewsPointBean(context).getSystem_point() > 0) {
            news_system_dot_iv.setVisibility(View.VISIBLE);
        } else {
            news_system_dot_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches court details for a booking message and then opens the venue details screen with the
     * venue id from the response. A code other than 200 dismisses the dialog and opens nothing,
     * and a JSONException is printed and likewise opens nothing.
     */
    private void getCourtInfo(String court_id) {
        showProgressDialog("请稍后");
        BookingService.courtInfo(this, court_id, new TextHttpResponseHandler() {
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
                        // The TypeToken here describes a single FieldInnerDetailsBean object, not
                        // a list.
                        fieldInnerDetailsBean = new Gson().fromJson(jsonobject.optString("data"), new TypeToken<FieldInnerDetailsBean>() {
                        }.getType());

                        Bundle bundleToFieldInnerDetails = new Bundle();
                        // Only the venue id nested in the court details is passed on to the venue
                        // screen.
                        bundleToFieldInnerDetails.putString("venue_id", fieldInnerDetailsBean.getVenue().getVenue_id());
                        openActivity(FieldInnerDetailsActivity.class, bundleToFieldInnerDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }
        });
    }
}
