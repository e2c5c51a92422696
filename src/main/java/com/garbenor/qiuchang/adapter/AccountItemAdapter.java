/*
 * List adapter for account rows. Each row shows the item's icon and name, while the right-hand
 * text and the two divider lines depend on where the row sits in the list.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.account.AccountItem;
import com.garbenor.utils.SystemUtils;

public class AccountItemAdapter extends SetBaseAdapter<AccountItem> {
	protected Context mContext;;
	
	public AccountItemAdapter(Context context) {
		mContext = context;
	}
	
	public AccountItemAdapter(Context context, View.OnClickListener l){
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as given; the text and both dividers are set again in every
		// branch, so no state from an earlier row carries over.
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_account);
		}
		
		TextView tvDivider = (TextView) convertView.findViewById(R.id.tv_divider);
		TextView tvDividerBtm = (TextView) convertView.findViewById(R.id.tv_divider_bottom);
		TextView tvLeftText = (TextView) convertView.findViewById(R.id.tv_item);
		TextView tvRightText = (TextView) convertView.findViewById(R.id.tv_phone);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		
		AccountItem accountItem = mListObject.get(position);
		// mIconId must be a valid drawable resource id, or getDrawable throws.
		Drawable drawable = mContext.getResources().getDrawable(accountItem.mIconId);
		ivIcon.setImageDrawable(drawable);
		tvLeftText.setText(accountItem.mItemName);
		
		// This branch is for a first row that is not also the last: it shows mPhone and no
		// dividers. With one item, row 0 is the last row and falls to the next branch.
		if(position == 0 && position != (mListObject.size() -1)){
			tvRightText.setText(accountItem.mPhone);
			tvDivider.setVisibility(View.GONE);
			tvDividerBtm.setVisibility(View.GONE);
		} else if(position == (mListObject.size() -1)){
			tvRightText.setText("");
			tvDivider.setVisibility(View.VISIBLE);
			tvDividerBtm.setVisibility(View.VISIBLE);
		} else {
			// Rows 0 and 1 show mPhone when they are not the last row; with 2 items row 1 is last
			// and shows none.
			if(position == 1){
				tvRightText.setText(accountItem.mPhone);
				Log.d("TAG", "getView item.mPhone -> " + accountItem.mPhone);
			} else{
				tvRightText.setText("");
			}
			// Rows between the first and the last show only the top divider.
			tvDivider.setVisibility(View.VISIBLE);
			tvDividerBtm.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
