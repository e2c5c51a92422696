/*
 * A ListView with a pull-down refresh header, a tap-to-load footer, and every adapter row wrapped
 * in a horizontally scrolling row that reveals menu buttons on a left swipe. dispatchTouchEvent
 * sees each touch before the list does. While the first row is showing, downward moves grow the
 * header by half the finger travel, and letting go past the threshold locks it there and calls
 * onRefresh until stopRefresh closes it. The footer's tap sets a loading flag that stopLoadMore
 * clears. setAdapter wraps the caller's adapter in MenuAdapter, which builds each row's buttons
 * from the menu creator. So the creator must be set before rows are made, and the listeners before
 * a refresh, load or menu tap happens.
 */
package com.garbenor.qiuchang.views.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to show the menu of the SwipeMenuCreator, with a pull-down
 * refresh header and a "load more" footer that loads when tapped. The header is item position 0,
 * so item clicks count it; menu clicks report adapter positions.
 */
public class PullToRefreshSwipeMenuListView extends ListView {
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * 60 dp in pixels: at density 2 it is 120 px, which the header must pass on release to
     * refresh; the footer gets a quarter of it, 30 px, as top and bottom padding.
     */
    private final int mThreshold;
    private boolean mPullRefresh;
    /**
     * True from a release past the threshold until stopRefresh; meanwhile the header neither
     * follows the finger nor collapses on release.
     */
    private boolean mRefreshing;
    /**
     * Blocks a second onLoadMore until stopLoadMore is called.
     */
    private boolean mLoading;
    /**
     * Raw Y of the previous event, so each move adds only its own distance.
     */
    private float mLastY;
    /**
     * Shown under the header hint; empty until setRefreshTime is called.
     */
    private String mTime = "";
    private SwipeMenuCreator mCreator;
    private IXListViewListener mListener;
    private OnMenuItemClickListener mMenuListener;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Starts at height 0, so hidden; setHeader later changes these same layout params in
        // place.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable; as the one header it shifts list positions, so adapter position p is
        // list position p + 1.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
        mFooter.setOnClickListener(v -> {
            if (!mLoading) {
                mLoading = true;
                mFooter.setText("正在加载...");
                mListener.onLoadMore();
            }
        });
        // Gives the footer its idle text and clears the flag.
        stopLoadMore();
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable) {
            // The constructor does not add the footer, so it shows only after this is called with
            // true.
            addFooterView(mFooter, null, false);
        } else {
            removeFooterView(mFooter);
        }
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    public void setRefreshTime(String time) {
        mTime = time;
    }

    public void stopRefresh() {
        // Acts only while a refresh runs, so a call at another time leaves a header that is
        // mid-pull untouched.
        if (mRefreshing) {
            mRefreshing = false;
            setHeader(0, "");
        }
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Data changes of the caller's adapter reach the list through the observer that
        // MenuAdapter registers.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The header's current height is the starting point both for a move and for the decision
        // made on release.
        int height = mHeader.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An upward move with the header closed fails the last test, so the list scrolls
                // normally.
                if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    // Half the finger travel, never below 0: height 100 with dy 30 gives 115, and
                    // dy -250 gives max(0, -25) = 0.
                    height = Math.max(0, height + (int) (dy / 2));
                    // With a threshold of 120, a height of 121 shows the release hint and 120
                    // still shows the pull hint.
                    setHeader(height, (height > mThreshold ? "松开刷新" : "下拉刷新") + "\n最后更新：" + mTime);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a threshold of 120, a release at 130 locks the header at 120 and calls
                // onRefresh, while a release at 50 collapses it.
                if (!mRefreshing && height > mThreshold) {
                    mRefreshing = true;
                    setHeader(mThreshold, "正在刷新...");
                    mListener.onRefresh();
                } else if (!mRefreshing && height > 0) {
                    setHeader(0, "");
                }
                break;
        }
        // The event is always passed on, so the list scroll and row swipes still see it.
        return super.dispatchTouchEvent(ev);
    }

    private void setHeader(int height, String text) {
        // Height is changed on the existing params, and requestLayout is needed for the new height
        // to be laid out.
        mHeader.getLayoutParams().height = height;
        mHeader.setText(text);
        mHeader.requestLayout();
    }

    /**
     * Wraps each row of the caller's adapter in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Only onChanged is forwarded, so the list redraws when the caller's data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row this adapter returns is a MenuRow, so a recycled view can be cast back.
            MenuRow row = convertView == null ? new MenuRow(parent.getContext()) : (MenuRow) convertView;
            // The caller's adapter gets the row's previous content as its convertView, so it can
            // reuse it; bind swaps views only when a different one comes back.
            row.bind(position, mAdapter.getView(position, row.mContent, row.mBox));
            return row;
        }
    }

    /**
     * A row: the caller's view, as wide as the list, followed by the menu buttons; let go past half
     * the menu it opens, otherwise it closes.
     */
    private class MenuRow extends HorizontalScrollView {
        /**
         * Holds the content at index 0 followed by the buttons in menu order.
         */
        final LinearLayout mBox;
        View mContent;
        /**
         * Adapter position reported by taps; updated on every bind because rows are recycled.
         */
        int mPosition;
        /**
         * Sum of the item widths: items of 90 and 90 give 180 px, and a release past 90 opens the
         * menu.
         */
        int mMenuWidth;

        MenuRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            mBox = new LinearLayout(context);
            addView(mBox);
            SwipeMenu menu = new SwipeMenu();
            // Called once per created row with a fresh menu, so the creator must already be set
            // when the first row is built.
            mCreator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackgroundResource(item.background);
                button.setImageResource(item.icon);
                final int index = i;
                button.setOnClickListener(v -> {
                    // The tap closes the menu before reporting it.
                    smoothScrollTo(0, 0);
                    mMenuListener.onMenuItemClick(mPosition, menu, index);
                });
                mBox.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.width;
            }
        }

        void bind(int position, View content) {
            mPosition = position;
            if (content != mContent) {
                mBox.removeView(mContent);
                mContent = content;
                // Index 0 keeps the content left of the buttons.
                mBox.addView(content, 0);
                // Replaces any click listener of the content and forwards the tap to the list: the
                // position counts the header, while the id argument is the adapter position.
                content.setOnClickListener(v -> performItemClick(v, mPosition + getHeaderViewsCount(), mPosition));
            }
            // Closes the menu, so a recycled row does not show the previous item's open menu.
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Makes the content exactly as wide as the row, which pushes the buttons off-screen to
            // the right until the row is scrolled.
            mContent.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Snaps open or shut: with a 180 px menu, scrollX 100 is past 90 and opens to 180,
                // while 80 closes to 0.
                smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
            }
            return handled;
        }
    }
}
