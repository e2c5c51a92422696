/*
 * Lists the activities of one team, whose id comes from the launching Intent, and opens
 * TeamActivityDetailsActivity for a tapped row. Data is loaded on create, again on a pull from the
 * top, and again when an "updateTeamActivity" event is posted; each success replaces both the list
 * and the adapter. The tap handler reads from that same list field, so rows always index into the
 * most recently loaded data. Both the progress dialog and the swipe indicator are cleared after
 * every response.
 */
package com.garbenor.qiuchang.activitys;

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
import com.garbenor.qiuchang.adpters.TeamActivityAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamActivityBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class TeamActivityActivity extends BaseActivity implements View.OnClickListener{

	private ImageView title_back_img;
	private TextView title_center_text;
	private SwipyRefreshLayout team_activitys_srl;//下拉刷新布局
	private ListView team_activitys_lv;
	private TeamActivityAdapter teamActivityAdapter;
	/**
	 * Replaced wholesale on each successful load; null until the first one succeeds.
	 */
	private ArrayList<TeamActivityBean> teamActivityBeens;
	//分页参数
	private int offSet = 0,currentMaxItems = 10;//offSet已加载的数据个数，每次查询的数据个数
	private String ball_team_id;
	/**
	 * Read from the Intent under the key "isMyReam".
	 */
	private boolean isMyReam = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);
		
		initView();
		initData();
		initListener();
	}
	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("球队活动");
		
		team_activitys_srl = (SwipyRefreshLayout) findViewById(R.id.team_activitys_srl);
		team_activitys_lv = (ListView) findViewById(R.id.team_activitys_lv);
		
		team_activitys_srl.setColorSchemeResources(android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
	}
	private void initData() {
		// 拿传入值
		Intent intent = getIntent();
		ball_team_id = intent.getStringExtra("ball_team_id");
		isMyReam = intent.getBooleanExtra("isMyReam", false);
		// The dialog appears only on the first load; later refreshes rely on the swipe layout's
		// own indicator.
		showProgressDialog("请稍后");
		getActivitys(offSet,true);
	}
	private void initListener() {
		title_back_img.setOnClickListener(this);
		team_activitys_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull from the top reloads; a bottom pull is not handled here.
				if(direction==SwipyRefreshLayoutDirection.TOP){
					// Resetting to 0 marks the reload as starting from the first item.
					offSet = 0;
					getActivitys(offSet,true);
			      }
			}
		});
		team_activitys_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into the current list because the adapter was built
				// from this same list.
				TeamActivityBean teamActivityBean = teamActivityBeens.get(position);
				Bundle bundleToTeamActivityDetails = new Bundle();
				bundleToTeamActivityDetails.putString("activity_id", teamActivityBean.getId());
				bundleToTeamActivityDetails.putString("ball_team_id", teamActivityBean.getBall_team_id());
				// The details screen receives the activity id and the team id taken from the
				// tapped bean.
				openActivity(TeamActivityDetailsActivity.class, bundleToTeamActivityDetails);
			}
		});
	}
	
	/**
	 * 获取球队活动列表
	 * @param offSet 已加载的数据个数
	 * @param isTop  是否是下拉刷新
	 */
	private void getActivitys(int offSet,final boolean isTop) {
		// The request is built from ball_team_id and the response handler.
		BallTeamService.ballTeamActList(context, ball_team_id, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try{
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					
					if(code == 200){
						// Gson deserializes a List type as an ArrayList by default, which is what
						// makes this cast hold.
						teamActivityBeens = (ArrayList<TeamActivityBean>) new Gson().fromJson(jsonObject.optString("data"), 
								new TypeToken<List<TeamActivityBean>>(){}.getType());
						// A new adapter is created per load instead of updating the old one.
						teamActivityAdapter = new TeamActivityAdapter(context, teamActivityBeens);
						team_activitys_lv.setAdapter(teamActivityAdapter);
					}else{
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				}catch(Exception e){
					ToastUtil.showShortToast(context, e.toString() );
				}finally{
					// Runs after success, a non-200 code or a parse error, so neither spinner is
					// left showing.
					dismissProgressDialog();
					team_activitys_srl.setRefreshing(false);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtil.showShortToast(context, throwable.toString() );
				dismissProgressDialog();
				team_activitys_srl.setRefreshing(false);
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;

		default:
			break;
		}
	}
	@Subscriber(tag = "updateTeamActivity")
	private void updateTeamActivity(String param) {
		// Reloads from the start whenever another screen posts this tag, for example after an
		// activity changes.
		offSet = 0;
		getActivitys(offSet,true);
		
	}
}
