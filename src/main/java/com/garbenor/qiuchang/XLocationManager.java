/*
 * Requests one position through the AMap location client. Each request gets a new client, set to
 * locate once, which is destroyed in its first callback. A successful fix replaces the cached last
 * location, and failures leave it untouched.
 */
package com.garbenor.qiuchang;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garbenor.core.XApplication;

/**
 * 高德单次定位，缓存最近一次成功的位置；回调在主线程
 */
public class XLocationManager {

	private static AMapLocation sLastKnownLocation;

	/**
	 * Null until the first successful request.
	 */
	public static AMapLocation getLastKnownLocation() {
		return sLastKnownLocation;
	}

	public static void requestGetLocation(final OnGetLocationListener listener) {
		final AMapLocationClient client = new AMapLocationClient(XApplication.getApplication());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				client.onDestroy();
				// A fix counts as successful only when it is present with error code 0; otherwise
				// the listener gets null.
				boolean success = location != null && location.getErrorCode() == 0;
				if (success) {
					sLastKnownLocation = location;
				}
				listener.onGetLocationFinished(success ? location : null, success);
			}
		});
		client.startLocation();
	}

	public interface OnGetLocationListener {
		void onGetLocationFinished(AMapLocation location, boolean bSuccess);
	}
}
