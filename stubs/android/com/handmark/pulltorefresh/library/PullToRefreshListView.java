// Stand-in for handmark Android-PullToRefresh's PullToRefreshListView: a ListView (with a header row, so item positions start at 1) that a downward drag at its top refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshListView refreshView);
	}

	private final ListView mListView;
	private final ProgressBar mProgressBar;
	private OnRefreshListener mOnRefreshListener;
	private boolean mPullToRefreshEnabled = true;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		mListView.addHeaderView(new View(context), null, false);
		addView(mListView);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(GONE);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public ListView getRefreshableView() {
		return mListView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mPullToRefreshEnabled = enabled;
	}

	/** Shows the refreshing state (the listener is called only by a pull). */
	public void setRefreshing() {
		mRefreshing = true;
		mProgressBar.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mProgressBar.setVisibility(GONE);
	}

	/** Shown in place of the list while its adapter is empty. */
	public void setEmptyView(View view) {
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mListView.setEmptyView(view);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && mPullToRefreshEnabled && !mRefreshing
				&& mOnRefreshListener != null && ev.getY() - mDownY > getHeight() / 5
				&& !mListView.canScrollVertically(-1)) {
			setRefreshing();
			mOnRefreshListener.onRefresh(this);
		}
		return super.dispatchTouchEvent(ev);
	}
}
