/*
 * Binds each Venue in the adapter's list to one row of the adapter_venue layout, reusing a
 * recycled row when one is given. Like the court rows, it finds its four child views by id on
 * every bind and fills them from the item at that position.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.model.Venue;
import com.garbenor.utils.SystemUtils;

/**
 * Venue rows showing thumbnail, name, address and distance.
 */
public class VenueListAdapter extends SetBaseAdapter<Venue> {
	/**
	 * Context kept so getView can inflate a row when no recycled one is passed in.
	 */
	protected Context mContext;

	public VenueListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = SystemUtils.inflate(mContext, R.layout.adapter_venue);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvAddr = (TextView) convertView.findViewById(R.id.tv_addr);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);

		// Indexes SetBaseAdapter's mListObject directly, so position must lie within that list.
		Venue venue = mListObject.get(position);
		XApplication.setBitmap(ivIcon, venue.image_thumb, R.drawable.default_image);
		tvName.setText(venue.name);
		tvAddr.setText(venue.address);
		// distance is shown as the server gives it, as on the map pins.
		tvDistance.setText(venue.distance);
		return convertView;
	}
}
