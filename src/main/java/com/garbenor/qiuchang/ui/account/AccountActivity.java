/*
 * Shows the account screen as a fixed four-row list of bind phone, change password, feedback and
 * logout. At creation it fetches the customer service number over HTTP, then dials it or logs out
 * after a confirmation dialog. The user phone and service number come from the "im"
 * SharedPreferences. A successful fetch caches the number under "service_phone", and a failed one
 * reads that cache back. One SimpleDialog field serves both confirmations, and onClick tells them
 * apart by their content text. The screen finishes itself once the login screen reports it has
 * launched.
 */
package com.garbenor.qiuchang.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.loopj.android.http.RequestParams;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activity.BeforeLoginActivity;
import com.garbenor.qiuchang.adapter.AccountItemAdapter;
import com.garbenor.qiuchang.http.XHttpRunner;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 账户页面
 */
public class AccountActivity extends PullToRefreshActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	//Adapter
	protected AccountItemAdapter mAccountItemAdapter = new AccountItemAdapter(this);
	/**
	 * Holds whichever confirmation dialog was shown last. onClick dereferences it, so it must be
	 * set before any dialog button can fire.
	 */
	protected SimpleDialog mSimpleDialog;
	
	private String mPhone;
	/**
	 * Stays null until the service call ends, and becomes "" if the fetch fails and nothing was
	 * cached.
	 */
	private String mServicePhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that mPhone is already set if the base class builds the
		// adapter during its own creation.
		initDate();
		super.onCreate(savedInstanceState);
		
		// Refresh is turned off because the list content is fixed.
		disableRefresh();
		
		mEventManager.registerEventRunner(QCEventCode.HTTP_ServiceCall, new GetPhoneRunner());
		
		this.addAndManageEventListener(QCEventCode.LoginActivityLaunched);
		
		// Pushes the service-number request right after its runner is registered; the result
		// arrives in onEventRunEnd.
		super.pushEvent(QCEventCode.HTTP_ServiceCall);
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.account_title;
		ba.mActivityLayoutId = R.layout.activity_account;
	}
	
	private void initDate(){
		mPhone = XApplication.getApplication().getSharedPreferences("im", Context.MODE_PRIVATE).getString("user", "");
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		int[] icons = {R.drawable.gen_call,R.drawable.gen_account,R.drawable.gen_feedback,R.drawable.gen_exit};
		String[] leftText = { getString(R.string.bind_phone), getString(R.string.chang_pwd), 
		getString(R.string.feedback), getString(R.string.logout)};
		String[] rightText = {mPhone,"","",""};
	
		List<AccountItem> list = new ArrayList<AccountItem>();
		// Exactly four rows, one per index of the parallel arrays. Only the first row shows a
		// right-hand text: the stored phone, or "" if none is stored.
		for(int i=0;i<4;i++){
			AccountItem accItem= new AccountItem();
			accItem.mIconId = icons[i];
			accItem.mItemName = leftText[i];
			accItem.mPhone = rightText[i];
			
			list.add(accItem);
		}
		
		mAccountItemAdapter.replaceAll(list);
		
		return mAccountItemAdapter;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_cancel){
			mSimpleDialog.dismiss();
		}else if(v.getId()==R.id.btn_ok){
			mSimpleDialog.dismiss();
			// The dialog is identified by comparing its text with the resource strings, so these
			// checks must use the same resources as the constructors in onItemClick.
			if(mSimpleDialog.mContent.equals(getString(R.string.dialog_call))){
				launchCall();
			}else if(mSimpleDialog.mContent.equals(getString(R.string.dialog_logout))){
				QCApplication.loginOut();
				SystemUtils.launchActivity(this, BeforeLoginActivity.class);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Cases run from 1 to 4 while the adapter holds rows 0 to 3. Position 0 and any other
		// value do nothing.
		switch (position) {
			case 1://绑定手机号
				SystemUtils.launchActivity(AccountActivity.this, BindPhoneActivity.class);
				break;
			case 2://修改密码
				SystemUtils.launchActivity(AccountActivity.this, ChangePwdActivity.class);
				break;
			case 3://客服电话
				mSimpleDialog = new SimpleDialog(this, getString(R.string.dialog_call), this);
				mSimpleDialog.show();
				break;
				
			case 4://退出账号
				mSimpleDialog = new SimpleDialog(this, getString(R.string.dialog_logout), this);
				mSimpleDialog.show();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// 在登录界面启动之后关闭当前界面
		if (event.getEventCode() == QCEventCode.LoginActivityLaunched) {
			this.finish();
		}
		// On failure the cached number is used instead, so a later dial still gets the last
		// fetched value.
		if (event.isSuccess()) {
			if(event.getEventCode() == QCEventCode.HTTP_ServiceCall){
				mServicePhone = (String) event.getReturnParamAtIndex(0);
				
				SharedPreferences sp = getSharedPreferences("im", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("service_phone", mServicePhone);
				
				editor.commit();
			}
		}else{
			if(event.getEventCode() == QCEventCode.HTTP_ServiceCall){
				SharedPreferences sp = getSharedPreferences("im", Context.MODE_PRIVATE);
				mServicePhone = sp.getString("service_phone", "");
			}
		}
	}
	
	private void launchCall() {

		// With an empty mServicePhone, the dialer opens with "tel:" and no number.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ mServicePhone));

		startActivity(intent);
	}
	
	public class GetPhoneRunner extends XHttpRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String user_id = null;
			SharedPreferences sp = AccountActivity.this.getSharedPreferences("im", Context.MODE_PRIVATE);
			// Defaults to "" when no HTTP user id is stored.
			user_id = sp.getString("httpuser", "");
			
			RequestParams params = new RequestParams();
			params.put("user_id", user_id);
			
			JSONObject jo = doPost(event, "/phone/get", params);
			// When "ok" is false, the event is not marked successful here. A missing "ok" key
			// makes getBoolean throw.
			if(jo.getBoolean("ok")){
				event.setSuccess(true);
				event.addReturnParam(jo.get("phone"));
			}
		}
		
	}

}
