/*
 * Single-view adapter for a course detail header. The two-argument constructor inflates the layout
 * once, injects the annotated fields from it and wires the map row to the listener. getView
 * returns that same view for every position. updateUI fills the fields from a Course and rebuilds
 * the image banner, putting in a placeholder entry when the course has no images.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.adapter.HideableAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Course;
import com.garbenor.qiuchang.view.pager.SimpleBanner;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseDetailAdapter extends HideableAdapter{
	
	@ViewInject(id=R.id.banner)
	public SimpleBanner mBanner;
	@ViewInject(id=R.id.tv_name)
	public TextView mTextViewName;
	@ViewInject(id=R.id.tv_type)
	public TextView mTextViewType;
	@ViewInject(id=R.id.tv_addr)
	public TextView mTextViewAddr;
	@ViewInject(id=R.id.tv_description)
	public TextView mTextViewDesc;
	@ViewInject(id=R.id.tv_tel)
	public TextView mTextViewTel;
	@ViewInject(id=R.id.ll_call_map)
	public LinearLayout mLinearMap;
	@ViewInject(id=R.id.rl_call)
	public RelativeLayout mRelaCall;
	protected Context mContext;;
	protected View.OnClickListener mListener;
	protected View mConvertView;
	
	public CourseDetailAdapter(Context context) {
		mContext = context;
	}
	
	public CourseDetailAdapter(Context context, View.OnClickListener l){
		mContext = context;
		mListener = l;
		mConvertView = SystemUtils.inflate(mContext, R.layout.adapter_course_detail);
		// Injection looks the fields up inside mConvertView, so it must follow the inflate;
		// mLinearMap is null until then.
		FinalActivity.initInjectedView(this,mConvertView);
		mLinearMap.setOnClickListener(mListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position and convertView are ignored; every call returns the one view built in the
		// constructor.
		return mConvertView;
	}
	
	public void updateUI(Course course){
		// The call row gets the listener here, so it responds only once a course has been shown.
		mRelaCall.setOnClickListener(mListener);
		// An empty image list becomes a single "default_image" entry, so the banner still has one
		// page; course.image must be non-null.
		if(course.image.size()==0){
			List<String> list = new ArrayList<String>();
			list.add("default_image");
			initBanner(mBanner,list);
		}else{
			initBanner(mBanner,course.image);
		}
		mTextViewName.setText(course.name);
		mTextViewType.setText(course.type);
		mTextViewAddr.setText(course.address);
		mTextViewDesc.setText(course.intro);
		mTextViewTel.setText(course.phone);
	}
	
	private void initBanner(SimpleBanner banner,List<String> image) {
		// Each call creates a new pager adapter and sets it on the banner, so repeated updateUI
		// calls replace the previous one; its image views share mListener for clicks.
		GalaryPagerAdapter galaryPagerAdapter = new GalaryPagerAdapter(mContext, mListener);
		banner.setAdapter(galaryPagerAdapter);
		List<String> list = new ArrayList<String>();
		for(String s:image){
			list.add(s);
		}
		galaryPagerAdapter.replaceAll(list);
		galaryPagerAdapter.notifyDataSetChanged();
	}

}
