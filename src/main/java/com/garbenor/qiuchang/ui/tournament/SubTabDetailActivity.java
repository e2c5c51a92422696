/*
 * Shows a tournament's detail as a non-refreshable list made of a brief section, a spacer and info
 * cards. onCreate reads the Tournament and an optional state from the extras and binds views. It
 * then registers the /race/getinfo runner and requests the detail with the stored user id and the
 * race id. A successful reply fills the brief adapter and replaces the cards with the tournament's
 * tips. Arriving with state "join_tournament_success" also shows a confirmation dialog that its OK
 * button closes.
 */
package com.garbenor.qiuchang.ui.tournament;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.common.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.qiuchang.QCEventCode;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adapter.TournamentDetailBriefAdapter;
import com.garbenor.qiuchang.adapter.TournamentDetailCardAdapter;
import com.garbenor.qiuchang.http.SimpleGetDetailRunner;
import com.garbenor.qiuchang.model.Tournament;
import com.garbenor.qiuchang.model.TournamentDetailCard;
import com.garbenor.qiuchang.view.dialog.SimpleDialog;
import com.garbenor.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SubTabDetailActivity extends PullToRefreshActivity implements View.OnClickListener {

    public static final String TAG = "SubTabDeta";
	public static final String TAB_NAME = "detail";

	private Tournament mTournament;
    /**
     * Optional state string from the extras, read only to decide whether to show the join-success
     * dialog.
     */
    private String mState;
    
	protected TournamentDetailBriefAdapter mTournametDetailBriefAdapter;
	protected TournamentDetailCardAdapter mTournamentDetailCardAdapter;

    @ViewInject(id = R.id.tv_left, click = "backButton")
    TextView mTextViewBackButton;
    @ViewInject(id = R.id.tv_title)
    TextView mTextViewTitle;
    
    /**
     * Non-null only while the join-success dialog exists; onClick dismisses it and resets this to
     * null.
     */
    private SimpleDialog mJoinSuccessDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getBundle has to run before initView, which reads mState, and before the request below,
		// which reads the race id.
		getBundle();
		initView();
		mEventManager.registerEventRunner(QCEventCode.HTTP_GetTournamentDetail, 
        		new SimpleGetDetailRunner("/race/getinfo", Tournament.class));
		// The user id comes from the same "im" preference file and "httpuser" key as the venue
		// list screen, with an empty default.
		SharedPreferences sp = getSharedPreferences("im", Activity.MODE_PRIVATE);
		String user_id = sp.getString("httpuser", "");
		Log.d(TAG, "onCreate race id -> " + mTournament.getId());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("race_id", mTournament.getId());
        pushEvent(QCEventCode.HTTP_GetTournamentDetail, params);
	}

    private void getBundle(){
        Bundle b = getIntent().getExtras();
        if(b != null){
        	Tournament t = (Tournament) b.getSerializable("tournament");
        	String state = b.getString("state");
        	// The state is kept only when the tournament extra is present.
        	if(t != null){
                mTournament = t;
                mState = state;
        	}else Log.d(TAG, "getBundle tournament is null");
        }
    }
    
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mHasTitle = false;
		ba.mActivityLayoutId = R.layout.activity_sub_tab_detail;
	}

	private void initView() {
    	FinalActivity.initInjectedView(this);
    	// Pull-to-refresh is switched off; the list is filled only by the detail request made in
    	// onCreate.
    	disableRefresh();
        mTextViewTitle.setText(R.string.sub_tab_detail);
        if("join_tournament_success".equals(mState)){
        	mJoinSuccessDialog = new SimpleDialog(
         			this,
    				getString(R.string.dialog_join_success_title),   // title
    				getString(R.string.dialog_join_success_content),  // content
    				this);
         	// setCancelAvaliable(false) is called on this dialog, and onClick closes it when OK is
         	// pressed.
         	mJoinSuccessDialog.setCancelAvaliable(false);
         	mJoinSuccessDialog.show();
        }
	}

    @Override
    public ListAdapter onCreateAdapter() {
    	//ListView的分隔不可控，采用自定义一个无数据的Adapter占位
    	int space = SystemUtils.dipToPixel(this, 10);
    	// Section order is list order: brief rows first, then a 10dp blank spacer converted to
    	// pixels, then the cards. onEventRunEnd relies on the two adapter fields created here.
    	SectionAdapter sa = new SectionAdapter();
    	mTournametDetailBriefAdapter = new TournamentDetailBriefAdapter(this);
    	mTournamentDetailCardAdapter = new TournamentDetailCardAdapter(this);
    	//设置adapter
    	sa.addSection(mTournametDetailBriefAdapter);
    	sa.addSection(new BlankAdapter(space));
    	sa.addSection(mTournamentDetailCardAdapter);
    	return sa;
    }
    
	@Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Failed events are ignored, leaving the list as it was.
        if(event.isSuccess() && QCEventCode.HTTP_GetTournamentDetail == event.getEventCode()){
        	Tournament tournament = event.findReturnParam(Tournament.class);
        	mTournametDetailBriefAdapter.updateUI(tournament);
        	// The tips list from the reply replaces every card currently shown.
        	List<TournamentDetailCard> list = tournament.tips;
        	mTournamentDetailCardAdapter.replaceAll(list);
        }
        
    }
    
	@Override   // dialog's ok click
	public void onClick(View view) {
		// Only the OK button of a join dialog that is still showing is handled.
		if(R.id.btn_ok == view.getId() && mJoinSuccessDialog.isShowing()){
			mJoinSuccessDialog.dismiss();
			mJoinSuccessDialog = null;
		}
	}
    
    /**
     * Click handler named in the tv_left injection; it acts like the system back key.
     */
    public void backButton(View v){
        if(v.getId() == R.id.tv_left){
        	onBackPressed();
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
