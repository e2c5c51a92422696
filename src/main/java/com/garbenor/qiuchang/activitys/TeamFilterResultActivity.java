/*
 * Shows the teams that match five filter values passed in the intent, fetched in pages of ten and
 * shown in a pull-to-refresh list. initData turns each filter string into a list of its
 * '-'-separated pieces after the first and starts the first search. searchTeams sends those lists
 * with the offset and page size, then replaces or extends the shared teamRecommendedBeens list and
 * its adapter. The refresh listener picks the offset, and the item listener reads rows from that
 * same list.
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
import com.garbenor.qiuchang.adpters.TeamRecommendedAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamRecommendedBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamFilterResultActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_back_img;// 头部返回键
	private TextView title_center_text;// 头部标题
	private SwipyRefreshLayout search_teams_srl;// 自定义刷新控件
	private ListView search_teams_lv;// 筛选结果列表
	/**
	 * Rows behind the ListView. A first load or top refresh replaces the list; a bottom refresh
	 * appends to it, so its size doubles as the next offset.
	 */
	private ArrayList<TeamRecommendedBean> teamRecommendedBeens = new ArrayList<>();// 推荐球队实体列表
	/**
	 * Start position sent with each search: 0 on first load and top refresh, otherwise the number
	 * of rows already held.
	 */
	private int offSet = 0;// 筛选数据偏移量
	/**
	 * Page size sent with every search; nothing changes it, so each request asks for at most ten
	 * teams.
	 */
	private int currentMaxItems = 10;// 当前显示数量
	private TeamRecommendedAdapter teamRecommendedAdapter;// 推荐球队Adapter

	private String win_rate;// 胜率

	private String ranking;// 排名

	private String avg_height;// 平均身高

	private String avg_age;// 平均年龄

	private String avg_weight;// 平均体重

	/**
	 * Each of these five lists holds the pieces of the matching intent string that follow its
	 * first '-'-separated piece, and is passed to the search as is.
	 */
	private ArrayList<String> win_rate_list = new ArrayList<>();// 胜率列表

	private ArrayList<String> ranking_list = new ArrayList<>();// 排名列表

	private ArrayList<String> avg_height_list = new ArrayList<>();// 平均身高列表

	private ArrayList<String> avg_age_list = new ArrayList<>();// 平均年龄列表

	private ArrayList<String> avg_weight_list = new ArrayList<>();// 平均体重列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_result);
		initView();
		initData();
		initListener();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("筛选结果");
		search_teams_srl = (SwipyRefreshLayout) findViewById(R.id.search_teams_srl);
		search_teams_lv = (ListView) findViewById(R.id.search_teams_lv);
		search_teams_srl.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// All five extras must be present: a missing one comes back null, and its split below
		// throws before any search starts.
		win_rate = getIntent().getStringExtra("win_rate");
		ranking = getIntent().getStringExtra("ranking");
		avg_height = getIntent().getStringExtra("avg_height");
		avg_age = getIntent().getStringExtra("avg_age");
		avg_weight = getIntent().getStringExtra("avg_weight");
		// Each loop starts at index 1, so the first piece is dropped: 'p-q-r' gives [q, r], and a
		// value with no '-' gives an empty list. String.split also drops trailing empty pieces, so
		// 'p-q-' gives just [q].
		String[] win_rate_split_s = win_rate.split("-");
		String[] ranking_split_s = ranking.split("-");
		String[] avg_height_split_s = avg_height.split("-");
		String[] avg_age_split_s = avg_age.split("-");
		String[] avg_weight_split_s = avg_weight.split("-");
		for (int i = 1; i < win_rate_split_s.length; i++) {
			win_rate_list.add(win_rate_split_s[i]);
		}
		for (int i = 1; i < ranking_split_s.length; i++) {
			ranking_list.add(ranking_split_s[i]);
		}
		for (int i = 1; i < avg_height_split_s.length; i++) {
			avg_height_list.add(avg_height_split_s[i]);
		}
		for (int i = 1; i < avg_age_split_s.length; i++) {
			avg_age_list.add(avg_age_split_s[i]);
		}
		for (int i = 1; i < avg_weight_split_s.length; i++) {
			avg_weight_list.add(avg_weight_split_s[i]);
		}
		// First load: offset 0 with isTop true, so the answer builds the list and the adapter.
		searchTeams(offSet, true);
	}

	/**
	 * 监听
	 */
	private void initListener() {
		title_back_img.setOnClickListener(this);
		search_teams_srl
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// A top pull restarts at offset 0 and replaces every row. A bottom pull
						// asks for the rows after those shown: with 20 rows loaded it requests
						// offset 20, count 10.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							offSet = 0;
							searchTeams(offSet, true);
						} else {
							offSet = teamRecommendedBeens.size();
							searchTeams(offSet, false);
						}
					}
				});
		search_teams_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only rows whose is_verify is exactly "1" open the team details; taps on other
				// rows do nothing. The position indexes teamRecommendedBeens, the list the current
				// adapter was built with.
				if (teamRecommendedBeens.get(position).getIs_verify().equals("1")) {
					Intent intentToTeamDetails = new Intent(context,
							TeamDetailsActivity.class);
					intentToTeamDetails.putExtra("ball_team_id",
							teamRecommendedBeens.get(position).getBall_team_id());
					startActivity(intentToTeamDetails);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:// 头部返回键点击事件
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 筛选球队
	 * 
	 * @param currentPageNumber
	 *            数据偏移量
	 * @param isTop
	 *            是否为下拉刷新
	 */
	private void searchTeams(final int currentPageNumber, final boolean isTop) {
		// The request reads the field offSet, which each caller sets just before calling. Both
		// numbers are sent as decimal strings.
		BallTeamService.search(context, offSet + "", currentMaxItems + "",
				win_rate_list, ranking_list, avg_height_list, avg_age_list,
				avg_weight_list, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseString);
							int code = jsonObject.optInt("code");
							// Any code other than 200 toasts the message ConfigsForNetStatus gives
							// for it and leaves the rows as they were.
							if (code == 200) {
								// A top refresh, or any answer that arrives before an adapter
								// exists, rebuilds the list and adapter from data. Otherwise the
								// page is appended and the existing adapter is told to redraw.
								if (isTop || teamRecommendedAdapter == null) {
									teamRecommendedBeens = new Gson()
											.fromJson(jsonObject
													.optString("data"),
													new TypeToken<List<TeamRecommendedBean>>() {
													}.getType());
									teamRecommendedAdapter = new TeamRecommendedAdapter(
											context, teamRecommendedBeens);
									search_teams_lv
											.setAdapter(teamRecommendedAdapter);
								} else {
									ArrayList<TeamRecommendedBean> invitePlayerBeensTemp = new Gson()
											.fromJson(jsonObject
													.optString("data"),
													new TypeToken<List<TeamRecommendedBean>>() {
													}.getType());
									teamRecommendedBeens
											.addAll(invitePlayerBeensTemp);
									teamRecommendedAdapter
											.notifyDataSetChanged();
								}
							} else
								ToastUtil.showShortToast(context,
										ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
						} catch (Exception e) {
							// A response that is not JSON, or rows Gson can't map, shows the
							// exception text. The finally block still clears the dialog and
							// spinner so the user can pull again.
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
							search_teams_srl.setRefreshing(false);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On a network or HTTP failure the rows are kept, and only the indicators
						// are cleared.
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
						search_teams_srl.setRefreshing(false);
					}
				});
	}
}
