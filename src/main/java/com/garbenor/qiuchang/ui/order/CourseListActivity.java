/*
 * Lists the courts of one venue with pull-to-refresh. The venue and the caller's latitude and
 * longitude are read from the intent extras ahead of the base setup. HTTP_GetCourtList is then
 * bound to a SimpleGetListRunner on "/court/getlist" returning Course objects, and a
 * SimplePullToRefreshPlugin loads the results into mCourseListAdapter using parameters from
 * buildLoadEventParam. Tapping a course opens CourseOrderActivity, and the screen finishes on
 * LOCAL_MainActivityLaunched.
 */
package com.garbenor.qiuchang.ui.order;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.CourseListAdapter;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;

/**
 * 场馆的场地列表 点击跳到CourseOrderActivity
 */
public class CourseListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider{
    
	public static final String TAG = "CourseList";
	
	protected CourseListAdapter mCourseListAdapter = new CourseListAdapter(this);
    private Venue mVenue;
    /**
     * Stays 0 when the extras carry no coordinates, since Bundle.getDouble returns 0.0 for a
     * missing key.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so mVenue and the coordinates are set before any base setup;
		// onInitAttribute reads mVenue.name for the title.
		getBundle();
		super.onCreate(savedInstanceState);
		initView();
	    
	    mEventManager.registerEventRunner(QCEventCode.HTTP_GetCourtList, new SimpleGetListRunner("/court/getlist", Course.class));
	    registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mCourseListAdapter)
		.setLoadEventCode(QCEventCode.HTTP_GetCourtList)
		.setLoadEventParamProvider(this));
	    
		// Listening for this event lets onEventRunEnd close the screen once the main activity is
		// launched.
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
	}
	
	private void initView(){
		setIsCreateRefresh(true);
		setNoResultTextId(R.string.venue_no_course);
	}
	
	private void getBundle(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			Venue v = (Venue) bundle.get("venue");
            mLatitude = bundle.getDouble("lat");
            mLongitude = bundle.getDouble("lng");
			// Callers must pass a Venue under "venue". mVenue has no other source, and both the
			// log line below and onInitAttribute dereference it.
			if(v != null){
				mVenue = v;
			}
		}
		Log.d(TAG, "getBundle venue -> " + mVenue.toString());
		Log.d(TAG, "getBundle lat -> " + mLatitude);
		Log.d(TAG, "getBundle lng -> " + mLongitude);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		// The title is the venue's name rather than a string resource.
		attribute.mTitleText = mVenue.name;
		attribute.mActivityLayoutId = R.layout.activity_course_list;
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mCourseListAdapter;
	}
	
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
		SharedPreferences preferences = getSharedPreferences("im",MODE_PRIVATE);
		HashMap<String, String> request = new HashMap<String, String>();  
		request.put("user_id", preferences.getString("httpuser", ""));
		// Offset "0" requests the list from its start on every load.
		request.put("offset", "0");
		// venue_id limits the list to this venue. lat and lng are sent as decimal strings, so 31.2
		// becomes "31.2", or "0.0" when no coordinates were passed.
		request.put("venue_id", mVenue.getId());
		request.put("lat", String.valueOf(mLatitude));
		request.put("lng", String.valueOf(mLongitude));
		return request;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		
		// Only Course rows open CourseOrderActivity, carrying the course under "course".
		if(item instanceof Course){
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", (Course)item);
			SystemUtils.launchActivity(this, CourseOrderActivity.class, bundle);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int eventCode = event.getEventCode();
		
		if(QCEventCode.LOCAL_MainActivityLaunched == eventCode){
			finish();
		}
	}
	
	/* 友盟分析 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
