/*
 * Shows the about screen and, when the management button is tapped, opens an administration web
 * page in an external viewer. The layout, title and back button are set through the base attribute
 * hook, and the injected button routes its clicks to onClick.
 */
package com.garbenor.qiuchang.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.XBaseActivity;
import com.garbenor.extention.server.ServerUrlManager;
import com.garbenor.qiuchang.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AboutActivity extends XBaseActivity implements View.OnClickListener{

	public static final String TAG = "About";
	
	@ViewInject(id = R.id.btn_management, click = "onClick")
	Button	 mButtonManage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.about;
		ba.mActivityLayoutId = R.layout.activity_about;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_management){
			// The fixed URL is passed through ServerUrlManager.rewrite before parsing, so the
			// address actually opened depends on that rewrite.
			Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(ServerUrlManager.rewrite("http://203.0.113.10/admin/")));
			startActivity(intent);
		}
	}
}
