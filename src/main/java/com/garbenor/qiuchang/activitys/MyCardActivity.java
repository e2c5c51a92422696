/*
 * Shows the logged-in user's ball cards in two tabs, personal and team, each with its own
 * swipe-refresh list, backing list and adapter. The intent's type picks the source: 0 loads
 * received cards through myGetTicket, and any other value loads posted cards through myPostCard.
 * Both tabs are fetched once at start, and each tab reloads on its own when pulled. Each reply
 * rebuilds the list for its tab and hands it to the matching adapter, and item clicks read that
 * same list by position to open the detail screen. returnBack and cancelCard send one action
 * behind a progress dialog, then reload a single tab.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.MyCardAdapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends HeaderActivity implements View.OnClickListener {
	private LinearLayout ll_title1;
	private ImageView iv_back;
	private TextView tv_person_card, tv_team_card;
	private RelativeLayout rl_person_card, rl_team_card;
	private SwipyRefreshLayout person_srl, team_srl;
	private ListView person_lv, team_lv;
	private MyCardAdapter person_adapter, team_adapter;
	/**
	 * Backs the personal tab. The item-click handler indexes it by list position, so it must hold
	 * the same rows in the same order as person_adapter; mlist_team plays the same role for the
	 * team tab.
	 */
	private List<JSONObject> mlist_person = new ArrayList<>();
	private List<JSONObject> mlist_team = new ArrayList<>();
	// 0 时加载领取的球卡，否则加载发布的球卡
	private int type = -1;
	/**
	 * Set from the login info in initData and sent with every request; it stays empty until then.
	 */
	private String uid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		// Views must be looked up first because initData writes to them and attaches the adapters,
		// and initListener registers on them last.
		initView();

		initData();

		initListener();
	}

	private void initView() {
		ll_title1 = (LinearLayout) findViewById(R.id.ll_title1);
		ll_title1.setVisibility(View.VISIBLE);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_person_card = (TextView) findViewById(R.id.tv_already);
		tv_team_card = (TextView) findViewById(R.id.tv_has_brought);
		rl_person_card = (RelativeLayout) findViewById(R.id.rl_person_card);
		rl_team_card = (RelativeLayout) findViewById(R.id.rl_team_card);
		person_srl = (SwipyRefreshLayout) findViewById(R.id.common_srl);
		team_srl = (SwipyRefreshLayout) findViewById(R.id.has_brought_use_srl);
		person_lv= (ListView) findViewById(R.id.listview_common);
		team_lv=(ListView) findViewById(R.id.has_brought_use_lv);
		person_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		team_srl.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

	}

	private void initData() {
		// A missing extra gives -1, which falls into the posted-card branch below like any
		// non-zero value.
		type = getIntent().getIntExtra("type", -1);
		// Starts on the personal tab with the same styling that clicking it applies in onClick.
		tv_person_card.setBackground(getResources().getDrawable(
				R.drawable.title_button_bg));
		tv_person_card.setTextColor(Color.parseColor("#FFFFFF"));
		tv_team_card.setBackground(null);
		tv_team_card.setTextColor(Color.parseColor("#666666"));
		rl_person_card.setVisibility(View.VISIBLE);
		rl_team_card.setVisibility(View.GONE);
		LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil
				.getLoginUserInfoBean(context);
		uid = loginUserInfoBean.getUser_id();
		// Both adapters get the same type. The last argument, 0 or 1, matches the card_type of the
		// tab they serve.
		person_adapter = new MyCardAdapter(MyCardActivity.this,
				R.layout.item_my_card, type, 0);
		team_adapter = new MyCardAdapter(MyCardActivity.this,
				R.layout.item_my_card, type, 1);
		// The lists are still empty here. Rows arrive only when the requests below complete.
		person_adapter.addAll(mlist_person);
		team_adapter.addAll(mlist_team);
		person_lv.setAdapter(person_adapter);
		team_lv.setAdapter(team_adapter);
		// Example: type 0 issues myGetTicket(0) and myGetTicket(1), and type -1 issues
		// myPostCard(0) and myPostCard(1). Each reply only touches its own tab's list, adapter and
		// spinner.
		if (type == 0) {
			myGetTicket(0);
			myGetTicket(1);
		}else {
			myPostCard(0);
			myPostCard(1);
		}
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		tv_person_card.setOnClickListener(this);
		tv_team_card.setOnClickListener(this);
		person_srl
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// A pull in either direction reloads only the personal tab, using the same
						// source rule as initData.
						if (type == 0) {
							myGetTicket(0);
						}else {
							myPostCard(0);
						}

					}
				});
		team_srl
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						if (type == 0) {
							myGetTicket(1);
						}else {
							myPostCard(1);
						}
					}
				});
		person_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = null;
				// 踢卡子详情
				i = new Intent(MyCardActivity.this,
						KickCollarDetailsActivity.class);
				// The detail screen gets the row's is_get as its type. Received cards (type 0) are
				// identified by card_id, and posted cards by id.
				i.putExtra("type", mlist_person.get(position).getInteger("is_get"));
				if (type==0){
					i.putExtra("id",
							mlist_person.get(position).getString("card_id"));
				}else {
					i.putExtra("id",
							mlist_person.get(position).getString("id"));
				}
				i.putExtra("title",
						mlist_person.get(position).getString("title"));
				startActivity(i);
			}
		});
		team_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent i = null;
						// 踢卡子详情
						i = new Intent(MyCardActivity.this,
								KickCollarDetailsActivity.class);
						// Builds the same extras as the personal tab, read from mlist_team.
						i.putExtra("type", mlist_team.get(position).getInteger("is_get"));
						if (type==0) {
							i.putExtra("id",
									mlist_team.get(position).getString("card_id"));
						} else {
							i.putExtra("id",
									mlist_team.get(position).getString("id"));
						}
						i.putExtra("title", mlist_team.get(position)
								.getString("title"));
						startActivity(i);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		// Switching tabs only changes styling and visibility. Nothing is reloaded, so each tab
		// keeps its last fetched rows.
		case R.id.tv_already:// 个人卡
			tv_person_card.setBackground(getResources().getDrawable(
					R.drawable.title_button_bg));
			tv_person_card.setTextColor(Color.parseColor("#FFFFFF"));
			tv_team_card.setBackground(null);
			tv_team_card.setTextColor(Color.parseColor("#666666"));
			rl_person_card.setVisibility(View.VISIBLE);
			rl_team_card.setVisibility(View.GONE);
			break;
		case R.id.tv_has_brought:// 球队卡
			tv_team_card.setBackground(getResources().getDrawable(
					R.drawable.title_button_bg));
			tv_team_card.setTextColor(Color.parseColor("#FFFFFF"));
			tv_person_card.setBackground(null);
			tv_person_card.setTextColor(Color.parseColor("#666666"));
			rl_person_card.setVisibility(View.GONE);
			rl_team_card.setVisibility(View.VISIBLE);
			break;
		}
	}

	// card_type 0 个人卡，1 球队卡
	private void myGetTicket(final int card_type) {
		// Fetches received cards for one tab. card_type picks both the request and which list,
		// adapter and spinner the reply updates: 0 is personal, and any other value is team.
		NewService.myGetTicket(context, card_type, uid,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// A failure only stops the spinner, and the rows already shown stay.
						if (card_type == 0) {
							person_srl.setRefreshing(false);
						} else {
							team_srl.setRefreshing(false);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
							int code = jsonObject.optInt("code");
							// Only code 200 replaces the rows. Any other code is turned into a
							// message through ConfigsForNetStatus, and the list is left as it is.
							if (code == 200) {
								if (card_type == 0) {
									// Parsed before the clear. A missing or non-array "data"
									// throws, keeps the rows shown, and the error text is shown
									// as a toast.
									JSONArray array = JSON
											.parseArray(jsonObject.getJSONArray(
													"data").toString());
									mlist_person.clear();
									// An empty array still clears the tab, so replaceAll then
									// shows no rows.
									if (array != null && array.size() > 0) {
										for (int i = 0; i < array.size(); i++) {
											mlist_person.add(array
													.getJSONObject(i));
										}
									}
									person_adapter.replaceAll(mlist_person);
								} else {
									JSONArray array = JSON
											.parseArray(jsonObject.getJSONArray(
													"data").toString());
									mlist_team.clear();
									if (array != null && array.size() > 0) {
										for (int i = 0; i < array.size(); i++) {
											mlist_team.add(array
													.getJSONObject(i));
										}
									}
									team_adapter.replaceAll(mlist_team);
								}
							} else {
								ToastUtil
										.showShortToast(context, ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							// Runs after success, after a server error code and after a parse
							// exception, so the spinner stops on every onSuccess path.
							if (card_type == 0) {
								person_srl.setRefreshing(false);
							} else {
								team_srl.setRefreshing(false);
							}
						}
					}
				});
	}

	// card_type 0 个人卡，1 球队卡
	private void myPostCard(final int card_type) {
		// Uses the same flow as myGetTicket but for posted cards. The reply handling matches it,
		// including parsing before the list is cleared.
		NewService.myPostCard(context, card_type, uid,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						if (card_type == 0) {
							person_srl.setRefreshing(false);
						} else {
							team_srl.setRefreshing(false);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								if (card_type == 0) {
									JSONArray array = JSON
											.parseArray(jsonObject.getJSONArray(
													"data").toString());
									mlist_person.clear();
									if (array != null && array.size() > 0) {
										for (int i = 0; i < array.size(); i++) {
											mlist_person.add(array
													.getJSONObject(i));
										}
									}
									person_adapter.replaceAll(mlist_person);
								} else {
									JSONArray array = JSON
											.parseArray(jsonObject.getJSONArray(
													"data").toString());
									mlist_team.clear();
									if (array != null && array.size() > 0) {
										for (int i = 0; i < array.size(); i++) {
											mlist_team.add(array
													.getJSONObject(i));
										}
									}
									team_adapter.replaceAll(mlist_team);
								}
							} else {
								ToastUtil
										.showShortToast(context, ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							if (card_type == 0) {
								person_srl.setRefreshing(false);
							} else {
								team_srl.setRefreshing(false);
							}
						}
					}
				});
	}

	//退回球卡
	public void returnBack(final int card_type, String id, String card_id, String team_id){
		// The dialog is dismissed in onFailure and on every onSuccess path, so it does not stay up
		// after a reply.
		showProgressDialog("请稍后");
		NewService.returnBack(context, card_type, id, card_id, uid, team_id,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								ToastUtil.showShortToast(MyCardActivity.this, "退回球卡成功");
								// Reloads received cards for the caller's card_type: 0 refreshes
								// the personal tab, and any other value refreshes the team tab.
								myGetTicket(card_type);
							} else {
								ToastUtil
										.showShortToast(context, ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						}finally {
							dismissProgressDialog();
						}
					}
				});
	}

	//取消球卡
	public void cancelCard(final int card_type, String id){
		// Follows the same pattern as returnBack, but sends a cancellation and refreshes through
		// myPostCard.
		showProgressDialog("请稍后");
		NewService.cancelCard(context, card_type, id, uid,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								ToastUtil.showShortToast(MyCardActivity.this, "取消约球成功");
								// Reloads posted cards for the tab given by card_type, because
								// cancelling changes the posted list.
								myPostCard(card_type);
							} else {
								ToastUtil
										.showShortToast(context, ConfigsForNetStatus
												.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						}finally {
							dismissProgressDialog();
						}
					}
				});
	}
}
