/*
 * Builds an update offer from intent extras. On confirm it either installs the apk already at the
 * download path or posts a download event that UpdateManager handles, and either button then
 * closes the screen.
 */
package com.garbenor.qiuchang.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.qiuchang.R;

/**
 * Shows a new version (extra "data") with "later" and "update". With "apk_valid" the downloaded
 * apk is installed; otherwise the download starts and UpdateManager reopens this screen when it
 * ends. A forced update has no "later".
 */
public class UpdateNotifyActivity extends Activity implements View.OnClickListener {
	private UpdateManager.UpdateVersionProtocol mVersion;
	private boolean mApkValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xdialog_simple);
		// The data extra is required, since the title and content lines below call into it.
		mVersion = (UpdateManager.UpdateVersionProtocol) getIntent().getSerializableExtra("data");
		// Defaults to false, so a missing flag means the update is downloaded first.
		mApkValid = getIntent().getBooleanExtra("apk_valid", false);
		((TextView) findViewById(R.id.tv_title)).setText(mVersion.getTitle());
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.update_version, mVersion.getVersion())
				+ "\n" + mVersion.getContent());
		Button ok = (Button) findViewById(R.id.btn_ok);
		// The label matches the action onClick takes for the same flag.
		ok.setText(mApkValid ? R.string.update_install : R.string.update_download);
		ok.setOnClickListener(this);
		Button later = (Button) findViewById(R.id.btn_cancel);
		later.setText(R.string.update_later);
		later.setOnClickListener(this);
		// With later gone and back ignored in onBackPressed, the ok button is the only way out of
		// a forced update.
		if(mVersion.isMust()){
			later.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_ok){
			UpdateManager um = UpdateManager.getInstance();
			if(mApkValid){
				UpdateManager.install(this, um.getDownloadPath(mVersion));
			}else{
				// Both branches use the same getDownloadPath, so the install reads from the place
				// where a download writes; the event carries the manager, the version's url and
				// that path.
				AndroidEventManager.getInstance().pushEventEx(UpdateManager.HTTP_DownloadApk, um,
						mVersion.getUrl(), um.getDownloadPath(mVersion));
			}
		}
		// Runs after either button, so a forced update's screen also closes once the user
		// confirms.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The null check keeps back working if the version never loaded.
		if(mVersion != null && mVersion.isMust()){
			return;
		}
		super.onBackPressed();
	}
}
