/*
 * Shows the details of one venue: service icons, address, bus line, a discount and introduction
 * text, a marker on a Baidu map and a venue image that opens a full-screen pager.
 * onActivityCreated only binds views and click listeners, so the fragment stays empty until the
 * host calls setView with a VenueInfoBean, and it must call it after onActivityCreated or the view
 * fields are still null. setView stores the bean, and the onClick handler reads it to open the
 * location page or the dialer. onResume, onPause and onDestroy pass the fragment lifecycle on to
 * the MapView.
 */
package com.garbenor.qiuchang.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.FieldPositionActivity;
import com.garbenor.qiuchang.activitys.ViewPagerActivity;
import com.garbenor.qiuchang.activitysTwo.VenueInfoBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VenueInfoForBriefFragment extends BaseFragment implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	private Context context;

	private View field_position_iv;
	private TextView field_inner_details_address_tv;//详细地址
	private TextView field_inner_details_way_tv;//公交线路
	private ImageView field_inner_big_park_iv;//免费停车
	private ImageView field_inner_big_rest_iv;//中场休息
	private ImageView field_inner_big_whistle_iv;//裁判服务
	private ImageView field_inner_big_camera_iv;//摄像服务
	private TextView field_inner_details_service_tv;//服务介绍
	private ImageView call_phone_iv;
	private ImageView field_img_0_iv;
	private ImageView field_img_1_iv;
	private ImageView field_img_2_iv;
	private ImageView field_img_3_iv;
	private RelativeLayout no_field_img_rel;
	private VenueInfoBean venueInfoBean;
	/**
	 * Rebuilt on each initTeamImgs call. It holds at most one entry, the venue's thumbnail URL,
	 * and click listeners read it when they run, not when they are created.
	 */
	private List<String> ball_team_img;//球队图集
	/**
	 * Comma-joined image URLs built by initTeamImgs and sent to the pager activity. setView
	 * declares a local variable with the same name, so only initTeamImgs writes this field.
	 */
	private StringBuffer stringBuffer;
	// 百度地图控件
	private MapView mMapView = null;
	// 百度地图对象
	private BaiduMap mBaiduMap = null;

	/**
	 * context is set before initListener because the click handlers build intents with it, and
	 * initView must run before initListener because the listeners are attached to the views it
	 * finds.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		initView();
		initData();
		initListener();
	}

	// UI相关
	private void initView() {
		field_position_iv = getView().findViewById(R.id.field_position_iv);
		field_inner_details_address_tv = (TextView) getView().findViewById(R.id.field_inner_details_address_tv);
		field_inner_details_way_tv = (TextView) getView().findViewById(R.id.field_inner_details_way_tv);
		field_inner_big_park_iv = (ImageView) getView().findViewById(R.id.field_inner_big_park_iv);
		field_inner_big_rest_iv = (ImageView) getView().findViewById(R.id.field_inner_big_rest_iv);
		field_inner_big_whistle_iv = (ImageView) getView().findViewById(R.id.field_inner_big_whistle_iv);
		field_inner_big_camera_iv = (ImageView) getView().findViewById(R.id.field_inner_big_camera_iv);
		field_inner_details_service_tv = (TextView) getView().findViewById(R.id.field_inner_details_service_tv);
		call_phone_iv = (ImageView) getView().findViewById(R.id.call_phone_iv);
		mMapView = (MapView) getView().findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Only the MapView's child at index 1 is checked, and it is hidden only when it is an
		// ImageView or ZoomControls.
		View child = mMapView.getChildAt(1);
		if(child != null && (child instanceof ImageView || child instanceof ZoomControls)){
			child.setVisibility(View.INVISIBLE);
		}//隐藏地图上的 zoom 控件
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);


		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		field_img_0_iv = (ImageView) getView().findViewById(R.id.field_img_0_iv);
		field_img_1_iv = (ImageView) getView().findViewById(R.id.field_img_1_iv);
		field_img_2_iv = (ImageView) getView().findViewById(R.id.field_img_2_iv);
		field_img_3_iv = (ImageView) getView().findViewById(R.id.field_img_3_iv);
		no_field_img_rel = (RelativeLayout) getView().findViewById(R.id.no_field_img_rel);

	}

	// 数据相关
	private void initData() {

	}

	/**
	 * Requires getVenue(), getVenue_vip() and getIs_sanlian() to be non-null and lat/lng to be
	 * numeric strings; otherwise an exception is thrown partway through, and the views filled up
	 * to that point keep their new values.
	 */
	public void setView(VenueInfoBean venueInfoBean) {
		this.venueInfoBean = venueInfoBean;
		//免费停车
		if ("0".equals(venueInfoBean.getVenue().getIs_park())) {
			field_inner_big_park_iv.setVisibility(View.GONE);
		} else if ("1".equals(venueInfoBean.getVenue().getIs_park())) {
			field_inner_big_park_iv.setVisibility(View.VISIBLE);
		}

		//中场休息
		if ("0".equals(venueInfoBean.getVenue().getIs_rest())) {
			field_inner_big_rest_iv.setVisibility(View.GONE);
		} else if ("1".equals(venueInfoBean.getVenue().getIs_rest())) {
			field_inner_big_rest_iv.setVisibility(View.VISIBLE);
		}
		//裁判服务
		if ("0".equals(venueInfoBean.getVenue().getIs_referee())) {
			field_inner_big_whistle_iv.setVisibility(View.GONE);
		} else if ("1".equals(venueInfoBean.getVenue().getIs_referee())) {
			field_inner_big_whistle_iv.setVisibility(View.VISIBLE);
		}
		//摄像服务
		if ("0".equals(venueInfoBean.getVenue().getIs_camera())) {
			field_inner_big_camera_iv.setVisibility(View.GONE);
		} else if ("1".equals(venueInfoBean.getVenue().getIs_camera())) {
			field_inner_big_camera_iv.setVisibility(View.VISIBLE);
		}

		//详细地址
		field_inner_details_address_tv.setText(venueInfoBean.getVenue().getAddress());

		//公交线路
		field_inner_details_way_tv.setText(venueInfoBean.getVenue().getBus_line());

		//球馆介绍
		StringBuffer stringBuffer = new StringBuffer();

		List<VenueInfoBean.VenueVip> venue_vip_list = venueInfoBean.getVenue_vip();
		// Indexes the discount tiers by vip_id so each tier can be looked up directly. If two
		// entries share an id, the later one wins.
		HashMap<Integer, VenueInfoBean.VenueVip> integerVenueVipHashMaps = new HashMap<>();
		for (VenueInfoBean.VenueVip venueVip : venue_vip_list){
			integerVenueVipHashMaps.put(venueVip.getVip_id(),venueVip);
		}
		float discountZhe;
		//普通用户的vip_id=5,VIP1的vip_id=1,VIP2的vip_id=2,VIP3的vip_id=3,VIP4的vip_id=4
		//依次显示普通用户折扣，VIP1折扣，VIP2折扣，VIP3折扣，VIP4折扣
		for (int i = 0;i < 5;i++){
			switch (i){
				case 0:
					if (integerVenueVipHashMaps.containsKey(5)){
						// The discount is shown as a tenths value, so a stored 0.85 prints as
						// "8.5折". A tier that is missing from the map prints the no-discount text
						// instead.
						discountZhe = integerVenueVipHashMaps.get(5).getDiscount() * 10;
						stringBuffer.append("普通用户："+discountZhe+"折");
					}else {
						stringBuffer.append("普通用户：无折扣");
					}
					break;
				case 1:
					if (integerVenueVipHashMaps.containsKey(1)){
						discountZhe = integerVenueVipHashMaps.get(1).getDiscount() * 10;
						stringBuffer.append("\nVIP1："+discountZhe+"折");
					}else {
						stringBuffer.append("\nVIP1：无折扣");
					}
					break;
				case 2:
					if (integerVenueVipHashMaps.containsKey(2)){
						discountZhe = integerVenueVipHashMaps.get(2).getDiscount() * 10;
						stringBuffer.append("\nVIP2："+discountZhe+"折");
					}else {
						stringBuffer.append("\nVIP2：无折扣");
					}
					break;
				case 3:
					if (integerVenueVipHashMaps.containsKey(3)){
						discountZhe = integerVenueVipHashMaps.get(3).getDiscount() * 10;
						stringBuffer.append("\nVIP3："+discountZhe+"折");
					}else {
						stringBuffer.append("\nVIP3：无折扣");
					}
					break;
				case 4:
					if (integerVenueVipHashMaps.containsKey(4)){
						discountZhe = integerVenueVipHashMaps.get(4).getDiscount() * 10;
						stringBuffer.append("\nVIP4："+discountZhe+"折");
					}else {
						stringBuffer.append("\nVIP4：无折扣");
					}
					break;
			}
		}
		// Any value other than "1" prints the not-supported line.
		if (venueInfoBean.getVenue().getIs_sanlian().equals("1")){
			stringBuffer.append("\n该球馆支持三联币支付");
		}else {
			stringBuffer.append("\n该球馆不支持三联币支付");
		}
		// The venue introduction always comes last, after the discount and payment lines.
		stringBuffer.append("\n" + venueInfoBean.getVenue().getIntro());
		field_inner_details_service_tv.setText(stringBuffer.toString());

		//地图定位
		double lat = Double.parseDouble(venueInfoBean.getVenue().getLat());
		double lng = Double.parseDouble(venueInfoBean.getVenue().getLng());
		LatLng point = new LatLng(lat, lng);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.mipmap.icon_field_details_location);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
				.position(point)
				.icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		MapStatus.Builder builder = new MapStatus.Builder();
		// Centres the map on the venue at zoom level 18 and animates the move.
		builder.target(point).zoom(18.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

		// Runs last because it reads the bean that was just stored in the field.
		initTeamImgs();
	}


	/**
	 * 初始化图集
	 */
	private void initTeamImgs() {
		// Because the list gets at most the single thumbnail, only slot 0 is ever filled. Cases 1
		// to 3 and the stop at index 3 would handle up to four images.
		ball_team_img = new ArrayList<>();
		String image_thumb = venueInfoBean.getVenue().getImage_thumb();
		if (image_thumb != null && !image_thumb.isEmpty()) {
			ball_team_img.add(image_thumb);
		}
		if (ball_team_img.size() != 0) {
			// Slots 1 to 3 are not changed here, so they keep whatever visibility the layout gives
			// them.
			no_field_img_rel.setVisibility(View.GONE);
			// Each URL is followed by a comma, so a single image "a.jpg" is sent as "a.jpg,".
			stringBuffer = new StringBuffer();
			for(int i = 0;i < ball_team_img.size();i++){
				stringBuffer.append(ball_team_img.get(i) + ",");
			}
			for (int i = 0;i <ball_team_img.size();i++){
				switch (i) {
					case 0:
						PicUtil.displayImage(ball_team_img.get(i), field_img_0_iv);
						field_img_0_iv.setVisibility(View.VISIBLE);
						field_img_0_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ball_team_img.size() > 0){
								}
								Intent intentToViewPager = new Intent(context,ViewPagerActivity.class);
								// Slot 0 opens the pager with no size check, at position 0 with
								// the full joined list.
								intentToViewPager.putExtra("position",0);
								intentToViewPager.putExtra("imgs",stringBuffer.toString());
								startActivity(intentToViewPager);
								}
						});
						break;
					case 1:
						PicUtil.displayImage(ball_team_img.get(i), field_img_1_iv);
						field_img_1_iv.setVisibility(View.VISIBLE);
						field_img_1_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The size check runs at click time against the current list, so a
								// slot is ignored if a later setView call has shrunk the list
								// below its index.
								if (ball_team_img.size() > 1){
									Intent intentToViewPager = new Intent(context,ViewPagerActivity.class);
									intentToViewPager.putExtra("position",1);
									intentToViewPager.putExtra("imgs",stringBuffer.toString());
									startActivity(intentToViewPager);
								}
							}
						});
						break;
					case 2:
						PicUtil.displayImage(ball_team_img.get(i), field_img_2_iv);
						field_img_2_iv.setVisibility(View.VISIBLE);
						field_img_2_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ball_team_img.size() > 2){
									Intent intentToViewPager = new Intent(context,ViewPagerActivity.class);
									intentToViewPager.putExtra("position",2);
									intentToViewPager.putExtra("imgs",stringBuffer.toString());
									startActivity(intentToViewPager);
								}
							}
						});
						break;
					case 3:
						PicUtil.displayImage(ball_team_img.get(i), field_img_3_iv);
						field_img_3_iv.setVisibility(View.VISIBLE);
						field_img_3_iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ball_team_img.size() > 3){
									Intent intentToViewPager = new Intent(context,ViewPagerActivity.class);
									intentToViewPager.putExtra("position",3);
									intentToViewPager.putExtra("imgs",stringBuffer.toString());
									startActivity(intentToViewPager);
								}
							}
						});
						break;
				}
				// Stops after the fourth image because the layout has only four slots.
				if (i == 3)break;
			}
		}else {
			// With no thumbnail, all four slots are hidden and the placeholder layout is shown.
			field_img_0_iv.setVisibility(View.GONE);
			field_img_1_iv.setVisibility(View.GONE);
			field_img_2_iv.setVisibility(View.GONE);
			field_img_3_iv.setVisibility(View.GONE);
			no_field_img_rel.setVisibility(View.VISIBLE);
		}
	}


	// 事件监听
	private void initListener() {
		field_position_iv.setOnClickListener(this);
		call_phone_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks before setView has stored a bean are ignored.
		if (null != venueInfoBean) {
			switch (v.getId()){
				case R.id.field_position_iv://跳转到位置详情页
					Intent toFieldPositionIntent = new Intent(context, FieldPositionActivity.class);
					// lat and lng are passed as the raw strings from the bean, not the parsed
					// doubles.
					toFieldPositionIntent.putExtra("lat", venueInfoBean.getVenue().getLat());
					toFieldPositionIntent.putExtra("lng", venueInfoBean.getVenue().getLng());
					toFieldPositionIntent.putExtra("address", venueInfoBean.getVenue().getAddress());
					toFieldPositionIntent.putExtra("bus_line", venueInfoBean.getVenue().getBus_line());
					startActivity(toFieldPositionIntent);
					break;
				case R.id.call_phone_iv:
					//用intent启动拨打电话
					Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ venueInfoBean.getVenue().getPhone()));
					callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(callPhoneIntent);
					break;
			}
		}
	}

	/**
	 * Refresh is not used. This callback does nothing, and the load-more callback below only
	 * returns false.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//在onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		//在onResume时执行mMapView.onResume()，实现地图生命周期管理
		mMapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		//在onPause时执行mMapView.onPause()，实现地图生命周期管理
		mMapView.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_venue_info_for_brief, container, false);
	}

}
