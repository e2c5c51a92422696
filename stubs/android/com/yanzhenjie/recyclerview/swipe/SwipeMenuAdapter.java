// Stand-in for yanzhenjie SwipeRecyclerView: wraps each row of a SwipeMenuRecyclerView with its menu buttons, hidden until the row is long-pressed or swiped sideways.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public abstract View onCreateContentView(ViewGroup parent, int viewType);

	public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

	@Override
	public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View content = onCreateContentView(parent, viewType);
		if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).mCreator != null) {
			SwipeMenu left = new SwipeMenu(), right = new SwipeMenu();
			((SwipeMenuRecyclerView) parent).mCreator.onCreateMenu(left, right, viewType);
			content = new Row(content, left, right);
		}
		return onCompatCreateViewHolder(content, viewType);
	}

	private static class Row extends LinearLayout implements Closeable {

		private final List<View> mLeft = new ArrayList<>(), mRight = new ArrayList<>();
		private float mDownX;

		Row(View content, SwipeMenu left, SwipeMenu right) {
			super(content.getContext());
			setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addButtons(left, mLeft, SwipeMenuRecyclerView.LEFT_DIRECTION);
			addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addButtons(right, mRight, SwipeMenuRecyclerView.RIGHT_DIRECTION);
			// Unlike the library, a long press opens a menu here: the right one, unless it has no
			// buttons.
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					open(mRight.isEmpty() ? mLeft : mRight);
					return true;
				}
			});
		}

		private void addButtons(SwipeMenu menu, List<View> buttons, final int direction) {
			for (int i = 0; i < menu.mItems.size(); i++) {
				SwipeMenuItem item = menu.mItems.get(i);
				ImageView button = new ImageView(getContext());
				button.setBackgroundResource(item.mBackground);
				button.setImageResource(item.mImage);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setVisibility(GONE);
				final int menuPosition = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) getParent();
						if (rv.mListener != null) {
							rv.mListener.onItemClick(Row.this, rv.getChildAdapterPosition(Row.this), menuPosition, direction);
						}
					}
				});
				addView(button, new LayoutParams(item.mWidth, item.mHeight));
				buttons.add(button);
			}
		}

		private void open(List<View> buttons) {
			smoothCloseMenu();
			for (View b : buttons) {
				b.setVisibility(VISIBLE);
			}
		}

		@Override
		public void smoothCloseMenu() {
			for (View b : mLeft) {
				b.setVisibility(GONE);
			}
			for (View b : mRight) {
				b.setVisibility(GONE);
			}
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mDownX = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				float dx = ev.getX() - mDownX;
				// A sideways move of more than three touch slops shows a whole menu at once,
				// leftward the right one. The library instead drags the menu out with the finger.
				if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3) {
					open(dx < 0 ? mRight : mLeft);
					return true;
				}
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
}
