/*
 * Shows a pull-to-refresh list of venues and sends taps on to booking screens. onCreate registers
 * HTTP runners for the version check, the venue list and the notice popup. It also adds a
 * SimplePullToRefreshPlugin that loads venues with parameters from buildLoadEventParam, and it
 * requests the popup notice. When the notice arrives it may be shown as a NoticeDialog, and the
 * version check starts only after that. requestLocation and onGetLocationFinished fill the shared
 * coordinates, which list requests and the map, date and course screens read. If no location was
 * cached at creation, the list reloads once when the first fix arrives.
 */
package com.garbenor.qiuchang.ui.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.XLocationManager;
import com.garbenor.qiuchang.adapter.VenueListAdapter;
import com.garbenor.qiuchang.http.SimpleGetDetailRunner;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.qiuchang.ui.notice.Notice;
import com.garbenor.qiuchang.ui.notice.NoticeDetailActivity;
import com.garbenor.qiuchang.ui.notice.NoticeListActivity;
import com.garbenor.qiuchang.update.CheckVersionRunner;
import com.garbenor.qiuchang.update.UpdateManager;
import com.garbenor.qiuchang.view.dialog.DateDialog;
import com.garbenor.qiuchang.view.dialog.NoticeDialog;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class TabOrderActivity extends PullToRefreshActivity implements View.OnClickListener, DateDialog.OnDateChooseEndListener, 
	SimplePullToRefreshPlugin.LoadEventParamProvider, XLocationManager.OnGetLocationListener{
    public static final String TAG = "TabOrder";
    private static boolean is_first_run = false;
	@ViewInject(id=R.id.prlv)
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * One adapter instance serves both onCreateAdapter and the refresh plugin, so loaded venues
	 * land in the list that is displayed.
	 */
	protected VenueListAdapter mVenueListAdapter = new VenueListAdapter(this);
	@ViewInject(id=R.id.fl_date,click="onClick")
	FrameLayout  mFrameLayoutDate;
	@ViewInject(id=R.id.tv_left,click="onClick")
	TextView mTextViewLeft;
	@ViewInject(id=R.id.tv_right,click="onClick")
	TextView mTextViewRight;
	
	private Notice mNoticePop;
	/**
	 * Outer activity reference used from the anonymous exit-dialog listener to finish this screen.
	 */
	private Activity mActivityThis = this;
	private NoticeDialog mNoticeDialog = null;
	private SimpleDialog mDialogExit;
	
	/**
	 * Latest venue list from HTTP_GetVenueList, handed to the map screen; null until the first
	 * load has completed.
	 */
	private List<Venue> mVenueList;
	
	/**
	 * Coordinates stay 0.0 until a location is known, and those zeros are then what load
	 * parameters and launched screens receive.
	 */
	private double mLatitude = 0.0;
	private double mLongitute = 0.0;
	
	/**
	 * Date picker state saved by onDateChooseEnd and restored into the next DateDialog; onResume
	 * clears it, so it lasts only until this screen is shown again.
	 */
	private int[] mDatePickerStatus = null;
	/**
	 * True when no cached location existed at creation; onGetLocationFinished then reloads the
	 * list once with real coordinates and clears it.
	 */
	private boolean mLoadAfterLocation = false;

	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Binds the annotated views, whose click attribute sends taps on the date frame and both
        // title texts to onClick.
        FinalActivity.initInjectedView(this);
        initView(savedInstanceState);
        mEventManager.registerEventRunner(UpdateManager.HTTP_CheckVersion, new CheckVersionRunner());
        // The venue runner must be registered before the plugin below pushes HTTP_GetVenueList as
        // its load event.
        mEventManager.registerEventRunner(QCEventCode.HTTP_GetVenueList, 
        		new SimpleGetListRunner("/venue/getlist", Venue.class));
        registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mVenueListAdapter)
        .setLoadEventCode(QCEventCode.HTTP_GetVenueList)
        .setLoadEventParamProvider(this));
        mEventManager.registerEventRunner(QCEventCode.HTTP_GetNoticePop,
        		new SimpleGetDetailRunner("/notice/pop", Notice.class));
        // The user id comes from the "im" preferences under "httpuser"; an empty string is sent
        // when none is stored.
        SharedPreferences sp = getSharedPreferences("im", Activity.MODE_PRIVATE);
        String user_id = sp.getString("httpuser", "");
        pushEvent(QCEventCode.HTTP_GetNoticePop, user_id);
        // Listening to this local event lets onEventRunEnd close the notice dialog when the event
        // is raised.
        addAndManageEventListener(QCEventCode.LOCAL_CreateDialogDetail);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.activity_taborder;
	}

	private void initView(Bundle savedInstanceState){
		// Without a cached fix the first load only has 0.0 coordinates, so this flag asks for one
		// reload once the location callback arrives.
		mLoadAfterLocation = XLocationManager.getLastKnownLocation() == null;
		setIsCreateRefresh(true);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		return mVenueListAdapter;
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == QCEventCode.HTTP_GetNoticePop){
			mNoticePop = event.findReturnParam(Notice.class);
			// An id of "-1" means there is no notice to show; this activity is passed as the
			// dialog's click listener, so the dialog's taps reach onClick.
			if(mNoticePop != null && !mNoticePop.getId().equals("-1")){
				mNoticeDialog = new NoticeDialog(this, mNoticePop, this);
				mNoticeDialog.show();
			}
			// The update check runs after the notice result whether or not a dialog appeared, so
			// the notice request is answered before the version check starts.
			checkUpdate();
			return ;
		}else if(event.getEventCode() == QCEventCode.LOCAL_CreateDialogDetail){
			if(mNoticeDialog != null){
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			return ;
		}else if(event.getEventCode() == QCEventCode.HTTP_GetVenueList){
			// Keeps the raw result so the map button can pass it on.
			mVenueList = (List<Venue>) event.getReturnParamAtIndex(0);
			for(Venue v : mVenueList)
				Log.d(TAG, "onEventRunEnd venue -> " + v.toString());
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.fl_date){  // choose time
            // The dialog is seeded with the current time in whole seconds, as a string.
            DateDialog dateDialog = new DateDialog(
            		this, 
            		true,  
            		String.valueOf(System.currentTimeMillis()/1000));
            if(mDatePickerStatus != null)
            	dateDialog.setStatus(mDatePickerStatus);
            dateDialog.setOnDateChooseEndListener(this);
            dateDialog.show();
		}else if(v.getId() == R.id.tv_right){ // notice list
			SystemUtils.launchActivity(this, NoticeListActivity.class);
		}else if(v.getId() == R.id.linear_dialog){
			Bundle bundle = new Bundle();
            bundle.putSerializable("notice", mNoticePop);
            SystemUtils.launchActivity(this, NoticeDetailActivity.class, bundle);	
		}else if(v.getId() == R.id.btn_dialog){
			mNoticeDialog.dismiss();
			mNoticeDialog = null;
		}else if(v.getId() == R.id.tv_left){ // map order
			Bundle bundle = new Bundle();
			bundle.putDouble("lat", mLatitude);
			bundle.putDouble("lng", mLongitute);
			// The list travels as a Serializable extra and is null if no venue load has finished
			// yet.
			bundle.putSerializable("venue_list", (Serializable) mVenueList);
			SystemUtils.launchActivity(this, MapOrderActivity.class, bundle);
		}
	}

	@Override
	public void onDateChooseEnd(String date, int[] status) {
		// The chosen date string is parsed with hyphen-separated year, unpadded month, day and
		// 24-hour hour, and the parsed instant is sent as epoch milliseconds in decimal text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd-HH");
		Date chooseDate = null;
		try {
			chooseDate = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mDatePickerStatus = status;  // save date picker status
		Bundle bundle = new Bundle();
		bundle.putString("time", String.valueOf(chooseDate.getTime()));
		bundle.putDouble("lat", mLatitude);
		bundle.putDouble("lng", mLongitute);
		SystemUtils.launchActivity(this, DateOrderActivity.class, bundle);
	}


	@Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
	      super.onItemClick(parent, item, view);
          // Only Venue items open the course list, which receives the venue plus the current
          // coordinates.
          if(item instanceof Venue){
              Bundle bundle = new Bundle();
              bundle.putSerializable("venue", (Venue)item);
              bundle.putDouble("lat", mLatitude);
              bundle.putDouble("lng", mLongitute);
              SystemUtils.launchActivity(this, CourseListActivity.class, bundle);    		  
          }
	}

	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		SharedPreferences sp = getSharedPreferences("im", Activity.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", sp.getString("httpuser", ""));
		params.put("offset", "0");
		requestLocation();
		params.put("lat", String.valueOf(mLatitude));
		params.put("lng", String.valueOf(mLongitute));
		Log.d(TAG, "buildLoadEventParam lat is " + mLatitude);
		Log.d(TAG, "buildLoadEventParam lng is " + mLongitute);
		return params;
	}
	

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving. On OK every registered ActivityPlugin
		// gets onBackPressed with no early exit, and the screen finishes only if none reports
		// handling it. An exception there also finishes the screen. Cancel just closes the dialog.
		mDialogExit = new SimpleDialog(this, 
				getString(R.string.dialog_exit), 
				new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == R.id.btn_ok){
                            mDialogExit.dismiss();
                            boolean bHandled = false;
                            try{
                                for(ActivityPlugin<?> ap : getPlugins(ActivityPlugin.class)){
                                    if(ap.onBackPressed()){
                                        bHandled = true;
                                    }
                                }
                                if(!bHandled){
                                    mActivityThis.finish();
                                }
                            }catch(Exception e){
                                finish();
                            }
                        }else if(v.getId() == R.id.btn_cancel ){
                            mDialogExit.dismiss();
                        }
                    }					
		        }
		);
		mDialogExit.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reports the session resume to Umeng analytics, paired with onPause. Each resume also
		// refreshes the coordinates from the cached fix or starts a location request.
		MobclickAgent.onResume(this);
		// reset date picker status
		requestLocation();
		mDatePickerStatus = null;
	}
	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Copies the cached fix into the fields. When there is none, it asks XLocationManager for one
	 * with this activity as listener, and the answer arrives in onGetLocationFinished.
	 */
	private void requestLocation(){
		AMapLocation lastKnownLocation = 
                XLocationManager.getLastKnownLocation();
        if(lastKnownLocation == null)
        	XLocationManager.requestGetLocation(this);
        else{
        	mLatitude = lastKnownLocation.getLatitude();
        	mLongitute = lastKnownLocation.getLongitude();
        }
	}

	@Override
	public void onGetLocationFinished(AMapLocation location, boolean bSuccess) {
		// A null location leaves the fields unchanged; bSuccess is not consulted, only whether a
		// location object came back.
		if(location != null){
			mLatitude = location.getLatitude();
			mLongitute = location.getLongitude();
			Log.d(TAG, "lat -> " + mLatitude);
			Log.d(TAG, "lnt -> " + mLongitute);
		}
		// One-shot reload for the case where creation had no cached fix, pushing a refresh with
		// freshly built parameters.
		if(mLoadAfterLocation && location != null){
			mLoadAfterLocation = false;
			mPullToRefreshPlugin.pushEventRefresh(QCEventCode.HTTP_GetVenueList, buildLoadEventParam(null));
		}
	}
	private void checkUpdate(){
		// Delegates to the shared UpdateManager instance.
		UpdateManager manager = UpdateManager.getInstance();
		manager.checkUpdate();
	}
}
