/*
 * Connects a pull-to-refresh list to the event system. A refresh pushes the load event through the
 * activity, and the activity hands the event's end to this plugin, which swaps in the new rows and
 * ends the refreshing state. Ends reach it only if it was also passed to registerPlugin.
 */
package com.garbenor.common;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.Event;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collection;

/**
 * On refresh pushes the load event (code and param from the provider); on its successful end
 * fills the adapter with the Collection in return param 0.
 */
public class SimplePullToRefreshPlugin extends ActivityPlugin<PullToRefreshActivity>
		implements PullToRefreshListView.OnRefreshListener {

	public interface LoadEventParamProvider {
		Object buildLoadEventParam(SimplePullToRefreshPlugin p);
	}

	private final PullToRefreshPlugin mPullToRefreshPlugin;
	@SuppressWarnings("rawtypes")
	private final SetBaseAdapter mAdapter;
	private int mLoadEventCode;
	private LoadEventParamProvider mLoadEventParamProvider;

	public SimplePullToRefreshPlugin(PullToRefreshPlugin ptr, SetBaseAdapter<?> adapter) {
		mPullToRefreshPlugin = ptr;
		mAdapter = adapter;
		ptr.setOnRefreshListener(this);
	}

	public SimplePullToRefreshPlugin setLoadEventCode(int code) {
		mLoadEventCode = code;
		return this;
	}

	public SimplePullToRefreshPlugin setLoadEventParamProvider(LoadEventParamProvider provider) {
		mLoadEventParamProvider = provider;
		return this;
	}

	@Override
	public void onRefresh(PullToRefreshListView refreshView) {
		// The provider is called on every refresh, so it must be set before the first one.
		mPullToRefreshPlugin.pushEventRefresh(mLoadEventCode, mLoadEventParamProvider.buildLoadEventParam(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEventRunEnd(Event event) {
		if (event.getEventCode() == mLoadEventCode) {
			// A failed load leaves the rows as they were; the refreshing state ends either way.
			if (event.isSuccess()) {
				mAdapter.replaceAll((Collection<?>) event.getReturnParamAtIndex(0));
			}
			mPullToRefreshPlugin.onRefreshComplete();
		}
	}
}
