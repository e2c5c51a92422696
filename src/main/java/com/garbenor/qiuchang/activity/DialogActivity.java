package com.garbenor.qiuchang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbenor.qiuchang.QCApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.utils.SystemUtils;

/**
 * Dialog-styled screen telling the user the account was signed in elsewhere (extra
 * "error_content"). OK signs out and goes back to the pre-login screen, which closes the main
 * screen.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdialog_simple);
		findViewById(R.id.tv_title).setVisibility(View.GONE);
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("error_content"));
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		QCApplication.loginOut();
		SystemUtils.launchActivity(this, BeforeLoginActivity.class);
		finish();
	}
}
