/*
 * Cycling pager adapter that shows each string in its list as a full-size image, loaded through
 * XApplication.setBitmap with default_banner_image as the fallback. getPageCount reports the
 * number of items for the indicator.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.view.pager.IndicatorViewPager;
import com.garbenor.qiuchang.view.pager.SetCyclePagerAdapter;

public class GalaryPagerAdapter extends SetCyclePagerAdapter<String> implements IndicatorViewPager.IndicatorPageAdapter {
	private Context mContext;
	private View.OnClickListener mListener;

    public GalaryPagerAdapter(Context context,View.OnClickListener listener){
        mContext = context;
        mListener = listener;
    }

    @Override
    protected View getCycleView(View view,int pos){
        ImageView iv = (ImageView)view;
        // Layout, scaling and the click listener are set only on new views; a reused view keeps
        // them and only gets the bitmap for pos.
        if(view == null){
        	iv = new ImageView(mContext);
        	iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        	iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setOnClickListener(mListener);
        }
        XApplication.setBitmap(iv, mListObject.get(pos), R.drawable.default_banner_image);
        return iv;
    }

    @Override
    public int getPageCount() {
        // Returns the list size, e.g. 3 for three image URLs.
        return mListObject.size();
    }

}
