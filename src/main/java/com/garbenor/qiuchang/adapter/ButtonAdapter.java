/*
 * List adapter that shows each string in its list as the label of a button; every button shares
 * one click listener.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.utils.SystemUtils;

public class ButtonAdapter extends SetBaseAdapter<String> {
	protected Context mContext;;
	protected View.OnClickListener mListener;
	
	public ButtonAdapter(Context context) {
		mContext = context;
	}
	
	public ButtonAdapter(Context context, View.OnClickListener l){
		mContext = context;
		mListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_button);
		}
		
		Button btnCommit = (Button) convertView.findViewById(R.id.btn_commit);
		// Every row gets the same listener, which receives the Button and must tell rows apart
		// itself; with the one-argument constructor it is null.
		btnCommit.setOnClickListener(mListener);
		
		String btnText = mListObject.get(position);
		btnCommit.setText(btnText);
		
		return convertView;
	}

}
