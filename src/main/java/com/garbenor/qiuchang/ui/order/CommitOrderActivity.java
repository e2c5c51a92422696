/*
 * Shows the order summary for a Course passed in the "course" extra and collects a team name and
 * contact number before handing off to PayActivity. onCreate listens for and pushes
 * LOCAL_CreateOrderDetail; when that event ends, the views are filled and the total price is
 * computed into mPrice. The commit button later passes that price on with the course and form
 * values. One click handler serves both the layout's buttons and the call dialog's ok and cancel
 * buttons, with mCourseTel and mSimpleDialog carrying state between them. The screen finishes
 * itself on LOCAL_MainActivityLaunched.
 */
package com.garbenor.qiuchang.ui.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.model.TimeRange;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.qiuchang.utils.QCUtils;
import com.garbenor.qiuchang.view.dialog.MapChooseDialog;
import com.garbenor.qiuchang.view.dialog.MapDialog;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CommitOrderActivity extends XBaseActivity implements View.OnClickListener{
	
	public static final String TAG = "CommitOrder";
	
    @ViewInject(id=R.id.iv_pic) ImageView mImageViewPic;
    @ViewInject(id=R.id.tv_course_name) TextView mTextViewCourseName;
    @ViewInject(id=R.id.tv_description) TextView mTextViewDesc;
    @ViewInject(id=R.id.tv_phone) TextView mTextViewPhone;
    @ViewInject(id=R.id.tv_addr) TextView mTextViewAddr;
    @ViewInject(id=R.id.tv_date) TextView mTextViewDate;
    @ViewInject(id=R.id.tv_type) TextView mTextViewType;
    @ViewInject(id=R.id.tv_refund) TextView mTextViewRefund;
    @ViewInject(id=R.id.tv_contact_phone) TextView mTextViewContact;
    @ViewInject(id=R.id.et_team) EditText mEditTextTeam;
    @ViewInject(id=R.id.tv_price) TextView mTextViewPrice;
    @ViewInject(id=R.id.ll_map,click="onClick") LinearLayout mLinearMap;
    @ViewInject(id=R.id.ll_call,click="onClick") LinearLayout mLinearCall;
    @ViewInject(id=R.id.btn_commit,click="onClick") Button mButtonCommit;
    
	private Course mCourse;
	
	/**
	 * Sum of all time-range prices as text, set in onEventRunEnd and sent to PayActivity.
	 */
	private String mPrice;
	private String mTeamName;
	private String mContactNumber;
	/**
	 * Phone number captured when the call row is tapped, dialed only if the dialog's ok button is
	 * pressed.
	 */
	private String mCourseTel;       
	
	private SimpleDialog mSimpleDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		initView();
		mCourse = (Course)getIntent().getExtras().get("course");
		addAndManageEventListener(QCEventCode.LOCAL_CreateOrderDetail);
		addAndManageEventListener(QCEventCode.LOCAL_MainActivityLaunched);
		pushEvent(QCEventCode.LOCAL_CreateOrderDetail);
	}
	
	private void initView(){
		// Focus goes to the image first so the team field does not take it at start; the contact
		// number is prefilled from the "user" entry of the "im" preferences, or left empty if
		// missing.
		mImageViewPic.requestFocus();
		
		SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
		String phone = sp.getString("user", "");
		mTextViewContact.setText(phone);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		attribute.mTitleTextStringId = R.string.commit_title;
		attribute.mActivityLayoutId = R.layout.activity_commit_order;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_call){
			if(QCUtils.isNetworkAvaliable(this)){
				mCourseTel = mCourse.phone;
				// This activity is passed as the dialog's listener, which is how btn_ok and
				// btn_cancel below reach onClick.
				mSimpleDialog = new SimpleDialog(this, getString(R.string.dialog_gym_call), this);
				mSimpleDialog.show();
			}
		}else if(v.getId() == R.id.ll_map){
			if(QCUtils.isNetworkAvaliable(this)){
				callMap();
			}
		}else if(v.getId() == R.id.btn_commit){
			// commit order
			mTeamName = mEditTextTeam.getText().toString().trim();
			mContactNumber = mTextViewContact.getText().toString();
			if(TextUtils.isEmpty(mTeamName)){
				mToastManager.show(getString(R.string.toast_null_team_commit));
			}else if(TextUtils.isEmpty(mContactNumber)){
				mToastManager.show(getString(R.string.toast_null_number_commit));
			}else if(mContactNumber.trim().length() < 11){
				// Any number shorter than 11 characters after trimming is rejected: "1380013"
				// fails, while an 11-character entry passes.
				mToastManager.show(getString(R.string.reg_toast_phone_illegal));
			}else{
				// These keys, including the fixed "type" of "order_course", are what PayActivity
				// receives.
				Bundle data = new Bundle();
                data.putSerializable("course", mCourse);
                data.putString("price", mPrice);
                data.putString("team_name", mTeamName);
                data.putString("contact_number", mContactNumber);
                data.putString("type", "order_course");
    			SystemUtils.launchActivity(this, PayActivity.class, data);
			}
		}else if(v.getId() == R.id.btn_cancel){
			mSimpleDialog.dismiss();
		}else if(v.getId() == R.id.btn_ok){
			// Dismisses the dialog before dialing; ACTION_DIAL only fills the number into the
			// dialer, and the user still starts the call.
			mSimpleDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mCourseTel));
			startActivity(intent);
		}
	}
	
	private void callMap(){
		// Latitude and longitude are stored as strings on the course, so a value that is not a
		// number throws NumberFormatException here.
		double desLat = Double.valueOf(mCourse.lat);
		double desLng = Double.valueOf(mCourse.lng);
        String desc = mCourse.address;
		
		// intents and simpleList grow together, one entry for each map intent that queryAppInfo
		// accepts.
		ArrayList<Intent> intents = new ArrayList<Intent>();
		List<Map<String,Object>> simpleList = new ArrayList<Map<String,Object>>();
		
		Intent intentGaode = QCUtils.getGaodeIntent(desLat, desLng, desc);
		if (QCUtils.queryAppInfo(intentGaode, this) == true) {
			intents.add(intentGaode);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", R.drawable.tour_app_gaode);
			map.put("name", getString(R.string.map_amap));
			simpleList.add(map);
		}

		Intent intentBaidu = QCUtils.getBaiduIntent(desLat, desLng, desc);
		if (QCUtils.queryAppInfo(intentBaidu, this) == true) {
			intents.add(intentBaidu);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", R.drawable.tour_app_baidu);
			map.put("name", getString(R.string.map_baidu));
			simpleList.add(map);
		}
		
		// With no accepted map intent, a generic geo URI such as "geo:31.2,121.5" is tried, and
		// MapDialog is shown only if nothing handles that either; one intent is launched directly,
		// and two go to MapChooseDialog.
		if (intents.size() == 0) {
			Uri mUri = Uri.parse("geo:" + desLat + "," + desLng);
			Intent it = new Intent(Intent.ACTION_VIEW, mUri);
			if (QCUtils.queryAppInfo(it, this)) {
				startActivity(it);
			} else {
				new MapDialog(this).show();
			}
		} else if (intents.size() == 1) {
			startActivity(intents.get(0));
		} else if (intents.size() > 1 && simpleList.size() > 1) {
			new MapChooseDialog(this, intents).show();
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.getEventCode() == QCEventCode.LOCAL_CreateOrderDetail){
			mTextViewCourseName.setText(mCourse.name);
			// An empty image list passes null together with the default banner resource.
			XApplication.setBitmap(mImageViewPic, mCourse.image.size()==0?null:mCourse.image.get(0), R.drawable.default_banner_image);
			mTextViewDesc.setText(mCourse.intro);
			mTextViewPhone.setText(mCourse.phone);
			mTextViewAddr.setText(mCourse.address);
			mTextViewType.setText(mCourse.type);
			List<TimeRange> timeRanges = mCourse.time_range;
			
			StringBuffer date = new StringBuffer();
			BigDecimal priceSum = BigDecimal.ZERO;
			// Assumes at least one time range. The first line holds the date plus start~end, and
			// each later range adds a line with only start~end.
			date.append(DateFormatUtils.getYearMonthDay(timeRanges.get(0).start_time) + " ");
			date.append(DateFormatUtils.getHourMinute(timeRanges.get(0).start_time) + "~");
			date.append(DateFormatUtils.getHourMinute(timeRanges.get(0).end_time));
			// Prices are summed as BigDecimal from trimmed strings so decimal values add exactly:
			// ranges "100" and "50.5" give 150.5.
			priceSum = priceSum.add(new BigDecimal(timeRanges.get(0).price.trim()));
			for(int i=1; i<timeRanges.size(); i++){
				date.append("\n");
				date.append(DateFormatUtils.getHourMinute(timeRanges.get(i).start_time) + "~");
				date.append(DateFormatUtils.getHourMinute(timeRanges.get(i).end_time));
				priceSum = priceSum.add(new BigDecimal(timeRanges.get(i).price.trim()));
			}
			// Converting through doubleValue then String.valueOf always adds a decimal part, so a
			// sum of 150 becomes "150.0".
			mPrice = String.valueOf(priceSum.doubleValue());
			mTextViewDate.setText(date.toString());
			
			mTextViewPrice.setText("￥"+mPrice);
			// The refund note states the course's time_limit as a number of hours before the
			// booked time.
			mTextViewRefund.setText("距离预定时间"+mCourse.time_limit+"小时内将不能退款");
		}
		// Closes this screen when the main activity is launched, so it does not stay behind it.
		if(QCEventCode.LOCAL_MainActivityLaunched == event.getEventCode()){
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
