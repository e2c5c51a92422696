// Stand-in for hedgehog RatingBar: a row of five stars, as many filled as setStar asks (half stars round up).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 5; i++) {
			addView(new ImageView(context));
		}
		setStar(0);
	}

	public void setStar(float starCount) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < Math.ceil(starCount)
					? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}
}
