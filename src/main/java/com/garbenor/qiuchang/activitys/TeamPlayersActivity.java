/*
 * Shows a ball team's members by requesting the list from BallTeamService, parsing the JSON reply
 * and splitting it into two views. The logged-in user's own entry goes into a swipeable
 * RecyclerView at the top, and every other member goes into a ListView below. A tap in either list
 * opens that member's details. Swiping the top row shows an edit button that opens the join screen
 * with the player, the captain id and a source type. Both adapters are rebuilt from the shared
 * lists on each fetch, including fetches triggered by the "updateTeamPlayersActivity" event-bus
 * tag.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.Divider;
import com.garbenor.qiuchang.activitysTwo.PlayerRVAdapter;
import com.garbenor.qiuchang.adpters.PlayerAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * @desc 球队成员页
 */

public class TeamPlayersActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private SwipeMenuRecyclerView manager_player_top_recycler_view; // 展示当前用户的player RecyclerView
    private InnerListView team_players_down_lv;
    private PlayerAdapter playerDownAdapter;
    private PlayerRVAdapter playerTopRVAdapter;
    private String ball_team_id;
    private String captain_id;
    /**
     * Holds at most one entry, the logged-in user's own bean, because the split loop adds one
     * match and then stops; it is cleared on every fetch.
     */
    private ArrayList<PlayerBean> playerTopBeens = new ArrayList<>();
    /**
     * Replaced by a fresh parsed list on every successful fetch, minus the current user's entry,
     * so list positions always match the adapter built from it.
     */
    private ArrayList<PlayerBean> playerDownBeens = new ArrayList<>();
    /**
     * Sent as the start position of the request; it is never advanced here, so every fetch and
     * refresh reloads from the first member.
     */
    private int offSet = 0;
    /**
     * Sent as the item count of the request, together with offSet.
     */
    private int currentMaxItems = 100;
    /**
     * The member count reported in the response's data object.
     */
    private int total;
    private boolean isMyReam;
    private boolean hasIn; // 判断当前用户是否已经在成员列表里

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_players);
        // Views are looked up before the request starts, so the response callback finds them set;
        // listeners are attached last.
        initView();
        initData();
        initListener();
    }

    //    初始化控件
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球队成员");
//         Top RecyclerView
        manager_player_top_recycler_view = (SwipeMenuRecyclerView) findViewById(R.id.manager_player_top_recycler_view);
        // Draws the divider drawable between rows of the top list.
        manager_player_top_recycler_view.addItemDecoration(new Divider(this, R.drawable.divider_post_recycler));
        //        Down ListView
        team_players_down_lv = (InnerListView) findViewById(R.id.team_players_lv);
    }


    private void initData() {
        // The team id is the key of the member request; captain_id is only passed on to the join
        // screen.
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        captain_id = getIntent().getStringExtra("captain_id");
        isMyReam = getIntent().getBooleanExtra("isMyReam", false);
        // The dialog is dismissed on both paths: in the finally block on success and directly on
        // failure.
        showProgressDialog("请稍后");
        getPlayers(this.offSet, true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        team_players_down_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes playerDownBeens, which no longer contains the current
                    // user, matching the adapter that was built from the same list.
                    PlayerBean playerBean = playerDownBeens.get(position);
                    Bundle bundleToTeamPlayerDetails = new Bundle();
                    bundleToTeamPlayerDetails.putString("user_id", playerBean.getUid());
                    openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
            }
        });
    }

    /**
     * 获取球队成员列表信息，当前用户放到顶部列表
     */
    private void getPlayers(int offSet, final boolean isTop) {
        BallTeamService.ballTeamMembers(context, ball_team_id, offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 is treated as success; any other code is turned into a message
                    // text by ConfigsForNetStatus and shown as a toast.
                    if (code == 200) {
                        // The outer "data" field is itself an object carrying "total" and a nested
                        // "data" array, for example {"code":200,"data":{"total":3,"data":[...]}}.
                        JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                        total = dataObject.optInt("total");
                        playerDownBeens = new Gson().fromJson(dataObject.optString("data"), new TypeToken<List<PlayerBean>>() {}.getType());
                        // Reset before scanning, so a refresh after the user has left the team
                        // clears the flag.
                        hasIn = false;
                        for(int i=0;i<playerDownBeens.size();i++){
                            if(playerDownBeens.get(i).getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())){
                                hasIn = true;
                                break;
                            }
                        }
                        // 初始化Top RecyclerView数据源
                            playerTopBeens.clear();
                        // Moves the first entry whose uid equals the login user id from the down
                        // list to the top list. The break is needed because remove shifts later
                        // items: with the user at index 2 of 5, the top list gets that bean and
                        // the down list keeps 4 entries, with the later ones moved down by one.
                        for(int i=0;i<playerDownBeens.size();i++){
                            if(playerDownBeens.get(i).getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())){
                                playerTopBeens.add(playerDownBeens.get(i));
                                playerDownBeens.remove(i);
                                break;
                            }
                        }

                        // Both adapters are recreated from the current lists instead of being
                        // notified of changes.
                        initTopPlayers();
                        initDownPlayers();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing uid, surfaces as a toast of the
                    // exception text; the finally block still closes the dialog.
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


    /**
     * 初始化 RecyclerView，当前用户
     */
    private void initTopPlayers() {
        // hasIn and the screen tag are passed to both adapters, so rows can render according to
        // whether the user is a member.
        playerTopRVAdapter = new PlayerRVAdapter(this, playerTopBeens, "TeamPlayersActivity",hasIn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        manager_player_top_recycler_view.setLayoutManager(linearLayoutManager);
        // Fixed size and disabled nested scrolling keep this short list from scrolling on its own.
        manager_player_top_recycler_view.setHasFixedSize(true);
        manager_player_top_recycler_view.setNestedScrollingEnabled(false);
        //设置创建器
        manager_player_top_recycler_view.setSwipeMenuCreator(swipeMenuCreatorForTop);
        //设置适配器
        manager_player_top_recycler_view.setAdapter(playerTopRVAdapter);
        playerTopRVAdapter.setOnItemClickListener(new PlayerRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes playerTopBeens, which holds only the current user's entry.
                PlayerBean playerBean = playerTopBeens.get(position);
                Bundle bundleToTeamPlayerDetails = new Bundle();
                bundleToTeamPlayerDetails.putString("user_id", playerBean.getUid());
                openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
            }
        });
        // 设置菜单单击监听
        manager_player_top_recycler_view.setSwipeMenuItemClickListener(menuItemClickListenerForTop);
    }

    //      创建菜单：
    private SwipeMenuCreator swipeMenuCreatorForTop = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 90dp is converted to pixels for the current screen; at a density of 2.0 this gives
            // 180px.
            int width = dp2px(90);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The single right-side item gets background and icon images; it has no text.
            SwipeMenuItem addItem = new SwipeMenuItem(context)
                    .setBackgroundDrawable(R.mipmap.edit_team_ic)
                    .setWidth(width)
                    .setImage(R.mipmap.edit_team_2_ic)
                    .setHeight(height);
            // 添加右侧，不添加左侧因为不需要
            swipeRightMenu.addMenuItem(addItem); // if don't add, there will be no item.
        }
    };

    //      菜单单击监听
    private OnSwipeMenuItemClickListener menuItemClickListenerForTop = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            //       任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            closeable.smoothCloseMenu();
            //      先判断哪个口的菜单按钮被点击：menuPosition
            switch (menuPosition) {
                // Index 0 is the only menu item created by swipeMenuCreatorForTop.
                case 0:
                    // adapterPosition indexes playerTopBeens, so in practice it is 0.
                    goTeamJoinActivity(adapterPosition);
                    break;
            }
        }
    };

    /**
     * 初始化 ListView，其他球员信息
     */
    private void initDownPlayers() {
        playerDownAdapter = new PlayerAdapter(context, playerDownBeens, "TeamPlayersActivity",hasIn);
        team_players_down_lv.setAdapter(playerDownAdapter);
    }

    /**
     * 跳转到球队加入页面
     */
    private void goTeamJoinActivity(int position) {
        Bundle bundleToTeamJoin = new Bundle();
        // The player bean is passed whole, with fromType set to 1 and the captain id, for the join
        // screen.
        bundleToTeamJoin.putSerializable("playerBean", playerTopBeens.get(position));
        bundleToTeamJoin.putInt("fromType", 1);
        bundleToTeamJoin.putString("captain_id", captain_id);
        openActivity(TeamJoinActivity.class, bundleToTeamJoin);
    }

    @Override
    public void onClick(View v) {
        // Only the title back image is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }


    private int dp2px(int dp) {
        // applyDimension returns a float; the cast truncates any fraction of a pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Runs when an event with this tag is posted; it refetches from offSet without showing the
     * progress dialog, and the callback's dismiss call then has no dialog of its own to close.
     */
    @Subscriber(tag = "updateTeamPlayersActivity")
    private void updateTeamPlayersActivity(String msg) {
        getPlayers(this.offSet,true);
    }

}
