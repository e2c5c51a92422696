/*
 * Lists the courts of one venue and opens a booking-time screen for the one the user taps.
 * onActivityCreated reads venue_id from the fragment arguments, binds the list and starts one
 * request through BookingService, sending the stored user longitude and latitude, offset 0 and a
 * limit of 100. A response with code 200 replaces both the bean list and the adapter. Any other
 * code, a parse error or a network failure shows a toast instead, and the progress dialog is
 * dismissed on every path.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.FieldOrderTimeListActivity;
import com.garbenor.qiuchang.adpters.FieldInnerAdapter;
import com.garbenor.qiuchang.business.BookingService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VenueInfoForCourtFragment extends BaseFragment implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;

	private InnerListView field_inner_reservation_list_lv;
	private FieldInnerAdapter fieldInnerAdapter;
	private ArrayList<FieldInnerBean> fieldInnerBeens;
	private String venue_id;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Needs arguments holding "venue_id"; with no arguments bundle set, getArguments() returns
		// null and this line throws.
		venue_id = getArguments().getString("venue_id");
		initView();
		initData();
		initListener();

	}

	private void initView() {
		field_inner_reservation_list_lv = (InnerListView) getView().findViewById(R.id.field_inner_reservation_list_lv);

	}

	// 数据相关
	private void initData() {
		getCourtLists(offSet, true);
	}

	public void setView() {

	}

	// 事件监听
	private void initListener() {
		field_inner_reservation_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转官方订场时间界面
				Intent toFieldOrderTimeList = new Intent(context, FieldOrderTimeListActivity.class);
				// The row position indexes the latest list from a successful response. Because
				// every success replaces the list and the adapter together, positions stay in step
				// with the rows.
				toFieldOrderTimeList.putExtra("fieldInnerBean", (Serializable) fieldInnerBeens.get(position));
				startActivity(toFieldOrderTimeList);
			}
		});
	}


	/**
	 * Both values are sent as strings, so this request asks for items 0 to 99.
	 */
	private int offSet = 0; //上拉开始位置
	private int currentMaxItems = 100; //最大显示条数


	/**
	 * 场地列表
	 */
	private void getCourtLists(final int currentPageNumber2, final boolean isTop) {
		BookingService.courtList(context, venue_id, SharedPreferencesUtil.getLng(context), SharedPreferencesUtil.getLat(context), offSet + "", currentMaxItems + "", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// optInt returns 0 when "code" is missing, which takes the error-toast branch.
					int code = jsonObject.optInt("code");

					if (code == 200) {
						// The "data" string is parsed as a JSON array of FieldInnerBean. A
						// malformed array throws and is caught below, and the exception text is
						// shown as a toast.
						fieldInnerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<FieldInnerBean>>() {
						}.getType());

						fieldInnerAdapter = new FieldInnerAdapter(context, fieldInnerBeens);
						field_inner_reservation_list_lv.setAdapter(fieldInnerAdapter);
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					// Runs after success and error alike, so the dialog never stays open after a
					// response.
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
	public void onClick(View v) {

	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_venue_info_for_court, container, false);
	}
}
