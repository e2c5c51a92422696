/*
 * Shows venues on a map around a location passed in the launching intent, and opens booking
 * screens from that map. onCreate reads the coordinates and the venue list, places a marker at
 * that point and moves the camera there. A background thread then builds a pin icon for each
 * venue, fetching its thumbnail over HTTP, and posts each pin to mHandler. mHandler adds the
 * marker on the main thread and attaches the venue to it. Tapping a pin opens the course list, and
 * choosing a date opens the date-order screen; either of two launch events closes this screen.
 */
package com.garbenor.qiuchang.ui.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.qiuchang.view.MapPinView;
import com.garbenor.qiuchang.view.dialog.DateDialog;
import com.garbenor.utils.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 球场地图Activity
 * 
 */
public class MapOrderActivity extends XBaseActivity implements
		DateDialog.OnDateChooseEndListener, AMap.OnMarkerClickListener{
	
	/**
	 * Filled by FinalActivity.initInjectedView in initView and null before that; every lifecycle
	 * callback below is forwarded to it.
	 */
	@ViewInject(id = R.id.map_view)
	MapView mMapView;
	private AMap mAMap;
	/**
	 * click = "onClick" binds this frame's clicks to the method of that name by reflection, so
	 * renaming onClick breaks the date picker.
	 */
	@ViewInject(click = "onClick", id = R.id.fl_date)
	FrameLayout mFrameLayoutDate;
	
	/**
	 * Filled once in getBundle and then read by the loader thread, one venue per pin.
	 */
	private List<Venue> mVenueList = new ArrayList<Venue>();
	/**
	 * Marker for the passed-in location, drawn with the default icon.
	 */
	private MarkerOptions mMarkerLocation = new MarkerOptions();
	public static final String TAG = "MapOrder";
	private double mLatitude, mLongitute;
	private int DEFAULT_ZOOM = 12;
	/**
	 * Lets the handler's anonymous class pass the activity as the listener, since this there means
	 * the Handler.
	 */
	private final MapOrderActivity mActivity = this;
	/**
	 * Handed to the next date dialog when not null; onResume resets it, so a dialog opened after
	 * returning starts from its defaults.
	 */
	private int[] mDatePickerStatus = null;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may add map markers.
	 */
	private Handler mHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == FINISH_LOAD_ONE) {
				// Each message carries a one-entry map from marker options to their venue, built
				// by the loader thread.
				HashMap<MarkerOptions, Venue> hashMap = ((HashMap<MarkerOptions, Venue>)msg.obj);
				
				for(MarkerOptions markerOptions : hashMap.keySet()) {
					Marker marker = mAMap.addMarker(markerOptions);
					// Stores the venue on the marker so that onMarkerClick can read it back.
					marker.setObject(hashMap.get(markerOptions));
					mAMap.setOnMarkerClickListener(mActivity);
				}
				
			}
			
		}
		
	};
	
	/**
	 * Read only when a message is handled, after this initializer has already run.
	 */
	private int FINISH_LOAD_ONE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initView, which centers the map on the coordinates read here.
		getBundle();
		
		initView(savedInstanceState);
		
		// Either event makes onEventRunEnd finish this screen.
		addAndManageEventListener(QCEventCode.LOCAL_DateOrderLaunched);
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// getDouble gives 0.0 for a missing key, so without extras the map centers at 0,0 and
			// shows no venue pins.
			mLatitude = bundle.getDouble("lat");
			mLongitute = bundle.getDouble("lng");
			// When extras are present, they must include "venue_list" for addAll to succeed.
			mVenueList.addAll((List<Venue>)bundle.getSerializable("venue_list"));
		}
		
		Log.d(TAG, "getBundle mLat -> " + mLatitude);
		Log.d(TAG, "getBundle mLng -> " + mLongitute);
		
		for(Venue v : mVenueList)
			Log.d(TAG, "getBundle v -> " + v.toString());
	}

	private void initView(Bundle savedInstanceState) {
		
		FinalActivity.initInjectedView(this);
		
		// Passes the saved state so the map view can restore itself; this must happen before
		// getMap.
		mMapView.onCreate(savedInstanceState);
		
		if(mAMap == null) {
			mAMap = mMapView.getMap();
			
		}
		
		mMarkerLocation.position(new LatLng(mLatitude, mLongitute));
		mAMap.addMarker(mMarkerLocation);
		
		CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitute), DEFAULT_ZOOM);
		mAMap.moveCamera(camera);
		
		// Runs off the main thread because getIcon blocks on HTTP; finished pins reach the map
		// only through mHandler.
		Thread thread_io = new Thread(new Runnable() {

			@Override
			public void run() {
				for(int i = 0; i < mVenueList.size(); i++) {
					
					HashMap<MarkerOptions, Venue> hashMap = new HashMap<MarkerOptions, Venue>();
					
					MarkerOptions marker = new MarkerOptions();
					// Double.valueOf throws on non-numeric text, which ends the thread and leaves
					// the remaining venues unpinned.
					marker.position(new LatLng(Double.valueOf(mVenueList.get(i).lat), 
							Double.valueOf(mVenueList.get(i).lng)));
					marker.icon(getIcon(mVenueList.get(i)));
					// Anchors the icon 10% from its left edge and at its bottom, so that point
					// sits on the venue.
					marker.anchor(0.1f, 1);
					
					hashMap.put(marker, mVenueList.get(i));
					
					Message message = Message.obtain();
					message.what = FINISH_LOAD_ONE;
					message.obj = hashMap;
					// One message per venue, so pins appear one by one as each icon is finished.
					mHandler.sendMessage(message);
				}
			}
		});
		
		thread_io.start();
	}
	
	/**
	 * @param venue 场馆
	 * 从网络请求场馆缩略图并按照特定样式贴到假图上
	 * */
	private BitmapDescriptor getIcon(Venue venue) {
		
		// The layout is inflated without a parent, filled in below, and then rendered into the
		// marker icon.
		View v = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
						inflate(R.layout.item_location, null);
		MapPinView mapPinView = (MapPinView) v.findViewById(R.id.iv_thumb);
		TextView tvVenue = (TextView) v.findViewById(R.id.tv_venue);
		TextView tvDistance = (TextView) v.findViewById(R.id.tv_distance);
		
		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();
		// Three-second connect and read timeouts bound the wait for each attempt.
		client.getParams().setParameter("http.connection.timeout", 3000);
		client.getParams().setParameter("http.socket.timeout", 3000);
		
		Log.d(TAG, "getIcon image_thumb is " + venue.image_thumb);
		HttpGet get = new HttpGet(ServerUrlManager.rewrite(venue.image_thumb));
		// Makes up to three attempts, retrying only on a status other than 200. An IOException or
		// IllegalStateException stops at once. For example, 500, 500, 200 yields the image on the
		// third try, while three 404s leave bitmap null.
		for(int i = 0; i < 3; i++) {
			try {
				HttpResponse response = client.execute(get);
				
				if(response.getStatusLine().getStatusCode() == 200) {
					
					InputStream inputStream = response.getEntity().getContent();
					
					bitmap = BitmapFactory.decodeStream(inputStream);
					
					inputStream.close();
					
					break;
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				break;
			}
		}
		client.getConnectionManager().shutdown();
			
		if(bitmap != null) {
			mapPinView.setImageBitmap(bitmap);
			
			
		}
		else {
			// Falls back to the bundled default image; if decoding it runs out of memory, bitmap
			// stays null and the pin shows no thumbnail.
			try {
				bitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.defualt_img);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			mapPinView.setImageBitmap(bitmap);
			
		}
		
		tvVenue.setText(venue.name);
		
		tvDistance.setText(venue.distance);
		
		BitmapDescriptor icon;
		
		// The icon is taken from the filled view here, so the thumbnail is recycled only
		// afterwards.
		icon = BitmapDescriptorFactory.fromView(v);
		
		// Frees the thumbnail's pixels once the icon exists; the check skips a null or already
		// recycled bitmap.
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		
		return icon;
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		// Title, back button and layout are read by the base class when it builds the screen.
		ba.mTitleTextStringId = R.string.title_map_mode;
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_map_order;
	}
	
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.fl_date:
			// Passes the current time in whole seconds, as text.
			DateDialog dateDialog = new DateDialog(this, true, String.valueOf(System
					.currentTimeMillis() / 1000));
			if (mDatePickerStatus != null) {
				dateDialog.setStatus(mDatePickerStatus);
			}
			dateDialog.setOnDateChooseEndListener(this);
			dateDialog.show();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onDateChooseEnd(final String date, final int[] status) {
		// Parses year-month-day-hour with an unpadded month, so an hour part of 18 becomes 18:00
		// that day in local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd-HH");
		Date chooseDate = null;
		
		try {
			chooseDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Bundle bundle = new Bundle();
		// Sent on as epoch milliseconds, together with the current coordinates.
		bundle.putString("time", String.valueOf(chooseDate.getTime()));
		bundle.putDouble("lat", mLatitude);
		bundle.putDouble("lng", mLongitute);
		
		SystemUtils.launchActivity(this, DateOrderActivity.class, bundle);
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		if(event.getEventCode() == QCEventCode.LOCAL_DateOrderLaunched
				|| event.getEventCode() == QCEventCode.LOCAL_MainActivityLaunched)
			finish();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The venue attached in handleMessage.
		Venue venue = (Venue) marker.getObject();
		Log.d(TAG, "onMarkerClick touched venue is " + venue.toString());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("venue", venue);
		bundle.putDouble("lat", mLatitude);
		bundle.putDouble("lng", mLongitute);
		
		SystemUtils.launchActivity(this, CourseListActivity.class, bundle);
		
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// 页面统计
		MobclickAgent.onResume(this);
		// Clears the stored dialog state each time the screen comes back to the front.
		mDatePickerStatus = null;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		mMapView.onPause();
		//页面统计
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves its own state, which onCreate passes back to it through initView.
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
