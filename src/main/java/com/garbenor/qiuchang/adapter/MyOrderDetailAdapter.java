/*
 * Binds each ListItem of the order detail list into a recycled adapter_list_item row. It picks a
 * row background from the item's left text and chooses which of four divider lines show from the
 * row's position. It then fills two texts and the optional left and right icons. Rows whose left
 * text matches one of six fixed labels get a plain white background, while the rest get the
 * selector background. Every visibility is set on both branches, so a reused convertView never
 * keeps state from the row it showed before.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.ListItem;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单明细列表适配器
 */
public class MyOrderDetailAdapter extends SetBaseAdapter<ListItem>{
	
	/**
	 * Used to inflate rows and to load colors and drawables; it is set once in the constructor.
	 */
	protected Context mContext;
	public MyOrderDetailAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given, but the view lookups below
			// run on every call, for fresh and reused rows alike.
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_list_item);
		}
		
		LinearLayout llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
		ImageView ivLeftIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		FrameLayout flContainer = (FrameLayout) convertView.findViewById(R.id.fl_container);
		TextView tvLeftText = (TextView) convertView.findViewById(R.id.tv_item);
		TextView tvRightText = (TextView) convertView.findViewById(R.id.tv_phone);
		ImageView ivRightIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
		//分割线
		TextView tvTopDividerLong = (TextView) convertView.findViewById(R.id.tv_top_divider_long);
		TextView tvTopDividerShort = (TextView) convertView.findViewById(R.id.tv_top_divider_short);
		TextView tvBottomDividerLong = (TextView) convertView.findViewById(R.id.tv_bottom_divider_long);
		TextView tvBottomDividerShort = (TextView) convertView.findViewById(R.id.tv_bottom_divider_short);
		
		// mListObject comes from SetBaseAdapter, and position must lie within its bounds.
		ListItem item = mListObject.get(position);
		/**
		 * 不可点击的item
		 * 球场类型
         * 预定时间
         * 场地租金
         * 退款明细
         * 参赛球队
         * 联系人电话
		 */
		List<String> unClickItems = new ArrayList<>();
		// The six labels are rebuilt into a new list on every getView call, and matching is exact
		// string equality through contains.
		String[] unClickTexts = {"\u7403\u573a\u7c7b\u578b", "\u9884\u5b9a\u65f6\u95f4", "\u573a\u5730\u79df\u91d1",
        "\u9000\u6b3e\u660e\u7ec6", "\u53c2\u8d5b\u7403\u961f", "\u8054\u7cfb\u4eba\u7535\u8bdd"};
		for(String text : unClickTexts){
			unClickItems.add(text);
		}
		
		// A null left text gets the selector background, like any other clickable row.
		if(item.getmLeftText() != null){
			if(unClickItems.contains(item.getmLeftText())){
				llItem.setBackgroundColor(mContext.getResources().getColor(R.color.white)); 
			}else{
				llItem.setBackgroundResource(R.color.selector_item_bg);
			}
		}else{
			llItem.setBackgroundResource(R.color.selector_item_bg);
		}
		
		// Dividers by position, for example with three rows: row 0 shows only the long top line,
		// row 1 only the short top line, and row 2 the short top line plus the long bottom line. A
		// list with a single row shows both long lines.
		if(position==0&&position==mListObject.size()-1){
			tvTopDividerShort.setVisibility(View.GONE);
			tvBottomDividerShort.setVisibility(View.GONE);
			tvTopDividerLong.setVisibility(View.VISIBLE);
			tvBottomDividerLong.setVisibility(View.VISIBLE);
		}else{
			if(position==0&&position!=mListObject.size()-1){
				tvTopDividerLong.setVisibility(View.VISIBLE);
				tvTopDividerShort.setVisibility(View.GONE);
				tvBottomDividerLong.setVisibility(View.GONE);
				tvBottomDividerShort.setVisibility(View.GONE);
			}else{
				if(position==mListObject.size()-1){
					tvTopDividerLong.setVisibility(View.GONE);
					tvTopDividerShort.setVisibility(View.VISIBLE);
					tvBottomDividerShort.setVisibility(View.GONE);
					tvBottomDividerLong.setVisibility(View.VISIBLE);
				}else{
					tvTopDividerShort.setVisibility(View.VISIBLE);
					tvTopDividerLong.setVisibility(View.GONE);
					tvBottomDividerShort.setVisibility(View.GONE);
					tvBottomDividerLong.setVisibility(View.GONE);
				}
			}
		}
		
		Resources resources = mContext.getResources();
		// A left icon id of 0 means no icon, and then the frame around the icon is hidden as well.
		if (item.getmLeftIcon() != 0) {
			flContainer.setVisibility(View.VISIBLE);
			ivLeftIcon.setVisibility(View.VISIBLE);
			ivLeftIcon.setImageDrawable(resources.getDrawable(item.getmLeftIcon()));
		}
		else{
			flContainer.setVisibility(View.GONE);
			ivLeftIcon.setVisibility(View.GONE);
		}
		
		tvLeftText.setText(item.getmLeftText());
		
		tvRightText.setText(item.getmRightText());
		
		// The same 0-means-none rule applies to the right icon. The right text is set whatever its
		// value.
		if (item.getmRightIcon()!= 0) {
			ivRightIcon.setVisibility(View.VISIBLE);
			ivRightIcon.setImageDrawable(resources.getDrawable(item.getmRightIcon()));
		}
		else{
			ivRightIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
