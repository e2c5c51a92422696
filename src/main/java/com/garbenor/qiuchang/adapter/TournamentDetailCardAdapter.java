/*
 * A list adapter that shows each TournamentDetailCard from the inherited item list as a title and
 * content pair. A recycled row is reused when one is offered; otherwise a new one is inflated.
 * Both text views are set on every call, so a reused row shows only the current card.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.TournamentDetailCard;
import com.garbenor.utils.SystemUtils;

public class TournamentDetailCardAdapter extends SetBaseAdapter<TournamentDetailCard>{
	
	protected Context mContext;
	public static final String TAG = "CardAdapter";
	public TournamentDetailCardAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This debug line is logged for every row bound, including during scrolling.
		Log.d(TAG, "getView start");
		if(convertView==null){
			convertView = SystemUtils.inflate(mContext, R.layout.item_detail_card);
		}
		
		TextView tv_title = (TextView)convertView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
		
		// Both texts are overwritten on each call, which clears whatever a recycled row showed
		// before.
		TournamentDetailCard item = mListObject.get(position);
		tv_title.setText(item.title);
		tv_content.setText(item.content);
		
		return convertView;
	}

}
