package com.garbenor.qiuchang.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host base. Subclasses call setContentView with a layout holding android:id/tabhost, tabs
 * and tabcontent, then add their tabs. Each tab starts its activity class with the given extras.
 */
public class BaseTabActivity extends TabActivity {
	public static final int LEFT = -1;
	public static final int RIGHT = 1;

	protected List<Class<?>> mTabClasses = new ArrayList<Class<?>>();

	/**
	 * Icon selector above a label.
	 */
	protected void addTab(Class<?> cls, int labelRes, int iconSelectorRes) {
		addTab(cls, buildIndicator(labelRes, iconSelectorRes), null);
	}

	/**
	 * Icon only; iconRes 0 leaves the indicator empty.
	 */
	protected void addTabForTournament(Class<?> cls, int iconRes, Bundle extras) {
		addTab(cls, buildIndicator(0, iconRes), extras);
	}

	/**
	 * A label drawn as the LEFT or RIGHT half of a segmented control. The tab activity gets
	 * "tournament" as a Serializable extra.
	 */
	protected void addTabForScehdule(Class<?> cls, int labelRes, int side, Tournament t) {
		View v = buildIndicator(labelRes, 0);
		int green = getResources().getColor(R.color.primary_green);
		int white = getResources().getColor(R.color.white);
		float r = SystemUtils.dipToPixel(this, 4);
		float[] radii = side == LEFT ? new float[]{r, r, 0, 0, 0, 0, r, r} : new float[]{0, 0, r, r, r, r, 0, 0};
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_selected}, segment(radii, green, green));
		bg.addState(new int[0], segment(radii, white, green));
		v.setBackgroundDrawable(bg);
		((TextView) v.findViewById(R.id.tv_tab_label)).setTextColor(new ColorStateList(
				new int[][]{{android.R.attr.state_selected}, {}}, new int[]{white, green}));
		Bundle b = new Bundle();
		b.putSerializable("tournament", t);
		addTab(cls, v, b);
	}

	private GradientDrawable segment(float[] radii, int fill, int stroke) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadii(radii);
		d.setColor(fill);
		d.setStroke(SystemUtils.dipToPixel(this, 1), stroke);
		return d;
	}

	private View buildIndicator(int labelRes, int iconRes) {
		View v = SystemUtils.inflate(this, R.layout.tab_indicator);
		ImageView iv = (ImageView) v.findViewById(R.id.iv_tab_icon);
		TextView tv = (TextView) v.findViewById(R.id.tv_tab_label);
		if(iconRes == 0){
			iv.setVisibility(View.GONE);
		}else{
			iv.setImageResource(iconRes);
		}
		if(labelRes == 0){
			tv.setVisibility(View.GONE);
		}else{
			tv.setText(labelRes);
		}
		return v;
	}

	private void addTab(Class<?> cls, View indicator, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if(extras != null){
			intent.putExtras(extras);
		}
		getTabHost().addTab(getTabHost().newTabSpec(cls.getName()).setIndicator(indicator).setContent(intent));
		mTabClasses.add(cls);
	}
}
