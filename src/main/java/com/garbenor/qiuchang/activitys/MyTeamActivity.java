/*
 * Shows the teams the logged-in user has joined and offers a "create team" entry only when none of
 * those teams is owned by that user. onCreate binds the views first, then starts the request, then
 * attaches listeners. getMyTeams fetches the list through UserService, replaces myTeamBeens and
 * builds a fresh adapter on each success, and sets the create entry's and the list's visibility. A
 * pull from the top, or an event-bus post tagged "updateMyTeam", reruns the same request. Tapping
 * a verified team opens its details, and a post tagged "finishMyTeamActivity" closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.TeamJoinedAdapter;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private RelativeLayout create_team_rel;
    private SwipyRefreshLayout my_team_srl;
    private ListView my_team_lv;
    /**
     * Holds the list from the latest successful response and is replaced, not appended to, on each
     * one; the adapter and the item-click handler both read this same list.
     */
    private ArrayList<TeamJoinedBean> myTeamBeens;
    private TeamJoinedAdapter myTeamAdapter;
    private int currentPageNumber = 1;
    private int currentMaxItems = 10;//每次请求的最大数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        // initView has to run first, because initData and initListener use the view fields it
        // assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("我的球队");

        create_team_rel = (RelativeLayout) findViewById(R.id.create_team_rel);

        my_team_srl = (SwipyRefreshLayout) findViewById(R.id.my_team_srl);
        my_team_lv = (ListView) findViewById(R.id.my_team_lv);

        // 设置刷新进度条的颜色变化
        my_team_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void initData() {
        showProgressDialog("请稍后");
        // The progress dialog shown just before this call is dismissed in both response paths, so
        // every request clears it.
        getMyTeams(currentPageNumber, true);
    }

    private void initListener() {
        // 设置返回键的单击事件
        title_back_img.setOnClickListener(this);
        create_team_rel.setOnClickListener(this);
        // 设置ListView的上拉、下拉刷新监听器
        my_team_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top starts a request; the list is always fetched whole, so
                // the page arguments do not change what is loaded.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getMyTeams(currentPageNumber, true);
                }
            }
        });
        // ListView的单击事件
        my_team_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens team details only when the team's is_verify is exactly "1"; tapping
                // any other row does nothing. The position indexes the same list the current
                // adapter was built from.
                if (myTeamBeens.get(position).getTeam().getIs_verify().equals("1")) {
                    String ball_team_id = myTeamBeens.get(position).getBall_team_id();
                    Bundle bundleToTeamDetails = new Bundle();
                    bundleToTeamDetails.putString("ball_team_id", ball_team_id);
                    openActivity(TeamDetailsActivity.class, bundleToTeamDetails);
                }
            }
        });
    }

    /**
     * 获取我的球队列表
     *
     * @param pageNumber 页码
     * @param isTop      是否刷新头部
     */
    private void getMyTeams(final int pageNumber, final boolean isTop) {
        UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // This "code" is the server's status inside the JSON body, separate from the
                    // HTTP statusCode, and only 200 counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // optString gives "" when "data" is missing, and Gson then yields null.
                        // The size call below would then throw, and the catch block toasts the
                        // exception text.
                        myTeamBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamJoinedBean>>() {
                        }.getType());
                        if (myTeamBeens.size() > 0) {
                            boolean hasMyTeam = false;
                            // Stops at the first team whose owner uid equals the logged-in user's
                            // id. For user "42" and teams owned by "7" and "42", hasMyTeam becomes
                            // true on the second item.
                            for (int i = 0; i < myTeamBeens.size(); i++) {
                                if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                                    hasMyTeam = true;
                                    break;
                                }
                            }
                            if (hasMyTeam) {
                                create_team_rel.setVisibility(View.GONE);
                            } else {
                                create_team_rel.setVisibility(View.VISIBLE);
                            }
                            my_team_srl.setVisibility(View.VISIBLE);
                            myTeamAdapter = new TeamJoinedAdapter(context, myTeamBeens);
                            my_team_lv.setAdapter(myTeamAdapter);
                        } else {
                            // With an empty list, the refresh layout is hidden along with the
                            // list, so a pull gesture is no longer available. Only the
                            // "updateMyTeam" event can refetch after that.
                            create_team_rel.setVisibility(View.VISIBLE);
                            my_team_srl.setVisibility(View.GONE);
                        }
                    } else {
                        // Maps the body code to a user-facing message instead of showing the raw
                        // number.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                    my_team_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport-level failure gets the same cleanup as onSuccess, with the
                // throwable's text as the toast.
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                my_team_srl.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.create_team_rel:
                LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
                String height = loginUserInfoBean.getHeight();
                String age = loginUserInfoBean.getAge();
                String weight = loginUserInfoBean.getWeight();
                // A null or empty height, age or weight counts as an incomplete profile. In that
                // case the user is sent to PersonCenterActivity with a prompt instead of the
                // create-team screen.
                if (height == null || age == null || weight == null || height.length() == 0 || age.length() == 0 || weight.length() == 0) {
                    Intent intentToPersonCenter = new Intent(context, PersonCenterActivity.class);
                    context.startActivity(intentToPersonCenter);
                    ToastUtil.showShortToast(context, "请先完善个人资料");
                } else {
                    openActivity(CreateTeamActivity.class);
                }
                break;
            default:
                break;
        }
    }

    //刷新我的球队
    @Subscriber(tag = "updateMyTeam")
    private void updateMyTeam(String msg) {
        // The message payload is ignored; the post only triggers a full reload.
        getMyTeams(currentPageNumber, true);
    }

    //关闭我的球队页面
    @Subscriber(tag = "finishMyTeamActivity")
    private void finishMyTeamActivity(String msg) {
        finish();
    }
}
