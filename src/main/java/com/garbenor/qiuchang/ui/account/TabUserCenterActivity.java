/*
 * Builds the user-center tab as a list of six fixed rows, each with icon, label and, for one row,
 * the stored phone number, and routes row taps to other account screens or confirmation dialogs.
 * On creation it also requests the customer-service number over HTTP, caching it in preferences
 * and falling back to the cached value when the request fails; the call dialog dials that number.
 * The back key asks for confirmation before finishing, and a login-launched event closes the tab.
 */
package com.garbenor.qiuchang.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.adapter.AccountItemAdapter;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.ui.my.MyOrderListActivity;
import com.garbenor.qiuchang.ui.notice.NoticeListActivity;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabUserCenterActivity extends PullToRefreshActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

	/**
	 * Created at field initialization and refilled each time onCreateAdapter runs.
	 */
	protected AccountItemAdapter 	mAccountItemAdapter = new AccountItemAdapter(this);
	private SimpleDialog 			mDialogExit;
	/**
	 * Shared by the call and logout dialogs; onClick tells them apart by their content text.
	 */
	protected SimpleDialog			mSimpleDialog;
	private Activity 				mActivityThis = this;
	
	private String 					mPhone;
	private String					mServicePhone;
	private static final String		NULLVALUE = "";
	
	/**
	 * ICONS, ITEMLABEL and the content array in onCreateAdapter are parallel by index; the loop
	 * runs over ITEMLABEL's length, so the other two need at least as many entries.
	 */
	private int[] 			ICONS = {R.drawable.gen_order,R.drawable.gen_call,R.drawable.gen_account,
									 R.drawable.gen_feedback,R.drawable.gen_exit,R.drawable.remind};
	private int[] 			ITEMLABEL = {R.string.title_my_order,R.string.bind_phone,R.string.chang_pwd,
										 R.string.feedback,R.string.logout,R.string.about};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the phone before super.onCreate, so it is already set if the base class builds the
		// adapter during creation.
		initDate();
		super.onCreate(savedInstanceState);
		
		disableRefresh();
		initView();
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_ServiceCall, new GetPhoneRunner());
		addAndManageEventListener(QCEventCode.LoginActivityLaunched);
		
		pushEvent(QCEventCode.HTTP_ServiceCall);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.tab_user_center;
		ba.mActivityLayoutId = R.layout.activity_user_center;
	}
	
	private void initView(){
		addImageButtonInTitleRight(R.drawable.top_me);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		
		SystemUtils.launchActivity(this, NoticeListActivity.class);
	}

	private void initDate(){
		SharedPreferences sp = XApplication.getApplication().getSharedPreferences("im", MODE_PRIVATE);
		mPhone = sp.getString("user", "");
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		List<AccountItem> list = new ArrayList<AccountItem>();
		
		// Only the second row, index 1, shows the phone; the others get empty text.
		String ITEMCONTENT[] = {NULLVALUE,mPhone,NULLVALUE,NULLVALUE,NULLVALUE,NULLVALUE};
		for(int i=0;i<ITEMLABEL.length;i++){
			AccountItem item = new AccountItem();
			item.mIconId = ICONS[i];
			item.mItemName = getString(ITEMLABEL[i]);
			item.mPhone = ITEMCONTENT[i];
			
			list.add(item);
		}

		mAccountItemAdapter.replaceAll(list);
		return mAccountItemAdapter;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_cancel){
			mSimpleDialog.dismiss();
		}else if(v.getId() == R.id.btn_ok){
			mSimpleDialog.dismiss();
			
			// Compares the dialog's text with the two resource strings to decide whether to dial
			// or sign out; any other text only dismisses.
			if(mSimpleDialog.mContent.equals(getString(R.string.dialog_call))){
				launchCall(); 
			}else if(mSimpleDialog.mContent.equals(getString(R.string.dialog_logout))){
				QCApplication.loginOut();
				MobclickAgent.onProfileSignOff();
				SystemUtils.launchActivity(this, BeforeLoginActivity.class);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 1 to 6 map to the screens and dialogs below; any other position, including 0,
		// does nothing.
		switch(position){
		case 1:
			SystemUtils.launchActivity(this, MyOrderListActivity.class);
			break;
		case 2:
			SystemUtils.launchActivity(this, BindPhoneActivity.class);
			break;
		case 3:
			SystemUtils.launchActivity(this, ChangePwdActivity.class);
			break;
		case 4:
			mSimpleDialog = new SimpleDialog(this,getString(R.string.dialog_call),this);
			mSimpleDialog.show();
			break;
		case 5:
			mSimpleDialog = new SimpleDialog(this,getString(R.string.dialog_logout),this);
			mSimpleDialog.show();
			break;
		case 6:
			SystemUtils.launchActivity(this, AboutActivity.class);
			break;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		
		// Finishes this tab when the login screen is launched, whatever the event's success state.
		if(event.getEventCode() == QCEventCode.LoginActivityLaunched){
			finish();
		}
		
		if(event.isSuccess()){
			if(event.getEventCode() == QCEventCode.HTTP_ServiceCall){
				// The runner adds the "phone" value from the JSON reply as an Object; this cast
				// assumes it is a string.
				mServicePhone = (String) event.getReturnParamAtIndex(0);
				
				SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("service_phone", mServicePhone);
				editor.commit();
			}
		}else{
			if(event.getEventCode() == QCEventCode.HTTP_ServiceCall){
				// On failure the last cached number is used, or an empty string if none was ever
				// stored.
				mServicePhone = getSharedPreferences("im", MODE_PRIVATE).getString("service_phone", "");
			}
		}
	}
	
	private void launchCall(){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mServicePhone));
		startActivity(intent);
	}
	
	/**
	 * Inner class so it can read the user id from this activity's preferences; it posts that id to
	 * the phone endpoint and returns the "phone" field only when "ok" is true.
	 */
	public class GetPhoneRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			SharedPreferences sp = TabUserCenterActivity.this.getSharedPreferences("im", MODE_PRIVATE);
			String user_id = sp.getString("httpuser", "");
			
			RequestParams params = new RequestParams();
			params.put("user_id", user_id);
			
			JSONObject jo = doPost(event, "/phone/get", params);
			if(jo.getBoolean("ok")){
				event.setSuccess(true);
				event.addReturnParam(jo.get("phone"));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		mDialogExit = new SimpleDialog(this,getString(R.string.dialog_exit),
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_ok){
					mDialogExit.dismiss();
					boolean bHandled = false;
					
					try{
						// Every plugin is asked in turn, even after one reports handling; the
						// activity finishes only if none handled it, and any exception during the
						// loop finishes it directly.
						for(ActivityPlugin<?> ap : getPlugins(ActivityPlugin.class)){
							if(ap.onBackPressed()){
								bHandled = true;
							}
						}
						
						if(!bHandled)
							mActivityThis.finish();
					}catch(Exception e){
						finish();
					}
				}else if(v.getId() == R.id.btn_cancel){
					mDialogExit.dismiss();
				}
			}
		});
		mDialogExit.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume and pause to the Umeng analytics agent, paired with onPause
		// below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
