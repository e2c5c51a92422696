/*
 * Shows one venue's detail and, for a new order, a day picker and a list of bookable time ranges,
 * then passes the chosen ranges on to CommitOrderActivity. The mode depends on the "lastactivity"
 * extra: "MyOrderDetailActivity.class" gives a read-only detail view with no date controls, no
 * range list and no next button. Each date change (picker, previous or next day, resume) rebuilds
 * the request through buildParams and pushes HTTP_GetCourtDetail. onEventRunEnd then replaces
 * mCourse and reloads the adapters. mTimeNow, in seconds, is the shared current day that all these
 * paths read and move.
 */
package com.garbenor.qiuchang.ui.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.CourseDetailAdapter;
import com.garbenor.qiuchang.adapter.PickDateNoHourAdapter;
import com.garbenor.qiuchang.adapter.TimeRangeAdapter;
import com.garbenor.qiuchang.http.SimpleGetDetailRunner;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.qiuchang.utils.QCUtils;
import com.garbenor.qiuchang.view.dialog.DateDialog;
import com.garbenor.qiuchang.view.dialog.MapChooseDialog;
import com.garbenor.qiuchang.view.dialog.MapDialog;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单次 订场
 */
public class CourseOrderActivity extends PullToRefreshActivity implements View.OnClickListener, DateDialog.OnDateChooseEndListener {

	public static final String TAG = "CourseOrderActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mode string is read before super.onCreate because onInitAttribute and every later
		// mode check call equals on it, so it must already be non-null.
		mLastActivity = getIntent().getExtras().getString("lastactivity");
		if(mLastActivity==null){
			mLastActivity = "CourseOrderActivity";
		}
		super.onCreate(savedInstanceState);
		
