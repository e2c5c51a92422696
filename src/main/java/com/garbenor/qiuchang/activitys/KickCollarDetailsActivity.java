/*
 * Shows the details of one card event in one of three layouts, chosen by the integer "type" extra,
 * and fills them from a network request keyed by the "id" extra. onCreate binds the views.
 * initData then sets visibility for the chosen type and either builds player grid adapters and
 * calls cardDetail (types 0 and 1) or calls teamCardDetail (type 2). The response handlers write
 * the text views and append returned members to mlist_host and mlist_guest. Those lists back the
 * adapters and are read by the item click listeners to dial a member's phone. A progress dialog is
 * shown before each request and dismissed on every outcome.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.KickCollarDetailsAdapter;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.MyAllGridView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/*
 * 带卡详情页面
 */
public class KickCollarDetailsActivity extends HeaderActivity implements View.OnClickListener {
	private TextView tv_title_name;
	private ImageView iv_share;
	private MyAllGridView gridView_host, gridView_guest;
	private LinearLayout ll_team, ll_have_player;
	private TextView tv_host_name, tv_guest_name, tv_start_time, tv_end_time, tv_address, tv_race_type, tv_team_number, tv_surplus_number, tv_team, tv_team_fee;
	private KickCollarDetailsAdapter adapter_host, adapter_guest;
	/**
	 * Default label; onCreate replaces it with the "title" extra even when that extra is absent.
	 */
	private String title = "战队赛";
	/**
	 * Backing rows for the host grid. cardDetail fills it and the host item click listener indexes
	 * it by position, so it must stay in the same order as the adapter's rows.
	 */
	private List<JSONObject> mlist_host = new ArrayList<JSONObject>();
	private List<JSONObject> mlist_guest = new ArrayList<JSONObject>();
	/**
	 * Layout mode from the intent: 0 uses one two-column grid, 1 uses host and guest one-column
	 * grids, and 2 shows team info without grids. The default -1 (extra missing) matches no
	 * branch, so nothing is loaded.
	 */
	private int type = -1;
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kick_collar_details);
		title = getIntent().getStringExtra("title");

		// Order matters: initData reads views found by initView, and initListener registers on
		// gridView_host and gridView_guest, which must already be bound.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.GONE);
		gridView_host = (MyAllGridView) findViewById(R.id.gridview_host);
		gridView_guest = (MyAllGridView) findViewById(R.id.gridview_guest);
		ll_team = (LinearLayout) findViewById(R.id.ll_team);
		ll_have_player = (LinearLayout) findViewById(R.id.ll_have_player);
		tv_host_name = (TextView) findViewById(R.id.tv_host_name);
		tv_guest_name = (TextView) findViewById(R.id.tv_guest_name);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_race_type = (TextView) findViewById(R.id.tv_race_type);
		tv_team_fee = (TextView) findViewById(R.id.tv_team_fee);
		tv_team_number = (TextView) findViewById(R.id.tv_team_number);
		tv_surplus_number = (TextView) findViewById(R.id.tv_surplus_number);
		tv_team = (TextView) findViewById(R.id.tv_team);
	}


	private void initData() {
		type = getIntent().getIntExtra("type", -1);
		id = getIntent().getStringExtra("id");
		tv_title_name.setText(title);

		// The logged-in user's id is handed to each adapter; getUser_id is called directly on the
		// returned bean, so a saved login must exist.
		LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
		if (type == 0) {
			ll_have_player.setVisibility(View.VISIBLE);
			tv_team_number.setVisibility(View.VISIBLE);
			tv_surplus_number.setVisibility(View.VISIBLE);
			ll_team.setVisibility(View.GONE);
			tv_team.setVisibility(View.GONE);
			gridView_host.setVisibility(View.VISIBLE);
			// A single grid of two columns; the guest grid and team header keep whatever
			// visibility the layout defines.
			gridView_host.setNumColumns(2);
			adapter_host = new KickCollarDetailsAdapter(this,
					R.layout.item_kick_collar_details, loginUserInfoBean.getUser_id());
			// mlist_host is still empty here, so the grid starts blank and is refreshed by
			// replaceAll once cardDetail's response arrives.
			adapter_host.addAll(mlist_host);
			gridView_host.setAdapter(adapter_host);
			cardDetail(id, type);
		} else if (type == 1) {
			ll_have_player.setVisibility(View.VISIBLE);
			tv_team_number.setVisibility(View.VISIBLE);
			tv_surplus_number.setVisibility(View.VISIBLE);
			ll_team.setVisibility(View.VISIBLE);
			tv_team.setVisibility(View.GONE);
			gridView_host.setVisibility(View.VISIBLE);
			gridView_guest.setVisibility(View.VISIBLE);
			gridView_host.setNumColumns(1);
			gridView_guest.setNumColumns(1);
			adapter_host = new KickCollarDetailsAdapter(this,
					R.layout.item_kick_collar_details, loginUserInfoBean.getUser_id());
			adapter_guest = new KickCollarDetailsAdapter(this,
					R.layout.item_kick_collar_details, loginUserInfoBean.getUser_id());
			adapter_host.addAll(mlist_host);
			gridView_host.setAdapter(adapter_host);
			adapter_guest.addAll(mlist_guest);
			gridView_guest.setAdapter(adapter_guest);
			cardDetail(id, type);
		} else if (type == 2) {
			// Type 2 has no member list, so no adapter is created and the grids are never filled.
			ll_have_player.setVisibility(View.GONE);
			tv_team.setVisibility(View.VISIBLE);
			tv_team_number.setVisibility(View.GONE);
			tv_surplus_number.setVisibility(View.GONE);
			teamCardDetail(id);
		}
	}

	private void initListener() {
		iv_share.setOnClickListener(this);
		gridView_host.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. The position maps directly into mlist_host because the adapter was
				// filled from that list.
				Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mlist_host.get(position).getString("phone")));
				callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(callPhoneIntent);
			}
		});
		gridView_guest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mlist_guest.get(position).getString("phone")));
				callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(callPhoneIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * is_get is sent to the service, but the response handler branches on the field type instead;
	 * both hold the same value because initData passes type here.
	 */
	private void cardDetail(String id, final int is_get) {
		showProgressDialog("请稍候");
		NewService.cardDetail(context, id, is_get, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// The body is parsed twice: org.json reads the status code and member arrays,
					// and fastjson reads basicInfo. A missing key or an empty basicInfo array
					// throws, and the catch below reports it.
					org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						// Only the first basicInfo entry is used for all header fields.
						JSONArray array = JSON.parseObject(responseString).getJSONObject("data").getJSONArray("basicInfo");
						tv_start_time.setText("比赛时间:  " + array.getJSONObject(0).getString("start_time"));
						tv_end_time.setText("领卡截止:  " + array.getJSONObject(0).getString("end_time"));
						tv_address.setText(array.getJSONObject(0).getString("address"));
						String race_type="";
						String team_number = array.getJSONObject(0).getString("teamNumber");
						// Maps the race_type code to players per side: 0→5, 1→7, 2→8, 3→11, so 2
						// displays "8人制". Any other code leaves race_type empty. A missing value
						// fails on unboxing and goes to the catch.
						switch (array.getJSONObject(0).getInteger("race_type")) {
							case 0:
								race_type = "5";
								break;
							case 1:
								race_type = "7";
								break;
							case 2:
								race_type = "8";
								break;
							case 3:
								race_type = "11";
								break;
						}
						tv_race_type.setText("比赛赛制:  " + race_type + "人制");
						tv_team_number.setText("已有球员:  " + team_number+"名");
						if (type == 0) {
							tv_surplus_number.setText("未满球员:  " + array.getJSONObject(0).getString("rest_card")+"名");
							tv_team_fee.setText("人均消费:  " + array.getJSONObject(0).getString("person_fee"));
							// The org.json array is turned back into text and reparsed so its
							// entries become fastjson objects the adapter takes.
							JSONArray array1 = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("teamMember").toString());
							if (array1 != null && array1.size() > 0) {
								for (int i = 0; i < array1.size(); i++) {
									// Rows are appended rather than replaced, so mlist_host keeps
									// whatever it held before plus this response.
									mlist_host.add(array1.getJSONObject(i));
								}
							}
							adapter_host.replaceAll(mlist_host);
						} else if (type == 1) {
							tv_surplus_number.setText("未满球员:  " + array.getJSONObject(0).getString("rest_card")+"名");
							tv_team_fee.setText("每队消费:  " + array.getJSONObject(0).getString("team_fee"));
							tv_host_name.setText(jsonObject.getJSONObject("data").getString("home_name"));
							tv_guest_name.setText(jsonObject.getJSONObject("data").getString("guest_name"));
							// Type 1 fills two teams: home_member goes to the host grid and
							// guest_member to the guest grid, each through its own list and
							// adapter.
							JSONArray array1 = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("home_member").toString());
							if (array1 != null && array1.size() > 0) {
								for (int i = 0; i < array1.size(); i++) {
									mlist_host.add(array1.getJSONObject(i));
								}
							}
							adapter_host.replaceAll(mlist_host);
							JSONArray array2 = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("guest_member").toString());
							if (array2 != null && array2.size() > 0) {
								for (int i = 0; i < array2.size(); i++) {
									mlist_guest.add(array2.getJSONObject(i));
								}
							}
							adapter_guest.replaceAll(mlist_guest);
						}
					} else {
						// ConfigsForNetStatus turns a non-200 code into a message, and no fields
						// are changed.
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					// finally closes the dialog on success, server error and parse failure alike;
					// onFailure covers transport errors.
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
	 * Loads header info for a team card. Unlike cardDetail, it reads no member arrays and also
	 * fills tv_team with the originating team name.
	 */
	private void teamCardDetail(String id) {
		showProgressDialog("请稍候");
		NewService.teamCardDetail(context, id, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						JSONArray array = JSON.parseObject(responseString).getJSONObject("data").getJSONArray("basicInfo");
						tv_start_time.setText("比赛时间:  " + array.getJSONObject(0).getString("start_time"));
						tv_end_time.setText("领卡截止:  " + array.getJSONObject(0).getString("end_time"));
						tv_address.setText(array.getJSONObject(0).getString("address"));
						String race_type = "";
						// Uses the same code-to-format mapping as cardDetail, but each case
						// includes the "人制" suffix, so an unknown code displays an empty format.
						switch (array.getJSONObject(0).getInteger("race_type")) {
							case 0:
								race_type = "5人制";
								break;
							case 1:
								race_type = "7人制";
								break;
							case 2:
								race_type = "8人制";
								break;
							case 3:
								race_type = "11人制";
								break;
						}
						tv_race_type.setText("比赛赛制:  " + race_type);
						tv_team_fee.setText("每队消费:  " + array.getJSONObject(0).getString("team_fee"));
						tv_team.setText("发起球队:  " + array.getJSONObject(0).getString("team_name"));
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
}
