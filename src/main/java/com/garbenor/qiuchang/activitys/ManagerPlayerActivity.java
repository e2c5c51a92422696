/*
 * Shows a team's members in two swipeable lists and lets the user open, edit or remove them.
 * onCreate binds the views and reads the team id, name, captain id and flags from the launching
 * intent. getPlayers then fetches the members, notes whether the logged-in user is among them, and
 * splits the result into a top list of captain rows (plus leader rows unless isMyReam) and a down
 * list of everyone else. initTopPlayers and initDownPlayers rebuild both adapters after every
 * load, and their swipe menus offer edit on top rows and edit or kick on down rows. Reloads also
 * run after the add-player screen returns OK and when the updateManagerPlayerActivity event
 * arrives, and a successful kick posts events so other screens refresh.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.Divider;
import com.garbenor.qiuchang.activitysTwo.PlayerRVAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InvitePlayersPopupWindow;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Holds the fetched member lists and team identifiers as fields shared by the network callbacks,
 * the adapters and the swipe-menu listeners.
 */
public class ManagerPlayerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img, iv_add_player;
    private TextView title_center_text;
    private SwipeMenuRecyclerView manager_player_top_recycler_view, manager_player_down_recycler_view;
    private InvitePlayersPopupWindow invitePlayersPopupWindow;

    /**
     * Both adapters are recreated on every load by initTopPlayers and initDownPlayers, and
     * playerDownRVAdapter is also notified directly when a kick succeeds.
     */
    private PlayerRVAdapter playerTopRVAdapter, playerDownRVAdapter;

    /**
     * These are read from the intent in initData. ball_team_id keys every member and kick request,
     * ball_team_name goes with the kick request, and captain_id is forwarded to the edit and
     * add-player screens.
     */
    private String ball_team_name, captain_id, ball_team_id;

    /**
     * Holds captain rows, plus leader rows when isMyReam is false, moved out of the fetched list.
     * It is cleared and refilled in place on each load.
     */
    private ArrayList<PlayerBean> playerTopBeens = new ArrayList<PlayerBean>();
    /**
     * Replaced by a fresh Gson list on each load and then stripped of the rows moved to
     * playerTopBeens, so it holds every other member. Kick removals act on this list.
     */
    private ArrayList<PlayerBean> playerDownBeens = new ArrayList<PlayerBean>();

    /**
     * Overwritten in initData by the mBallTeam intent extra, which leaves it null if that extra is
     * absent.
     */
    private TeamDetailBean.BallTeam mBallTeam = new TeamDetailBean().getNewBall_team();
    /**
     * hasIn is recomputed on each load and passed to both adapters. isMyReam decides which member
     * types go to the top list and whether a kick also notifies the teams fragment.
     */
    private boolean hasIn, isMyReam, isLeader;
    /**
     * offSet is only set here, so every load passes 0. total is refreshed from each successful
     * response.
     */
    private int offSet = 0, total;
    /**
     * Sent as a string next to offSet with every member request.
     */
    private int currentMaxItems = 100;

    /**
     * Top rows get a single 90dp full-height edit item, so menuPosition is 0 for it in
     * menuItemClickListenerForTop.
     */
    private SwipeMenuCreator swipeMenuCreatorForTop = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // dp2px converts to pixels for the current screen, e.g. 90dp at density 2.0 gives 180
            // px.
            int width = dp2px(90);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem team_join_item = new SwipeMenuItem(context)
                    .setBackgroundDrawable(R.mipmap.edit_team_ic)
                    .setWidth(width)
                    .setImage(R.mipmap.edit_team_2_ic)
                    .setHeight(height);

            swipeRightMenu.addMenuItem(team_join_item);
        }
    };
    /**
     * Down rows get edit and then kick. The order of the addMenuItem calls fixes menuPosition 0
     * for edit and 1 for kick, which menuItemClickListenerForDown relies on.
     */
    private SwipeMenuCreator swipeMenuCreatorForDown = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = dp2px(90);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem team_join_item = new SwipeMenuItem(context)
                    .setBackgroundDrawable(R.mipmap.edit_team_ic)
                    .setWidth(width)
                    .setImage(R.mipmap.edit_team_2_ic)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(team_join_item);

            SwipeMenuItem kick_item = new SwipeMenuItem(context)
                    .setBackgroundDrawable(R.mipmap.remove_team_ic)
                    .setWidth(width)
                    .setImage(R.mipmap.remove_team_2_ic)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(kick_item);
        }
    };

    /**
     * adapterPosition indexes playerTopBeens here because goTeamJoinActivity is called with type
     * 0.
     */
    private OnSwipeMenuItemClickListener menuItemClickListenerForTop = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            switch (menuPosition) {
                case 0:
                    goTeamJoinActivity(0, adapterPosition);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Position 0 opens the edit screen for the playerDownBeens row, and position 1 starts the kick
     * request for that row.
     */
    private OnSwipeMenuItemClickListener menuItemClickListenerForDown = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            switch (menuPosition) {
                case 0:
                    goTeamJoinActivity(1, adapterPosition);
                    break;
                case 1:
                    kickTeamMember(adapterPosition);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reloads both lists when another screen posts this tag. Unlike the other reload paths, it
     * shows no progress dialog first.
     */
    @Subscriber(tag = "updateManagerPlayerActivity")
    private void updateManagerPlayerActivity(String msg) {
        getPlayers(offSet, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_player);
        // initView must run first because the load started in initData ends by binding adapters to
        // the recycler views it looks up, and initListener needs the views it found.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("管理成员");
        iv_add_player = (ImageView) findViewById(R.id.iv_add_player);
        manager_player_top_recycler_view = (SwipeMenuRecyclerView) findViewById(R.id.manager_player_top_recycler_view);
        manager_player_down_recycler_view = (SwipeMenuRecyclerView) findViewById(R.id.manager_player_down_recycler_view);
        manager_player_top_recycler_view.addItemDecoration(new Divider(this, R.drawable.divider_post_recycler));
        manager_player_down_recycler_view.addItemDecoration(new Divider(this, R.drawable.divider_post_recycler));
    }

    private void initData() {
        // Extras are read before getPlayers because the request needs ball_team_id. A missing
        // string extra leaves its field null, and a missing boolean extra defaults to false.
        ball_team_name = getIntent().getStringExtra("ball_team_name");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        captain_id = getIntent().getStringExtra("captain_id");
        isMyReam = getIntent().getBooleanExtra("isMyReam", false);
        isLeader = getIntent().getBooleanExtra("isLeader", false);
        mBallTeam = (TeamDetailBean.BallTeam) getIntent().getSerializableExtra("mBallTeam");
        // Either callback of getPlayers dismisses this dialog, whatever the outcome.
        showProgressDialog("请稍后");
        getPlayers(offSet, true);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        iv_add_player.setOnClickListener(this);
    }

    /**
     * Expects a body with a code plus a data object that holds total and a data array of members,
     * then rebuilds both lists from it.
     */
    private void getPlayers(int offSet, final boolean isTop) {
        BallTeamService.ballTeamMembers(context, ball_team_id, offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt returns 0 when code is missing, so such a response takes the error
                    // branch and shows its toast.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // optString yields the text of data whether it arrives as a nested object
                        // or as a JSON string, and a second JSONObject parses that text.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                        total = jsonObject1.optInt("total");
                        // Gson builds a new list here. A missing array gives an empty string, Gson
                        // returns null, and the size call below throws into the catch, so only a
                        // toast is shown.
                        playerDownBeens = new Gson().fromJson(jsonObject1.optString("data"),
                                new TypeToken<List<PlayerBean>>() {
                                }.getType());
                        int i;
                        // Reset before scanning so a previous load cannot leave it true. The scan
                        // stops at the first row whose uid equals the logged-in user's id, and it
                        // covers all rows because it runs before the split.
                        hasIn = false;
                        for (i = 0; i < playerDownBeens.size(); i++) {
                            if (playerDownBeens.get(i).getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                hasIn = true;
                                break;
                            }
                        }
                        // Cleared so that repeated loads do not append captain rows twice.
                        playerTopBeens.clear();
                        // Moves qualifying rows to the top list in server order. After a remove,
                        // the next row shifts into index i, so i-- makes the loop re-check that
                        // index: with [队长, A, B] the captain moves at i=0, i becomes -1, and the
                        // next pass checks A at 0.
                        for (i = 0; i < playerDownBeens.size(); i++) {
                            // When isMyReam is true only 队长 rows move up, otherwise 领队 rows move
                            // too. Rows with a null type stay in the down list in both branches.
                            if(isMyReam) {
                                if (playerDownBeens.get(i).getType() != null && playerDownBeens.get(i).getType().equals("队长")) {
                                    playerTopBeens.add(playerDownBeens.get(i));
                                    playerDownBeens.remove(i);
                                    i--;
                                }
                            }else {
                                if (playerDownBeens.get(i).getType() != null && (playerDownBeens.get(i).getType().equals("队长") || playerDownBeens.get(i).getType().equals("领队"))) {
                                    playerTopBeens.add(playerDownBeens.get(i));
                                    playerDownBeens.remove(i);
                                    i--;
                                }
                            }
                        }
                        // Both adapters are rebuilt only after the split, so each is built on its
                        // final list.
                        initTopPlayers();
                        initDownPlayers();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed body, is shown as its toString text,
                    // and finally still dismisses the dialog.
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
     * Builds a new adapter over playerTopBeens with the current hasIn, then wires row taps and the
     * edit-only swipe menu. It is called after every successful load.
     */
    private void initTopPlayers() {
        playerTopRVAdapter = new PlayerRVAdapter(this, playerTopBeens, "ManagerPlayerActivity", hasIn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the RecyclerView size itself to its rows, and nested scrolling is
        // turned off below.
        linearLayoutManager.setAutoMeasureEnabled(true);
        manager_player_top_recycler_view.setLayoutManager(linearLayoutManager);
        manager_player_top_recycler_view.setHasFixedSize(true);
        manager_player_top_recycler_view.setNestedScrollingEnabled(false);
        manager_player_top_recycler_view.setSwipeMenuCreator(swipeMenuCreatorForTop);
        manager_player_top_recycler_view.setAdapter(playerTopRVAdapter);
        playerTopRVAdapter.setOnItemClickListener(new PlayerRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes playerTopBeens, the list the adapter was built on. The detail
                // screen receives only the member's uid, under user_id.
                PlayerBean playerBean = playerTopBeens.get(position);
                Bundle bundleToTeamPlayerDetails = new Bundle();
                bundleToTeamPlayerDetails.putString("user_id", playerBean.getUid());
                openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
            }
        });
        manager_player_top_recycler_view.setSwipeMenuItemClickListener(menuItemClickListenerForTop);
    }

    /**
     * Same setup as initTopPlayers but over playerDownBeens, with the edit-and-kick menu and its
     * listener.
     */
    private void initDownPlayers() {
        playerDownRVAdapter = new PlayerRVAdapter(this, playerDownBeens, "ManagerPlayerActivity", hasIn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        manager_player_down_recycler_view.setLayoutManager(linearLayoutManager);
        manager_player_down_recycler_view.setHasFixedSize(true);
        manager_player_down_recycler_view.setNestedScrollingEnabled(false);
        manager_player_down_recycler_view.setSwipeMenuCreator(swipeMenuCreatorForDown);
        manager_player_down_recycler_view.setAdapter(playerDownRVAdapter);
        playerDownRVAdapter.setOnItemClickListener(new PlayerRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBean playerBean = playerDownBeens.get(position);
                Bundle bundleToTeamPlayerDetails = new Bundle();
                bundleToTeamPlayerDetails.putString("user_id", playerBean.getUid());
                openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
            }
        });
        manager_player_down_recycler_view.setSwipeMenuItemClickListener(menuItemClickListenerForDown);
    }

    /**
     * type 0 picks the row from playerTopBeens and any other value picks it from playerDownBeens.
     * The edit screen gets that PlayerBean, fromType 1 and captain_id.
     */
    private void goTeamJoinActivity(int type, int position) {
        Bundle bundleToTeamJoin = new Bundle();
        if (type == 0) {
            bundleToTeamJoin.putSerializable("playerBean", playerTopBeens.get(position));
        } else {
            bundleToTeamJoin.putSerializable("playerBean", playerDownBeens.get(position));
        }
        bundleToTeamJoin.putInt("fromType", 1);
        bundleToTeamJoin.putString("captain_id",captain_id);
        openActivity(TeamJoinActivity.class, bundleToTeamJoin);
    }

    /**
     * Removes one down-list member on the server, then locally. The uid is read before the request
     * starts, and the same captured position is used again when it succeeds.
     */
    private void kickTeamMember(final int position) {
        String uid = playerDownBeens.get(position).getUid();
        showProgressDialog("请稍后");
        BallTeamService.kickTeamMember(context, ball_team_id, uid, ball_team_name, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已删除");
                        // The row is removed from the list before notifyItemRemoved, so the
                        // adapter's count already matches when it animates the removal.
                        playerDownBeens.remove(position);
                        playerDownRVAdapter.notifyItemRemoved(position);
                        // Tells team-detail screens to refresh. The teams fragment is told only
                        // when isMyReam is true.
                        EventBus.getDefault().post("update", "updateTeamDetails");
                        if(isMyReam) {
                            EventBus.getDefault().post("update", "upDateTeamsFragment");
                        }
                    } else {
                        // A non-200 code leaves the row in place and shows the status text mapped
                        // from that code.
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

    @Override
    public void onClick(View view) {
        // Opens the add-player screen with request code 1, which onActivityResult matches to
        // reload, or closes this screen from the back icon.
        switch (view.getId()) {
            case R.id.iv_add_player:
                Intent i = new Intent(this, AddPlayerActivity.class);
                i.putExtra("ball_team_id", ball_team_id);
                // The add-player screen receives captain_id under the key uid.
                i.putExtra("uid", captain_id);
                startActivityForResult(i, 1);
                break;
            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1, from iv_add_player, shows the dialog and reloads.
        // Cancelled returns change nothing.
        if(resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                    showProgressDialog("请稍后");
                    getPlayers(offSet, true);
                    break;
                default:
                    break;
            }
        }
    }    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // applyDimension scales by the display density and the cast truncates, e.g. 90dp at
        // density 1.33 gives 119.7, which is stored as 119.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

}