		initView();
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetCourtDetail, new SimpleGetDetailRunner("/court/detail", Course.class));		
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		
		HashMap<String, String> params = new HashMap<String, String>();	
		// The "time" extra is a millisecond string, as DateOrderActivity sends it; without it the
		// current time is used.
		String time_ms = (String) getIntent().getExtras().get("time");
		if(time_ms==null){
			time_ms = String.valueOf(System.currentTimeMillis());
		}
		// mCourse must be set before buildParams, which reads its id as court_id.
		mCourse = (Course) getIntent().getExtras().get("course");
		//这个是一开始的time_range id，选择了不同的日期之后没有更新成最新的了
		mLastTimeRangeId = mCourse.once_id;
		
		buildParams(params,time_ms);
		
		pushEvent(QCEventCode.HTTP_GetCourtDetail, params);
	}
	
	/**
	 * Turns a millisecond string into seconds, stores the result in mTimeNow as a side effect, and
	 * fills the request map; e.g. "1700000000123" gives time "1700000000".
	 */
	private void buildParams(HashMap<String, String> params,String time_ms){
		String user_id = this.getSharedPreferences("im", 0).getString("httpuser", "").trim();	
		String court_id = mCourse.getId();
		mTimeNow = String.valueOf(Long.parseLong(time_ms) / 1000);
		params.put("user_id", user_id);
		params.put("court_id", court_id);
		//"我的订单"这条线下，去掉时间参数
		if(!mLastActivity.equals("MyOrderDetailActivity.class")){
			params.put("time", mTimeNow);
		}
	}
	
	private String 				mLastActivity ;
	//去提交订单时待提交数据
	private Course 				mCourse;	
	//时间
	private String	 			mTimeNow;
	//需要选用List，保存多个时间区段
	private List<TimeRange> 	mTimeRangeSelectList = new ArrayList<TimeRange>();
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_course_order;
		// The title is the course-detail string in the order-detail mode and the order string
		// otherwise.
		if(mLastActivity.equals("MyOrderDetailActivity.class")){
			ba.mTitleTextStringId = R.string.title_course_detail;
		}else{
			ba.mTitleTextStringId = R.string.order_course;
		}
	}

	private CourseDetailAdapter 	mCourseDetailAdapter;
	private PickDateNoHourAdapter 	mPickDateAdapter;
	private TimeRangeAdapter 		mTimeRangeAdapter;
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		disableRefresh();
		setNoResultText(QCUtils.buildNoResultByTitle(mTextViewTitle));
		if(!mLastActivity.equals("MyOrderDetailActivity.class")){
			// Only new orders get the right title button, which leads to
			// onTitleRightButtonClicked.
			addTextButtonInTitleRight(R.string.register_next);
		}
	}
	
	/**
	 * 提交订单
	 */
	@Override
	protected void onTitleRightButtonClicked(View v) {
	    super.onTitleRightButtonClicked(v);
		//提交订单之前无法选择时间提醒
	    if(mTimeRangeSelectList.isEmpty() && mCourse.time_range.size()!=0){
	    	mToastManager.show(R.string.course_null_time_selected);
	    }else if(mCourse.time_range.size() == 0){
	    	mToastManager.show(R.string.course_null_time_avalible);
	    }else{
	    	//传入一些必须数据，保持其他数据
			mCourse.time_range = mTimeRangeSelectList;
			//进入确认订单界面
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", mCourse);
			SystemUtils.launchActivity(this, CommitOrderActivity.class, bundle);
	    }
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		int space = SystemUtils.dipToPixel(this, 10);
		SystemUtils.dipToPixel(this, 1);
		
		// Section order is detail, blank spacer, day picker, range list. In the order-detail mode
		// only the detail section exists, so mPickDateAdapter and mTimeRangeAdapter stay null and
		// every use of them sits behind the same mode check.
		SectionAdapter sa = new SectionAdapter();
		
		mCourseDetailAdapter = new CourseDetailAdapter(this, this);
		sa.addSection(mCourseDetailAdapter);
		
		if(!mLastActivity.equals("MyOrderDetailActivity.class")){
			sa.addSection(new BlankAdapter(space));
			mPickDateAdapter = new PickDateNoHourAdapter(this,this);
			sa.addSection(mPickDateAdapter);
			mTimeRangeAdapter = new TimeRangeAdapter(this);
			sa.addSection(mTimeRangeAdapter);
		}
		return sa;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_call_map){			//导航
			if(QCUtils.isNetworkAvaliable(this)){
				callMap();  
			}
		}else if(v.getId() == R.id.rl_call){			//电话
			if(QCUtils.isNetworkAvaliable(this)){
				mSimpleDialog = new SimpleDialog(this, getString(R.string.dialog_gym_call), this);
				mSimpleDialog.show();
			}
		}else if(v.getId() == R.id.rl_container){	//选择时间
			//只有新订单能点击时间选择，选择时间不需要进行分钟选择,
			if(!mLastActivity.equals("MyOrderDetailActivity.class")){
				// The dialog reopens in its last state when mDatePickerStatus was saved by
				// onDateChooseEnd.
				DateDialog dateDialog = new DateDialog(CourseOrderActivity.this,false,String.valueOf(System.currentTimeMillis()/1000));
				if(mDatePickerStatus!=null){
					dateDialog.setStatus(mDatePickerStatus);
				}
				dateDialog.setOnDateChooseEndListener(CourseOrderActivity.this);
				dateDialog.show();
			}
		}else if(v.getId()==R.id.btn_pre_day){				//前一天按钮
			//“我的订单”完成、失败、退款都无法进行这方面的操作
			if(!mLastActivity.equals("MyOrderDetailActivity.class")){
				//点击按钮时进行判断
				long today_s = System.currentTimeMillis() / 1000;
				//如果是当天的按钮就不能回到上一个时间段了
				if(!DateFormatUtils.getYearMonthDay(String.valueOf(today_s)).equals(DateFormatUtils.getYearMonthDay(mTimeNow))){
					// Steps back exactly one day in milliseconds. E.g. mTimeNow "1700086400" gives
					// 1700000000000 ms, and buildParams then stores "1700000000". The step is
					// refused only when mTimeNow falls on today's calendar day.
					long preDay_ms = Long.parseLong(mTimeNow) * 1000 - 86400000;
					mTimeNow = String.valueOf(preDay_ms / 1000);
					HashMap<String, String> params = new HashMap<String, String>();	
					buildParams(params,String.valueOf(preDay_ms));											
					pushEvent(QCEventCode.HTTP_GetCourtDetail, params);
				}else{
					mToastManager.show("\u65e0\u6cd5\u9009\u62e9\u4ee5\u524d\u7684\u65f6\u95f4");
				}
			}
		}else if(v.getId()==R.id.btn_next_day){
			//“我的订单”完成、失败、退款都无法进行这方面的操作
			if(!mLastActivity.equals("MyOrderDetailActivity.class")){
				// Moving forward has no upper limit; each press adds 86400000 ms and refetches.
				long tomorrow_ms = Long.parseLong(mTimeNow) * 1000 + 86400000;
				mTimeNow = String.valueOf(tomorrow_ms / 1000);			
				HashMap<String, String> params = new HashMap<String, String>();	
				buildParams(params,String.valueOf(tomorrow_ms));											
				pushEvent(QCEventCode.HTTP_GetCourtDetail, params);
			}
		}else if(v.getId()==R.id.btn_cancel){				//不进行电话
			// btn_cancel and btn_ok belong to the SimpleDialog, which was given this activity as
			// its click listener, so mSimpleDialog has been set by the rl_call branch before these
			// clicks arrive.
			mSimpleDialog.dismiss();
		}else if(v.getId() == R.id.btn_ok){					//进行电话
			mSimpleDialog.dismiss();
			// ACTION_DIAL only fills in the dialer with the venue's phone number; the user still
			// places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mCourse.phone));
			startActivity(intent);
		}
		
	}
	private SimpleDialog 	mSimpleDialog;
	
	/***场地地图部分
	 */
	private void callMap(){
		// lat and lng are parsed from the course; Double.valueOf throws on a non-numeric value.
		double desLat = Double.valueOf(mCourse.lat);
		double desLng = Double.valueOf(mCourse.lng);
		String desc = mCourse.address;
		ArrayList<Intent> intents = new ArrayList<Intent>();
		List<Map<String, Object>> simpleList = new ArrayList<Map<String,Object>>();
		
        Intent gaodeIntent = QCUtils.getGaodeIntent(desLat, desLng, desc);
        // Each map app's intent is added only if queryAppInfo finds an app that can handle it.
        // simpleList grows alongside it but is only checked for size here.
        if (QCUtils.queryAppInfo(gaodeIntent, this)){
            intents.add(gaodeIntent);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pic", R.drawable.tour_app_gaode);
            map.put("name", getString(R.string.map_amap));
            simpleList.add(map);
        }
        
        Intent baiduIntent = QCUtils.getBaiduIntent(desLat, desLng, desc);
        if (QCUtils.queryAppInfo(baiduIntent, this)){
            intents.add(baiduIntent);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pic", R.drawable.tour_app_baidu);
            map.put("name", getString(R.string.map_baidu));
            simpleList.add(map);
        }
        
        // With no map app found, a generic geo: URI is tried, and MapDialog is shown if nothing
        // handles that either. With exactly one app it is launched directly, and with several the
        // user chooses in MapChooseDialog.
        if(intents.size() == 0){
        	Uri uri = Uri.parse("geo:" + desLat+","+desLng);
    		Intent it = new Intent(Intent.ACTION_VIEW, uri);
    		if (QCUtils.queryAppInfo(it, this)){
                startActivity(it);
            }else{
            	new MapDialog(this).show();
            }
        }else if(intents.size() == 1){
        	startActivity(intents.get(0));
        }else if(intents.size()>1 && simpleList.size()>1){
        	new MapChooseDialog(this, intents).show();
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		//只有新订单能点击时间选择
		//只能对可订的时间段进线选择
		if(item instanceof TimeRange && !mLastActivity.equals("MyOrderDetailActivity.class")){
			TimeRange timeRange = (TimeRange)item;
			// Only ranges with is_order "0" can be toggled. booked is flipped, and the range is
			// added to or removed from the selection list to match it.
			if(timeRange.is_order.equals("0")){	
				timeRange.booked = !timeRange.booked;
				if(timeRange.booked){			
					mTimeRangeSelectList.add(timeRange);	
				}else{
					mTimeRangeSelectList.remove(timeRange);
				}						
				// notifyDataSetChanged redraws rows with the new booked flags.
				mTimeRangeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//标记日期选择界面的状态
	private int[] mDatePickerStatus = null;
	@Override
	public void onDateChooseEnd(String date, int[] status) {
		// The dialog's string is parsed as year-month-day-hour in the device's default time zone,
		// so minutes are always zero.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd-HH");
		Date chooseDate = null;
		try {
			chooseDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The dialog state is saved so that the next DateDialog reopens at this choice.
		mDatePickerStatus = status;
		String date_ms = String.valueOf(chooseDate.getTime());
		mTimeNow = String.valueOf(Long.parseLong(date_ms) / 1000);
		HashMap<String, String> params = new HashMap<String, String>();	
		buildParams(params,date_ms);											
		pushEvent(QCEventCode.HTTP_GetCourtDetail, params);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_GetCourtDetail){
				// The server's course replaces mCourse completely, including time_range, so
				// earlier selections are lost unless restored below.
				mCourse = event.findReturnParam(Course.class);
				if(!mLastActivity.equals("MyOrderDetailActivity.class")){
					String date = DateFormatUtils.getYearMonthDay(mTimeNow);
					//重新装载数据:这里需要对重新装载的数据进行判断，是否需要标注之前已选择的时间
					mTimeRangeSelectList.clear();
					List<TimeRange> listTimeRange = mCourse.time_range;
					for (TimeRange t : listTimeRange) {
						//是否还是同一个时间段，且仍可订
						if(t.getId().equals(mLastTimeRangeId) && t.is_order.equals("0")){
							t.booked = true;
							mTimeRangeSelectList.add(t);
						}
					}
					// The picker header is shown from mTimeNow, so it follows any day step made
					// before this response.
					mPickDateAdapter.updateUI(date);
					mTimeRangeAdapter.replaceAll(listTimeRange);
				}
				mCourseDetailAdapter.updateUI(mCourse);
			}
		}
		// When the main activity is launched, this screen closes itself.
		if(QCEventCode.LOCAL_MainActivityLaunched == event.getEventCode()){
			finish();
		}
	}
	
	private String mLastTimeRangeId;
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so a first start pushes the detail request both
		// there and here. Later resumes refetch for the current mTimeNow, which resets the
		// selection through onEventRunEnd.
		super.onResume();
		MobclickAgent.onResume(this);
		HashMap<String, String> params = new HashMap<String, String>();	
		buildParams(params,String.valueOf(Long.valueOf(mTimeNow)*1000));											
		pushEvent(QCEventCode.HTTP_GetCourtDetail, params);		
		// The saved picker state lasts only until the next resume.
		mDatePickerStatus = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
}
