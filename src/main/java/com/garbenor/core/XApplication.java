/*
 * Application singleton that other code reaches through getApplication once onCreate has run. It
 * tells registered managers about each created activity and loads images into ImageViews. Cached
 * bitmaps show at once; others load on the shared executor and are applied on the main thread only
 * if the view still wants that url.
 */
package com.garbenor.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.extention.server.ServerUrlManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class XApplication extends Application implements EventManager.OnEventListener {

	private static XApplication sApplication;

	/**
	 * Android's LruCache counts each entry as one by default, so this holds the 40 most recent
	 * bitmaps.
	 */
	private static final LruCache<String, Bitmap> sBitmapCache = new LruCache<String, Bitmap>(40);
	/**
	 * Last url requested for each view; weak keys let discarded views drop out.
	 */
	private static final Map<ImageView, String> sBitmapUrls = new WeakHashMap<ImageView, String>();

	private final List<Object> mManagers = new ArrayList<Object>();
	private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
	private String mHttpKey;

	@Override
	public void onCreate() {
		super.onCreate();
		sApplication = this;
	}

	public static XApplication getApplication() {
		return sApplication;
	}

	/** The main thread's one handler, on every API level (Context has its own only from API 28 on). */
	@Override
	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	public void setHttpKey(String key) {
		mHttpKey = key;
	}

	public void addManager(Object manager) {
		mManagers.add(manager);
	}

	void onActivityCreate(BaseActivity activity) {
		for (Object m : mManagers) {
			// Only managers implementing ActivityCreateListener are told; others are kept but
			// skipped here.
			if (m instanceof ActivityCreateListener) {
				((ActivityCreateListener) m).onActivityCreate(activity);
			}
		}
	}

	protected void onActivityResume(BaseActivity activity) {
	}

	@Override
	public void onEventRunEnd(Event event) {
	}

	/** Shows defaultResId, then the image at url once loaded (url goes through ServerUrlManager.rewrite). */
	public static void setBitmap(final ImageView iv, final String url, int defaultResId) {
		// Recorded first, even when null, so a load started earlier for this view no longer
		// matches and is not shown.
		sBitmapUrls.put(iv, url);
		Bitmap cached = url == null ? null : sBitmapCache.get(url);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageResource(defaultResId);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		EventManager.EXECUTOR.execute(() -> {
			try (InputStream in = new URL(ServerUrlManager.rewrite(url)).openStream()) {
				final Bitmap bmp = BitmapFactory.decodeStream(in);
				if (bmp != null) {
					EventManager.postToMainThread(() -> {
						sBitmapCache.put(url, bmp);
						// If a recycled view asked for another url in the meantime, it keeps that
						// newer image; the bitmap is still cached.
						if (url.equals(sBitmapUrls.get(iv))) {
							iv.setImageBitmap(bmp);
						}
					}, 0);
				}
			} catch (Exception e) {
				// keeps the default image
			}
		});
	}
}
