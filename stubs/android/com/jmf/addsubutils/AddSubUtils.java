// Stand-in for jmf AddSubUtils: a small working "- count +" buy-amount counter (minimum 1, step 1, capped by the inventory).
package com.jmf.addsubutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddSubUtils extends LinearLayout {

	public interface OnWarnListener {
		void onWarningForInventory(int inventory);

		void onWarningForBuyMin(int buyMin);

		void onWarningForBuyMax(int buyMax);
	}

	public interface OnChangeValueListener {
		void onChangeValue(int value, int position);
	}

	private final TextView mCount;
	private int mValue = 1, mInventory = Integer.MAX_VALUE;
	private OnWarnListener mWarnListener;
	private OnChangeValueListener mChangeListener;

	public AddSubUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		Button sub = new Button(context);
		sub.setText("-");
		mCount = new TextView(context);
		mCount.setGravity(Gravity.CENTER);
		mCount.setMinEms(2);
		Button add = new Button(context);
		add.setText("+");
		addView(sub);
		addView(mCount);
		addView(add);
		mCount.setText(String.valueOf(mValue));
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minimum and the step are both fixed at 1 here, where the library lets both
				// be set.
				if (mValue <= 1) {
					if (mWarnListener != null) {
						mWarnListener.onWarningForBuyMin(1);
					}
				} else {
					change(mValue - 1);
				}
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mValue >= mInventory) {
					if (mWarnListener != null) {
						mWarnListener.onWarningForInventory(mInventory);
					}
				} else {
					change(mValue + 1);
				}
			}
		});
	}

	private void change(int value) {
		mValue = value;
		mCount.setText(String.valueOf(value));
		if (mChangeListener != null) {
			// The position passed is always 0 here, not the one set with setPosition as in the
			// library.
			mChangeListener.onChangeValue(value, 0);
		}
	}

	public AddSubUtils setInventory(int inventory) {
		mInventory = inventory;
		return this;
	}

	public AddSubUtils setOnWarnListener(OnWarnListener listener) {
		mWarnListener = listener;
		return this;
	}

	public AddSubUtils setOnChangeValueListener(OnChangeValueListener listener) {
		mChangeListener = listener;
		return this;
	}
}
