/*
 * Base screen built around a pull-to-refresh list. onCreate wires the subclass's adapter and click
 * handling into the list, and an optional first load runs in onPostCreate. Refresh listening, the
 * empty-list text and disabling go through a PullToRefreshPlugin created here.
 */
package com.garbenor.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garbenor.core.XBaseActivity;
import com.garbenor.qiuchang.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A screen around the PullToRefreshListView R.id.prlv of its layout. The list's raw positions
 * count from 1 (header row).
 */
public abstract class PullToRefreshActivity extends XBaseActivity implements AdapterView.OnItemClickListener {

	protected PullToRefreshPlugin mPullToRefreshPlugin;

	private boolean mIsCreateRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate must already have set a content layout that holds R.id.prlv.
		PullToRefreshListView prlv = (PullToRefreshListView) findViewById(R.id.prlv);
		mPullToRefreshPlugin = new PullToRefreshPlugin(this, prlv);
		ListView lv = prlv.getRefreshableView();
		lv.setAdapter(onCreateAdapter());
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// By now the subclass's onCreate has run, so any refresh listener it set is in place;
		// without one, startRefresh does nothing.
		if (mIsCreateRefresh) {
			mPullToRefreshPlugin.startRefresh();
		}
	}

	public abstract ListAdapter onCreateAdapter();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition resolves the raw position through the list's adapter, so the hook gets
		// the item rather than an index.
		onItemClick(parent, parent.getItemAtPosition(position), view);
	}

	public void onItemClick(AdapterView<?> parent, Object item, View view) {
	}

	/** Loads once after onCreate (the plugins are registered by then). */
	public void setIsCreateRefresh(boolean b) {
		mIsCreateRefresh = b;
	}

	public void disableRefresh() {
		mPullToRefreshPlugin.disable();
	}

	public void setNoResultText(String text) {
		mPullToRefreshPlugin.setNoResultText(text);
	}

	public void setNoResultTextId(int resId) {
		mPullToRefreshPlugin.setNoResultText(getText(resId));
	}
}
