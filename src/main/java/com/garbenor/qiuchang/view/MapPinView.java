package com.garbenor.qiuchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The venue thumbnail inside a map pin (layout item_location); the pin itself is the layout's
 * background.
 */
public class MapPinView extends ImageView {

	public MapPinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
