/*
 * Base screen that lets a subclass describe its title and layout through onInitAttribute, then has
 * an XScreenFactory screen build the title bar around that layout. Title-bar buttons and the
 * progress dialog are forwarded to that screen. Plugins are kept in registration order so they can
 * be looked up by type.
 */
package com.garbenor.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

	public static class BaseAttribute {
		public boolean mHasTitle = true;
		/** 0: the subclass sets its content itself */
		public int mActivityLayoutId;
		public int mTitleTextStringId;
		public String mTitleText;
		public boolean mAddBackButton;
	}

	protected TextView mTextViewTitle;
	protected ToastManager mToastManager;

	private XScreenFactory.ActivityScreen mScreen;
	private final List<ActivityPlugin<?>> mPlugins = new ArrayList<ActivityPlugin<?>>();
	/**
	 * One listener is shared by every right-hand title button; the clicked view is passed on so a
	 * subclass can tell the buttons apart.
	 */
	private final View.OnClickListener mTitleRightListener = v -> onTitleRightButtonClicked(v);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToastManager = new ToastManager(this);
		BaseAttribute ba = new BaseAttribute();
		onInitAttribute(ba);
		// mTextViewTitle is set only in the titled branch below; otherwise it stays null.
		mScreen = XScreenFactory.createScreen(this);
		if (ba.mActivityLayoutId != 0) {
			if (ba.mHasTitle) {
				mScreen.setContentView(ba);
				mTextViewTitle = mScreen.getTitleTextView();
			} else {
				setContentView(ba.mActivityLayoutId);
			}
		}
		// Called last, so managers listening for activity creation see the content already set.
		XApplication.getApplication().onActivityCreate(this);
	}

	protected void onInitAttribute(BaseAttribute ba) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		XApplication.getApplication().onActivityResume(this);
	}

	public void addTextButtonInTitleRight(int stringResId) {
		mScreen.addTextButtonInTitleRight(stringResId).setOnClickListener(mTitleRightListener);
	}

	public void addImageButtonInTitleRight(int drawableResId) {
		mScreen.addImageButtonInTitleRight(drawableResId).setOnClickListener(mTitleRightListener);
	}

	protected void onTitleRightButtonClicked(View v) {
	}

	public void showXProgressDialog() {
		mScreen.showXProgressDialog();
	}

	public void dismissXProgressDialog() {
		mScreen.dismissXProgressDialog();
	}

	public boolean isXProgressDialogShowing() {
		return mScreen.isXProgressDialogShowing();
	}

	public void registerPlugin(ActivityPlugin<?> plugin) {
		mPlugins.add(plugin);
	}

	/**
	 * Builds a new list on each call, in registration order.
	 */
	public <T> List<T> getPlugins(Class<T> c) {
		List<T> list = new ArrayList<T>();
		for (ActivityPlugin<?> p : mPlugins) {
			if (c.isInstance(p)) {
				list.add(c.cast(p));
			}
		}
		return list;
	}
}
