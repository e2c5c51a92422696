/*
 * Lists venues that offer single-session slots at a chosen time near a given latitude and
 * longitude, and opens CourseOrderActivity for the venue tapped. The time comes from the intent or
 * the date dialog. The previous and next day buttons move it by whole days, and each change pushes
 * HTTP_GetOnce through GetTimeRangeRunner. Pull-to-refresh loads go through HTTP_GetOnceList with
 * parameters built from the same mTimeNow. Both requests post to "/once/getlist".
 */
package com.garbenor.qiuchang.ui.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.CourseDateListAdapter;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.qiuchang.view.dialog.DateDialog;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 快乐运动时间选择页面
 */
public class DateOrderActivity extends PullToRefreshActivity implements View.OnClickListener,DateDialog.OnDateChooseEndListener,SimplePullToRefreshPlugin.LoadEventParamProvider {
	public static final String 	TAG = "DateOrder";
	@ViewInject(id = R.id.tv_date)
	TextView 	mTextViewDate;
	@ViewInject(id = R.id.tv_time)
	TextView 	mTextViewTime;
	@ViewInject(id = R.id.btn_pre_day, click = "onClick")
	TextView 	mTextViewPre;
	@ViewInject(id = R.id.btn_next_day, click = "onClick")
	TextView 	mTextViewNext;
	@ViewInject(id= R.id.rl_container,click="onClick")
	RelativeLayout mRelativeLayout;	
	
