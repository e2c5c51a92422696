/*
 * Singleton that drives app updates. It runs a version check, decides whether to show
 * UpdateNotifyActivity or download the APK, and installs a downloaded archive. The first activity
 * creation starts one automatic check. onEventRunEnd then handles the check result, and a
 * successful download reopens the notice with apk_valid true. The shared fields mVersionInfo and
 * mIsAutoCheck carry state from the most recent check into the event callbacks.
 */
package com.garbenor.qiuchang.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.HttpDownloadRunner;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.io.Serializable;

public class UpdateManager implements EventManager.OnEventListener,
		ActivityCreateListener {
	public static final String TAG = "UpdateManag";

	public static final int HTTP_DownloadApk = EventCode.generateEventCode();
	public static final int HTTP_CheckVersion = EventCode.generateEventCode();

	/**
	 * Created eagerly, so the constructor's registrations happen when the class loads.
	 */
	private static UpdateManager sInstance = new UpdateManager();

	private AndroidEventManager mEventManager = AndroidEventManager
			.getInstance();
	private UpdateVersionProtocol mVersionInfo;

	private boolean mCheckWhenForceground = true;
	/**
	 * Defaults to false; while false, an automatic check never starts a download by itself.
	 */
	private boolean mAutoDownloadWhenWifi = false;
	private boolean mHasCheckWhenActivityCreate;
	private boolean mIsAutoCheck;

	public static UpdateManager getInstance() {
		return sInstance;
	}

	private UpdateManager() {
		//设置Update事件
		mEventManager.registerEventRunner(HTTP_DownloadApk, new HttpDownloadRunner());
		// 设置应用程序在前台时执行的操作
		mEventManager.addEventListener(EventCode.AppForceground, this);
		
	}

	public void setCheckWhenForceground(boolean bCheck) {
		mCheckWhenForceground = bCheck;
	}


	public boolean checkUpdate() {
		return checkUpdate(false);
	}
	
	/**
	 * mIsAutoCheck keeps only the latest call's mode, which onEventRunEnd reads later. If a
	 * download is already running and version info is known, no new check is pushed; the notice is
	 * shown and false is returned. Otherwise a check is pushed and true is returned.
	 */
	private boolean checkUpdate(boolean bAuto) {
		boolean result = true;
		mIsAutoCheck = bAuto;
		if (mEventManager.hasEventRunning(HTTP_DownloadApk)) {
			if (mVersionInfo == null) {
				mEventManager.pushEventEx(HTTP_CheckVersion, this);
			} else {
				startUpdateNotifyActivity(mVersionInfo);
				result = false;
			}
		} else {
			mEventManager.pushEventEx(HTTP_CheckVersion, this);
		}
		return result;
	}

	@Override
	public void onActivityCreate(BaseActivity activity) {
		// Only the first activity creation triggers the automatic check.
		if (!mHasCheckWhenActivityCreate) {
			mHasCheckWhenActivityCreate = true;
			checkUpdate(true);
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();
		if(code == HTTP_CheckVersion){
			Log.d(TAG, "onEventRunEnd CheckVersion is do");
			if(event.isSuccess()){
				UpdateVersionProtocol vp = event.findReturnParam(
						UpdateVersionProtocol.class);
				Log.d(TAG, "onEventRunEnd Update Info is " + ((UpdateInfo)vp).toString());
				mVersionInfo = vp;
				if(vp.isUpdate()){
					// Manual checks and forced updates always show the notice. An automatic,
					// non-forced update shows it at once if a matching APK already sits at the
					// download path. Otherwise it downloads on Wi-Fi when auto-download is on, and
					// shows the notice in every other case.
					if(mIsAutoCheck && !vp.isMust()){
						if(isApkValid(getDownloadPath(vp), vp)){
							startUpdateNotifyActivity(vp);
						}else{
							if(mAutoDownloadWhenWifi){
								if(SystemUtils.isWifi(XApplication.getApplication())){
									mEventManager.pushEventEx(HTTP_DownloadApk, this, vp.getUrl(),getDownloadPath(vp));
								}else{
									startUpdateNotifyActivity(vp);
								}
							}else{
								startUpdateNotifyActivity(vp);
							}
						}
					}else{
						startUpdateNotifyActivity(vp);
					}
				}
			}
		}else if(code == HTTP_DownloadApk){
			Log.d(TAG, "onEventRunEnd DownloadApk");
			// A failed download shows nothing.
			if(event.isSuccess()){
				startUpdateNotifyActivity(mVersionInfo,true);
			}
		}
	}
	
	private void startUpdateNotifyActivity(UpdateVersionProtocol vp){
		startUpdateNotifyActivity(vp,false);
	}
	
	private void startUpdateNotifyActivity(UpdateVersionProtocol vp,boolean bValid){
		Context context = XApplication.getApplication();
		Intent intent = new Intent(context,UpdateNotifyActivity.class);
		// NEW_TASK is required because the launch comes from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("data", vp);
		intent.putExtra("apk_valid", bValid);
		context.startActivity(intent);
	}
	
	public String getDownloadPath(UpdateVersionProtocol vp){
		// For example, version "2.1" gives <external path>/updateApk/2.1.apk.
		return SystemUtils.getExternalPath(XApplication.getApplication())
				+ File.separator + "updateApk" +File.separator +vp.getVersion() +".apk";
	}
	
	public static boolean isApkValid(String apkPath,UpdateVersionProtocol vp){
		try{
			PackageManager pm = XApplication.getApplication().getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			String serverApkVersionName = vp.getVersion();
			// Returns true only when the archive parses, belongs to this app's package and has a
			// versionName equal to the server version. A missing file gives a null PackageInfo and
			// so false, and any exception also gives false.
			if(pi != null && XApplication.getApplication().getPackageName().equals(pi.packageName)){
				String localApkVersionName = pi.versionName;
				if(localApkVersionName.equals(serverApkVersionName)){
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public static void install(Context context,String filePath){
		File file = new File(filePath);
		// Nothing is launched unless the file exists and parses as this app's own package.
		if(file.exists() && isOwnPackageArchive(context, file)){
			Intent intent = new Intent(); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	private static boolean isOwnPackageArchive(Context context, File file){
		try{
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
			return pi != null && context.getPackageName().equals(pi.packageName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Extends Serializable so that UpdateManager can put an instance into an Intent with putExtra.
	 */
	public interface UpdateVersionProtocol extends Serializable{
		public boolean isUpdate();
		public boolean isMust();
		public String getTitle();
		public String getContent();
		public String getVersion();
		public String getUrl();
	}
}
