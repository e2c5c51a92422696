/*
 * Shows the tournament list and routes taps to the tournament screens. A pull-to-refresh plugin
 * fills the list by pushing HTTP_GetTournamentList, whose runner posts to "/race/getlist" with the
 * user id built in buildLoadEventParam. List taps and adapter button callbacks put the tapped
 * Tournament in a Bundle and open TournamentCenterActivity or SubTabEnrollActivity. A
 * LOCAL_JoinSuccess event marks the matching list entry as joined and redraws the list. Back asks
 * for confirmation in a dialog before finishing.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.common.SimplePullToRefreshPlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.TournamentListAdapter;
import com.garbenor.qiuchang.http.SimpleGetListRunner;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.ui.notice.NoticeListActivity;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

public class TabTournamentActivity extends PullToRefreshActivity implements
		SimplePullToRefreshPlugin.LoadEventParamProvider,
		TournamentListAdapter.OnClickCallback {
	public static final String TAG = "TabTour";
	
	/**
	 * The same adapter is handed to the refresh plugin and returned from onCreateAdapter, so the
	 * rows the plugin loads are the rows shown; it gets this as both its context and its button
	 * callback.
	 */
	protected TournamentListAdapter mTournamentListAdapter = new TournamentListAdapter(this, this);
	/**
	 * Used inside the dialog's anonymous listener; it refers to the same activity as
	 * TabTournamentActivity.this.
	 */
	private Activity mActivityThis = this;
	/**
	 * Rebuilt on every back press and kept in a field so the button listener can dismiss it.
	 */
	private SimpleDialog mDialogExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// The runner is registered before the plugin that pushes this event code is added.
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetTournamentList,
				new SimpleGetListRunner("/race/getlist", Tournament.class));

		registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin,mTournamentListAdapter)
				.setLoadEventCode(QCEventCode.HTTP_GetTournamentList)
				.setLoadEventParamProvider(this));
		// Without this registration, onEventRunEnd would not receive the join notice.
		addAndManageEventListener(QCEventCode.LOCAL_JoinSuccess);

	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.tab_tournament;
		ba.mActivityLayoutId = R.layout.activity_tab_tournament;
	}

	private void initView() {
		setNoResultTextId(R.string.tournament_list_no_result);
		setIsCreateRefresh(true);
		addImageButtonInTitleRight(R.drawable.top_me);
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		SystemUtils.launchActivity(this, NoticeListActivity.class);
	}

	@Override
	public ListAdapter onCreateAdapter() {
		return mTournamentListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, Object item, View view) {
		super.onItemClick(parent, item, view);
		if (item instanceof Tournament) {
			Tournament t = (Tournament) item;
			Bundle b = new Bundle();
			b.putSerializable("tournament", t);
			b.putString("tab", "detail");
			SystemUtils.launchActivity(this, TournamentCenterActivity.class, b);
		}

	}
	
	@Override
	public void onBackPressed() {
		mDialogExit = new SimpleDialog(this,getString(R.string.dialog_exit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_ok){
					mDialogExit.dismiss();
					try {
						// Every plugin's onBackPressed is called, with no early exit, so all of
						// them see the back press; the activity finishes only if none reports it
						// handled. Any exception also ends in finish.
						boolean bHandled = false;
						for(ActivityPlugin<?> ap:TabTournamentActivity.this.getPlugins(ActivityPlugin.class)){
							if(ap.onBackPressed()){
								bHandled = true;
							}
						}
						if(!bHandled){
							mActivityThis.finish();
						}
					} catch (Exception e) {
						TabTournamentActivity.this.finish();
					}
				}else if(v.getId() == R.id.btn_cancel){
					mDialogExit.dismiss();
				}
			}
		});
		mDialogExit.show();
	}

		
	@Override
	public Object buildLoadEventParam(SimplePullToRefreshPlugin p) {
		SharedPreferences sp = getSharedPreferences("im", MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		// When "httpuser" is missing, an empty user_id is sent.
		params.put("user_id", sp.getString("httpuser", ""));
		return params;
	}

	

	/**
	 * Takes the map passed as parameter 0 and hands it back unchanged as a successful return
	 * parameter.
	 */
	public static class NotifyJoinSuccessRunner implements
			EventManager.OnEventRunner {

		@Override
		public void onEventRun(Event event) throws Exception {
			HashMap<String, Tournament> params = (HashMap<String, Tournament>) event
					.getParamAtIndex(0);
			event.setSuccess(true);
			event.addReturnParam(params);
		}

	}
	

	
	@Override
	public void onClick(Tournament tournament, String type) {	
		Log.d(TAG, "onClick is touched");
		Log.d(TAG, "onClick tournament name is -> " + tournament.name);
		// Only "enroll" on a tournament not yet joined opens the enrollment screen. Every other
		// case opens the center with tab set to type, for example "enroll" on a joined tournament.
		// TournamentCenterActivity does not match that tab name, so its default tab stays
		// selected.
		if(type.equals("enroll") && !tournament.is_join){
			Bundle b = new Bundle();
			b.putSerializable("tournament", tournament);
			SystemUtils.launchActivity(this, SubTabEnrollActivity.class, b);
		}else{
			Bundle b = new Bundle();
			b.putSerializable("tournament", tournament);
			b.putString("tab", type);
			SystemUtils.launchActivity(this, TournamentCenterActivity.class,b);
		}
		
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// The event's parameter 0 is a map whose "tournament" key holds the joined tournament.
		if (event.getEventCode() == QCEventCode.LOCAL_JoinSuccess) {
			HashMap<String, Tournament> params = (HashMap<String, Tournament>) event.getParamAtIndex(0);
			Tournament tournament = params.get("tournament");
			
			List<Tournament> list = mTournamentListAdapter.getAllItem();
			// Entries are matched by getId equality, and only the first match is flagged. The list
			// is redrawn even when nothing matched.
			for(Tournament t : list){
				if(tournament.getId().equals(t.getId())){
					t.is_join = true;
					break;
				}
			}
			mTournamentListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	
}
