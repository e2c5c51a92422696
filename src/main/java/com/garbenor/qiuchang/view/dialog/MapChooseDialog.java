/*
 * Shows a list of map choices and starts the activity for the tapped row. Each constructor sets
 * the layout, stores the intents and any supplied row data, then calls init, which looks up the
 * views, builds the rows and wires the list and button. The tapped row position is used directly
 * as the index into the intent list, so rows and intents must be kept in the same order.
 */
package com.garbenor.qiuchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.QCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapChooseDialog extends Dialog{
	protected Context mContext;
	protected ListView mListView;
	protected TextView mBtnOK;
	protected ArrayList<Intent> mIntents;
	protected List<Map<String, Object>> mSimpleList = new ArrayList<Map<String, Object>>();
	
	public MapChooseDialog(Context context,ArrayList<Intent> intents){
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_mapchoose);
		mContext = context;
		mIntents = intents;
		init();
	}
	
	public MapChooseDialog(Context context,ArrayList<Intent> intents,List<Map<String, Object>> List){
		super(context, R.style.dialog);
		this.setContentView(R.layout.xdialog_mapchoose);
		mContext = context;
		mIntents = intents;
		// The passed list is kept as is rather than copied, so any rows added in init are appended
		// to the caller's own list.
		mSimpleList = List;
		init();
	}
	
	protected void init(){
		mListView = (ListView)findViewById(R.id.list_map);
		mBtnOK = (TextView)findViewById(R.id.btnOK);
		// two intents: add the Amap and Baidu map entries
		if (mIntents.size()==2) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", R.drawable.tour_app_gaode);
			map.put("name", QCUtils.getString(R.string.map_amap));
			mSimpleList.add(map);
			map = new HashMap<String, Object>();
			map.put("pic", R.drawable.tour_app_baidu);
			map.put("name", QCUtils.getString(R.string.map_baidu));
			mSimpleList.add(map);
		}
		SimpleAdapter adpter = new SimpleAdapter(mContext, mSimpleList, R.layout.adapter_map_item, 
				new String[]{"pic","name"}, new int[]{R.id.map_pic,R.id.map_name});
		mListView.setAdapter(adpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// Needs an intent at the tapped position, and the dialog closes after launching
				// it.
				mContext.startActivity(mIntents.get(which));
				dismiss();
			}
		});
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setCanceledOnTouchOutside(true);
	}
}