	protected CourseDateListAdapter mCourseDateListAdapter = new CourseDateListAdapter(this);
	/**
	 * Last chosen time in milliseconds, from the intent or the date dialog. It is the lower bound
	 * that the previous-day button checks.
	 */
	private String mTime_ms;
	/**
	 * Stays 0 when the intent has no coordinates.
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and their click handlers to onClick. It must run before
		// mTextViewDate is used in onEventRunEnd.
		FinalActivity.initInjectedView(this);
		
		initView();
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetOnce, new GetTimeRangeRunner());
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetOnceList, new SimpleGetListRunner("/once/getlist",Course.class));
		// The plugin loads into the same adapter, asking this activity for parameters through
		// buildLoadEventParam.
		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mCourseDateListAdapter)
			.setLoadEventCode(QCEventCode.HTTP_GetOnceList).setLoadEventParamProvider(this));
		
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		
		// getBundle must run before buildParams, which parses mTime_ms.
		getBundle();
		HashMap<String, String> params = new HashMap<String, String>();	
		buildParams(params,mTime_ms);
		
		pushEvent(QCEventCode.HTTP_GetOnce, params);
		
		pushEvent(QCEventCode.LOCAL_DateOrderLaunched);
	}
	
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			mTime_ms = bundle.getString("time");
			mLatitude = bundle.getDouble("lat");
			mLongitude = bundle.getDouble("lng");
		}
		else
		{
			Log.e(TAG, "getBundle \u83b7\u53d6\u53c2\u6570\u5931\u8d25");
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.order_time_title;
		ba.mActivityLayoutId = R.layout.activity_date_order;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		setIsCreateRefresh(false);
		setNoResultText(getString(R.string.time_range_null));
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mCourseDateListAdapter;
	}
	
	private String mTimeNow;
	/**
	 * Converts milliseconds to seconds, stores them in mTimeNow, and sends time, user, latitude
	 * and longitude. E.g. "1700000000999" gives time "1700000000".
	 */
	private void buildParams(HashMap<String, String> params,String time_ms){
		String user_id = this.getSharedPreferences("im", 0).getString("httpuser", "").trim();	
		mTimeNow = String.valueOf(Long.parseLong(time_ms) / 1000);
		params.put("user_id", user_id);
		params.put("time", mTimeNow);
		params.put("lat", String.valueOf(mLatitude));
		params.put("lng", String.valueOf(mLongitude));
	}
	private int[] mDatePickerStatus = null;
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.rl_container){	//选择时间
			DateDialog dateDialg = new DateDialog(DateOrderActivity.this, true ,String.valueOf(System.currentTimeMillis()/1000))
					.setOnDateChooseEndListener(this);
			if(mDatePickerStatus!=null){
				dateDialg.setStatus(mDatePickerStatus);
			}
			dateDialg.show();
		} else if(v.getId()==R.id.btn_pre_day){				//前一天按钮
			//无法选择以前的时间
			long today_s = Long.valueOf(String.valueOf((System.currentTimeMillis()/1000)));
			
			// Example: if the last chosen time is T seconds and today_s is later, stepping from
			// T+86400 back to T is allowed, but stepping from T to T-86400 is refused.
			long preDay_ms = Long.parseLong(mTimeNow) * 1000 - 86400000;
			// Compares exact seconds, so stepping back is allowed only if the result is not
			// earlier than the current moment or than the last chosen time.
			if((preDay_ms / 1000) >= Math.min(today_s, Long.parseLong(mTime_ms) / 1000))
			{
				mTimeNow = String.valueOf(preDay_ms / 1000);
				
				HashMap<String, String> params = new HashMap<String, String>();	
				buildParams(params,String.valueOf(preDay_ms));
				pushEvent(QCEventCode.HTTP_GetOnce, params);
			}
			else
			{
				mToastManager.show("\u65e0\u6cd5\u9009\u62e9\u4ee5\u524d\u7684\u65f6\u95f4");
			}
		} else if(v.getId()==R.id.btn_next_day){
			// Forward steps are never limited and do not change mTime_ms, so the lower bound stays
			// at the last chosen time.
			long tomorrow_ms = Long.parseLong(mTimeNow) * 1000 + 86400000;
			mTimeNow = String.valueOf(tomorrow_ms / 1000);
			
			HashMap<String, String> params = new HashMap<String, String>();	
			buildParams(params,String.valueOf(tomorrow_ms));
			pushEvent(QCEventCode.HTTP_GetOnce, params);
		}
	}

	@Override
	public void onDateChooseEnd(String date,int[] status) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd-HH");
		Date chooseDate = null;
		try {
			chooseDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both mTimeNow and mTime_ms move to the chosen moment, so the previous-day limit follows
		// the new choice.
		String choosed_date_ms = String.valueOf(chooseDate.getTime());
		mTimeNow = String.valueOf(Long.parseLong(choosed_date_ms) / 1000);
		mTime_ms = choosed_date_ms;
		mDatePickerStatus = status;
		
		HashMap<String, String> params = new HashMap<String, String>();	
		buildParams(params,choosed_date_ms);
		pushEvent(QCEventCode.HTTP_GetOnce, params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if(item instanceof Course)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", (Course)item);
			
			// CourseOrderActivity expects milliseconds and divides by 1000, so the seconds value
			// is scaled back up here.
			String time_ms = String.valueOf(Long.parseLong(mTimeNow)*1000);
			bundle.putString("time", time_ms);
			SystemUtils.launchActivity(this, CourseOrderActivity.class, bundle);
		}
	}
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_GetOnce){
				// Index 0 is the JSONObject that GetTimeRangeRunner added. Its "list" array is
				// parsed into Course objects that replace the adapter's contents.
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);			
				List<Course> listCourse = JsonParseUtils.parseArrays(jo,
						"list", Course.class);
				
				// The header shows the month-day and hour-minute of mTimeNow, the time that was
				// requested.
				mTextViewDate.setText(DateFormatUtils.getMonthDay(mTimeNow) + " " + DateFormatUtils.getHourMinute(mTimeNow));
				mCourseDateListAdapter.replaceAll(listCourse);
			}
		}
		if(QCEventCode.LOCAL_MainActivityLaunched == event.getEventCode()){
			finish();
		}
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		HashMap<String, String> params = new HashMap<String, String>();	
		String time_ms = String.valueOf(Long.parseLong(mTimeNow) * 1000);
		buildParams(params,time_ms);
		return params;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears the saved dialog state, so after a resume the date dialog opens without the
		// earlier choice.
		mDatePickerStatus = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}

	/**
	 * 获取时间 time 
	 */
	public static class GetTimeRangeRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			@SuppressWarnings("unchecked")
			HashMap<String, String> getParams = (HashMap<String, String>) event.getParamAtIndex(0);
			RequestParams params = new RequestParams();
			params.add("user_id", getParams.get("user_id"));
			params.add("time", getParams.get("time"));
			params.add("offset", getParams.get("offset"));
			params.add("lat", getParams.get("lat"));
			params.add("lng", getParams.get("lng"));
			System.out.println("GetTimeRangeRunner " + getParams.get("user_id") + " | " + 
			getParams.get("time") + " | " + getParams.get("offset"));			
			// doPost's JSON result is attached as the event's return value. Any exception from the
			// post leaves onEventRun before success is set.
			JSONObject jo = doPost(event, "/once/getlist", params);		
			event.addReturnParam(jo);
			event.setSuccess(true);
		}
	}

}
