package com.garbenor.common;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The pull-to-refresh list of a PullToRefreshActivity. */
public class PullToRefreshPlugin {

	private final PullToRefreshActivity mActivity;
	private final PullToRefreshListView mListView;
	private final TextView mTextViewNoResult;
	private CharSequence mNoResultText;
	private PullToRefreshListView.OnRefreshListener mOnRefreshListener;

	PullToRefreshPlugin(PullToRefreshActivity activity, PullToRefreshListView listView) {
		mActivity = activity;
		mListView = listView;
		mTextViewNoResult = new TextView(activity);
		listView.setEmptyView(mTextViewNoResult);
	}

	/** Called on a pull, and once after onCreate when the activity asked for a create refresh. */
	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
		mOnRefreshListener = listener;
		mListView.setOnRefreshListener(listener);
	}

	/** Shows the refreshing state and pushes the event through the activity. */
	public void pushEventRefresh(int code, Object param) {
		mListView.setRefreshing();
		mActivity.pushEvent(code, param);
	}

	/** Ends the refreshing state; an empty list then shows the no-result text. */
	public void onRefreshComplete() {
		mListView.onRefreshComplete();
		mTextViewNoResult.setText(mNoResultText);
	}

	void startRefresh() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(mListView);
		}
	}

	void setNoResultText(CharSequence text) {
		mNoResultText = text;
	}

	void disable() {
		mListView.setPullToRefreshEnabled(false);
	}
}
