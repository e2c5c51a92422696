/*
 * Collects a team name, contact and phone number for the tournament passed in the "tournament"
 * extra, and shows that tournament's name, address, date range and price. Submitting runs as a
 * chain of events: onClick validates the inputs and pushes HTTP_CheckTeamName, and its result in
 * onEventRunEnd pushes HTTP_CheckEnrolled. That second result opens either
 * TournamentCenterActivity or PayActivity. The two nested runners do the posts and return the JSON
 * reply as the event's first return parameter. After opening the payment screen the activity stays
 * open until a LOCAL_CloseEnrollActivity event arrives.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.ui.order.PayActivity;
import com.garbenor.qiuchang.utils.DateFormatUtils;
import com.garbenor.utils.SystemUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SubTabEnrollActivity extends XBaseActivity {

	public final static String TAG = "SubTabEnro";
	public final static String TAB_NAME = "enroll";
	
	@ViewInject(click="onClick",id=R.id.et_team)													// 输入战队名称
	EditText mEditTextTeam;
	@ViewInject(click="onClick",id=R.id.et_contact)											// 输入联系人
	EditText mEditTextContact;
	@ViewInject(click="onClick",id=R.id.et_phone)												// 输入手机号
	EditText mEditTextPhone;
	@ViewInject(click="onClick",id=R.id.btn_commit_enroll)									// 点击提交
	Button mButtonCommitEnroll;
	@ViewInject(id=R.id.ll_root)																					// 根布局
	LinearLayout mLinearLayout;
	@ViewInject(id=R.id.scroll) 																				// scrollView
	ScrollView mScrollView;
	@ViewInject(id=R.id.tv_tournament)																// 赛事标题
	TextView mTextViewTournament;
	@ViewInject(id=R.id.tv_tour_date)																	// 赛事日期
	TextView mTextViewDate;
	@ViewInject(id=R.id.tv_tour_addr)																	// 赛事地点
	TextView mTextViewAddr;
	@ViewInject(id=R.id.tv_tour_money)																// 赛事费用
	TextView mTextViewMoney;
	@ViewInject(click="onClick",id=R.id.iv_check)													// 赛事协议
	ImageView mImageViewCheck;
	@ViewInject(id=R.id.ll_input_scope)
	LinearLayout mLinearLayoutInputScope;																// 比赛详情的input作用域
	@ViewInject(id=R.id.fl_trigger)
	FrameLayout mFrameLayoutTrigger;
	
	
	private boolean mCheckedFlag = false;																			// 指示协议是否被check		
	
	private Tournament mTournament;																						// 赛事对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getBundle must run before updateUI, which reads mTournament, and initView must run
		// before any injected view field is used, because those fields stay null until the
		// injection call.
		getBundle();
		initView();
		
		addAndManageEventListener(QCEventCode.LOCAL_CloseEnrollActivity);									// 关闭当前Activity事件
		// The runners are registered here so that the pushEvent calls in onClick and onEventRunEnd
		// find a handler for their codes; the close code is only listened for and has no runner.
		mEventManager.registerEventRunner(QCEventCode.HTTP_CheckEnrolled, new CheckEnrolldRunner());// 确定是否已报名
		mEventManager.registerEventRunner(QCEventCode.HTTP_CheckTeamName, new CheckTeamName());		// 检验战队名是否合法
		updateUI();
	}
	
	/**
	 * 获取传过来的参数
	 */
	private void getBundle() {
		Bundle b = getIntent().getExtras();
		
		if (b != null) {
			Tournament t = (Tournament) b.getSerializable("tournament");
			if (t != null) {
				mTournament = t;
			} else {
				Log.d(TAG, "getBundle tournament 参数未获取");
			}
		} else {
			Log.d(TAG, "getBundle tournament 参数未获取");
		}
	}
	
	private void initView() {
		// Assigns each @ViewInject field from its id and routes the annotated clicks to onClick.
		FinalActivity.initInjectedView(this);
		mTextViewTournament.requestFocus();																				// 首先获取焦点
		
	}
	
	/**
	 * 更新Activity中所有的UI
	 */
	private void updateUI() {
		mTextViewTournament.setText(mTournament.name);														// 标题
		mTextViewAddr.setText(mTournament.address);																	// 地址
		String start_date = DateFormatUtils.getYearMonthDay_en(mTournament.start_time);	// 开始和结束日期
		String end_date = DateFormatUtils.getYearMonthDay_en(mTournament.end_time);
		Log.d(TAG, "updateUI start_date -> " + start_date);
		Log.d(TAG, "updateUI end_date -> " + end_date);
		
		mTextViewDate.setText(new StringBuilder(String.valueOf(start_date)).append("至").append(end_date).toString());
		mTextViewMoney.setText(mTournament.apply_price);
		
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_sub_tab_enroll;
		ba.mTitleTextStringId = R.string.sub_tab_enroll;
	}

	/**
	 * One click handler serves the checkbox image, the three text fields and the submit button;
	 * clicks on the text fields match neither branch and do nothing.
	 */
	public void onClick(View view) {
		int id = view.getId();
		
		if (R.id.iv_check == id) {
			// Flips the agreement flag and swaps the image to match; submit is refused until the
			// flag is true.
			if (mCheckedFlag) {
				mImageViewCheck.setImageResource(R.drawable.gen_check_s);
				mCheckedFlag = false;
			} else {
				mImageViewCheck.setImageResource(R.drawable.gen_checked_s);
				mCheckedFlag = true;
			}
		} else if (R.id.btn_commit_enroll == id) {
			String team = mEditTextTeam.getText().toString().trim();
			String contact = mEditTextContact.getText().toString().trim();
			String phone = mEditTextPhone.getText().toString().trim();
			// Checks run in the order team, contact, phone, agreement, and the first failure shows
			// its toast and stops; checkPhone shows its own toast, so nothing is added here when
			// it returns false.
			if (TextUtils.isEmpty(team)) {
				mToastManager.show(R.string.toast_null_team_commit);
			} else if (TextUtils.isEmpty(contact)) {
				mToastManager.show(R.string.toast_null_contact_commit);
			} else if (checkPhone()){
				if (!mCheckedFlag) {
					mToastManager.show(R.string.toast_declaration_argee);
				} else {
					//  checkTeamName or isJoined
					String user_id = getSharedPreferences("im", 0).getString("httpuser", "");
					
					RequestParams params = new RequestParams();
					params.put("user_id", user_id);
					params.put("race_id", mTournament.getId());
					params.put("teamname", team);
					
					pushEvent(QCEventCode.HTTP_CheckTeamName, params);
				}
			}
		} 
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Every view in the window shares this window token, so using the contact field hides the
		// keyboard whichever field has focus.
		IBinder binder = mEditTextContact.getWindowToken();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binder, 0);
	}
	
	/**
	 * 电话检查
	 * @return
	 */
	private boolean checkPhone() {
		String phone = mEditTextPhone.getText().toString();
		boolean isPhone = false;
		// The pattern takes 1, then one of 3, 4, 5, 7 or 8, then nine digits, which is eleven
		// digits in all; for example "13812345678" passes, while "12812345678" fails on the second
		// digit.
		String expression = "^1(3|5|7|8|4)\\d{9}"; 
		Pattern pattern = Pattern.compile(expression);
		Matcher phoneMatcher = pattern.matcher(phone.trim());
		// This empty test uses the untrimmed text, so input made only of spaces skips this toast
		// and gets the invalid-phone toast below.
		if (TextUtils.isEmpty(phone)) {
			mToastManager.show(getString(R.string.toast_null_number_commit));
			return isPhone;
		}
		if (phone.trim().length() != 11 || !phoneMatcher.matches()) {
			mToastManager.show(getString(R.string.toast_invalid_phone));
			return isPhone;
		}
		isPhone = true;
		return isPhone;
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		if (event.isSuccess()) {
			//  战队名称验证通过开始验证是否已经参加过比赛
			if (QCEventCode.HTTP_CheckTeamName == code) {
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);
				// Defaults to false, so a reply without a readable is_allow is treated as a taken
				// name and the chain stops with the repeat toast.
				boolean is_allow = false;
				try {
					is_allow = jo.getBoolean("is_allow");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (is_allow) {
					// 战队名称可用,检查是否已报名
					String user_id = getSharedPreferences("im", 0).getString("httpuser", "");
					
					RequestParams params = new RequestParams();
					params.put("user_id", user_id);
					params.put("race_id", mTournament.getId());
					pushEvent(QCEventCode.HTTP_CheckEnrolled, params);
				} else {
					// 战队名称重复,通知重新修改
					mToastManager.show(R.string.toast_teamname_repeat);
				}
			// 验证是否参加过的状态
			} else if (QCEventCode.HTTP_CheckEnrolled == code) {
				JSONObject jo = (JSONObject) event.getReturnParamAtIndex(0);
				
				// Defaults to true, so an unreadable reply sends the user to the detail tab
				// instead of to payment.
				boolean is_join = true;
				try {
					is_join = jo.getBoolean("is_join");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (is_join) {
					// 已经参赛过
					mTournament.is_join = true;
					Bundle b = new Bundle();
					b.putSerializable("tournament", mTournament);
					b.putString("tab", "detail");
					SystemUtils.launchActivity(this, TournamentCenterActivity.class, b);
					finish();
				} else {
					// 没有参赛过
					String team = mEditTextTeam.getText().toString().trim();
					String contact = mEditTextContact.getText().toString().trim();
					String phone = mEditTextPhone.getText().toString().trim();
					
					Bundle b = new Bundle();
					b.putSerializable("tournament", mTournament);
					b.putString("team", team);
					b.putString("contact", contact);
					b.putString("phone", phone);
					b.putString("type", "join_tournament");
					SystemUtils.launchActivity(this, PayActivity.class, b);
				}
			}
			
		}
		
		if (QCEventCode.LOCAL_CloseEnrollActivity == code) {
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	/**
	 * Posts the request parameters from the event to /race/isjoin; onEventRunEnd reads is_join
	 * from the reply.
	 */
	private static class CheckEnrolldRunner extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams) event.getParamAtIndex(0);
			JSONObject jo = doPost(event, "/race/isjoin", params);
			
			// Success is set only after doPost returns; if doPost throws, onEventRun exits before
			// this line.
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}
	
	/**
	 *  战队名称检测
	 */
	private static class CheckTeamName extends XHttpRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			RequestParams params = (RequestParams) event.getParamAtIndex(0);

			// The reply's is_allow field decides whether onEventRunEnd goes on to the enrollment
			// check.
			JSONObject jo = doPost(event, "/race/checkteamname", params);
			
			event.setSuccess(true);
			event.addReturnParam(jo);
		}
	}

}
