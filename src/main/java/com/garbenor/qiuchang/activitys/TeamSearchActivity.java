/*
 * Lets the user search teams by name and page through the results in a pull-to-refresh list.
 * Tapping the confirm button trims the typed text, stores it in searchString, and loads the first
 * page with a progress dialog. A pull at the top reloads from offset 0, a pull at the bottom
 * appends the next page, and both reuse the last submitted query. The adapter is rebuilt on each
 * reload and notified on each append. Tapping a result opens TeamDetailsActivity only for verified
 * teams.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.TeamRecommendedAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamRecommendedBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *   球队搜索页面
 */
public class TeamSearchActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;  // 返回按钮
    private TextView title_center_text;  // 头部标题

    private EditText search_et;
    private TextView ok_tv;
    private SwipyRefreshLayout search_teams_srl;
    private ListView search_teams_lv;

    /**
     * Backs both the adapter and the item-click lookup, so positions index into this list.
     */
    private ArrayList<TeamRecommendedBean> teamRecommendedBeens = new ArrayList<>();
    private TeamRecommendedAdapter teamRecommendedAdapter;
    
    /**
     * Offset sent with the next search request: 0 for a new search or a reload, otherwise the row
     * count.
     */
    private int offSet = 0;
    /**
     * Page size, so each request asks for up to 10 results.
     */
    private int currentMaxItems = 10;
    
    /**
     * Last submitted query; refresh and load-more send this value, not the live text, and it stays
     * empty until a search runs.
     */
    private String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_search);

        initView();
        initData();
        initListener();
        
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球队搜索");

        search_et = (EditText) findViewById(R.id.search_et);
        ok_tv = (TextView) findViewById(R.id.ok_tv);

        search_teams_srl = (SwipyRefreshLayout) findViewById(R.id.search_teams_srl);
        search_teams_lv = (ListView) findViewById(R.id.search_teams_lv);
        search_teams_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    private void initData(){

    }

    private void initListener(){

        title_back_img.setOnClickListener(this);
        ok_tv.setOnClickListener(this);

        // 刷新接口监听
        search_teams_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    offSet = 0;
                    searchTeams(offSet, true);
                }else{
                    // Continues after the rows already shown, e.g. 20 loaded gives offset 20 for
                    // up to 10 more.
                    offSet = teamRecommendedBeens.size();
                    searchTeams(offSet, false);
                }
            }
        });

        
        search_teams_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on unverified teams are ignored.
                if (teamRecommendedBeens.get(position).getIs_verify().equals("1")){  // 已经验证
                    Intent intentToTeamDetails = new Intent(context, TeamDetailsActivity.class);
                    intentToTeamDetails.putExtra("ball_team_id", teamRecommendedBeens.get(position).getBall_team_id());
                    startActivity(intentToTeamDetails);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:

                finish();

                break;

            case R.id.ok_tv:  // 搜索按钮

                search();
                break;
        }
    }

    /*
    *    搜索
    */
    private void search(){

        ActivitySwitchManager.hideKeyboard(context);
        // Trimmed before the check, so input of only spaces counts as empty and sends no request.
        searchString = search_et.getText().toString().trim();

        if(searchString.length() == 0){

            ToastUtil.showShortToast(context, "请输入球队名称");
        }else {
            showProgressDialog("请稍后");
            // A new search always starts at offset 0 and replaces the current results.
            offSet = 0;
            searchTeams(offSet, true);
        }
    }

    /**
     *    搜索球队
     * @param currentPageNumber
     * @param isTop
     */
    private void searchTeams(int currentPageNumber, final boolean isTop){

        // Sends the field offSet rather than the parameter, so callers set the field before
        // calling.
        BallTeamService.search(context, searchString, offSet+"", currentMaxItems+"", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try{
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if(code == 200){

                        // A reload replaces the list and builds a new adapter around it, because
                        // the list field now points to a new object.
                        if(isTop){  // 是刷新
                            teamRecommendedBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamRecommendedBean>>(){}.getType());
                            teamRecommendedAdapter = new TeamRecommendedAdapter(context, teamRecommendedBeens);
                            search_teams_lv.setAdapter(teamRecommendedAdapter);
                        }else{  // 是加载更多
                            ArrayList<TeamRecommendedBean> invitePlayerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<TeamRecommendedBean>>(){}.getType());
                            teamRecommendedBeens.addAll(invitePlayerBeensTemp);
                            // Load-more may run before any search has set an adapter, so one is
                            // created here when missing; otherwise appending to the shared list
                            // and notifying is enough.
                            if (teamRecommendedAdapter == null) {
                                teamRecommendedAdapter = new TeamRecommendedAdapter(context, teamRecommendedBeens);
                                search_teams_lv.setAdapter(teamRecommendedAdapter);
                            } else {
                                teamRecommendedAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                }catch (Exception e){
                    ToastUtil.showShortToast(context, e.toString());
                }finally {

                    // Dismisses the dialog and clears the spinner on every success path, while
                    // onFailure below does the same for network errors.
                    dismissProgressDialog();

                    search_teams_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());

                dismissProgressDialog();

                search_teams_srl.setRefreshing(false);
            }
        });


    }

}
