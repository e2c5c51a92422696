/*
 * A list adapter whose rows hold a team text field and a contact-phone field. The two text
 * watchers are given to the constructor, and each watcher is attached only when a row is newly
 * inflated. The list items themselves are never read, so rows carry no per-position data.
 */
package com.garbenor.qiuchang.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.qiuchang.R;
import com.garbenor.utils.SystemUtils;

public class RemarkInputAdapter extends SetBaseAdapter<String>{
    protected Context mContext;
    protected TextWatcher mWatcherTeam;
    protected TextWatcher mWatcherNumber;

    protected View.OnClickListener mListener;
    
    public RemarkInputAdapter(Context context) {
    	mContext = context;
    }
    /**
     * Neither watcher is attached here. getView attaches both watchers to the inflated row.
     */
    public RemarkInputAdapter(Context context,TextWatcher watherTeam,TextWatcher watherNumber) {
    	mContext = context;
    	mWatcherTeam = watherTeam ;
    	mWatcherNumber = watherNumber;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Records whether this row is new, because watchers must be added only once per view.
		boolean inflated = convertView == null;
		if (inflated) {
    		convertView = SystemUtils.inflate(mContext, R.layout.adapter_remark_input);
    	}
		EditText et_team= (EditText)convertView.findViewById(R.id.et_team);
		// The phone field is looked up as a TextView, and it still accepts a text watcher.
		TextView et_number =(TextView)convertView.findViewById(R.id.tv_contact_phone);
		// On a recycled row the watchers are already attached, and adding them again would make
		// each edit fire them twice.
		if (inflated) {
			et_team.addTextChangedListener(mWatcherTeam);
			// The number watcher is optional; the single-argument constructor leaves both watchers
			// null.
			if (mWatcherNumber != null) {
				et_number.addTextChangedListener(mWatcherNumber);
			}
		}

		return convertView;
	}

}
