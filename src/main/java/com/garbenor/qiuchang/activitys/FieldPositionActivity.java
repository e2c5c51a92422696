/*
 * Shows where a court is: the address and transit text from the intent, plus a Baidu map centred
 * on a marker at the given latitude and longitude. initView reads the intent extras and prepares
 * the map, and initData then uses those values, so the two must run in that order. The activity's
 * resume, pause and destroy are forwarded to the MapView.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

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

public class FieldPositionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView title_back_img;
    private TextView  title_center_text;
    private TextView  field_position_address_tv ;   //所在区域
    private TextView  field_position_way_tv ;       //交通指引

    private MapView   baidumapview ;
    private BaiduMap  mBaiduMap;

    /**
     * lat, lng, address and bus_line all come from intent extras of the same names.
     */
    private Intent    intent ;
    private String lat ;
    private String lng ;
    private String address ;
    private String bus_line ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_position);

        initView();
        initData();
        initListener();
    }

    private void initView(){
        // The extras are read here, not in initData, because initData uses them straight away.
        intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        address = intent.getStringExtra("address");
        bus_line = intent.getStringExtra("bus_line");

        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("球场位置");

        field_position_address_tv = (TextView) findViewById(R.id.field_position_address_tv);
        field_position_way_tv = (TextView) findViewById(R.id.field_position_way_tv);

        //获取地图控件
        baidumapview = (MapView) findViewById(R.id.baidumapview);
        //获取地图管理者
        mBaiduMap = baidumapview.getMap();

        //移除百度地图的bar
        View child = baidumapview.getChildAt(1);
        // The map view's second child is hidden only when it is an ImageView or ZoomControls; a
        // child of any other kind at that index stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //移除比例尺
        baidumapview.showScaleControl(false);
        //移除缩放图标
        baidumapview.showZoomControls(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void initData(){
        field_position_address_tv.setText(address);
        field_position_way_tv.setText(bus_line);

        // Double.parseDouble throws on a null or non-numeric string, so the lat and lng extras
        // must both be present as numbers.
        double latDou = Double.parseDouble(lat);
        double lngDou = Double.parseDouble(lng);
        //定义Maker坐标点
        LatLng point = new LatLng(latDou, lngDou);
//构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_field_details_location);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
//在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Animates the camera to the marker's point at zoom level 18.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                FieldPositionActivity.this.finish();
                break ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        baidumapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baidumapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baidumapview.onDestroy();
    }
}
