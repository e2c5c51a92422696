/*
 * Lists every member of one activity, taken from the ActivityDetailsBean passed as the
 * Serializable extra "activityDetailsBean". The bean's member list feeds both the adapter and the
 * row click handler, so a tapped position indexes the same member the adapter drew there. Tapping
 * a row opens TeamPlayerDetailsActivity with that member's "user_id".
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.ActivityPlayerAdapter;
import com.garbenor.qiuchang.entitys.ActivityDetailsBean;

import java.util.List;

/**
 * 俱乐部活动已加入成员页面
 * 
 */
public class TeamActivityHasJoinedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private ListView activity_players_lv;
    private ActivityPlayerAdapter activityPlayerAdapter;

    private ActivityDetailsBean activityDetailsBean;
    /**
     * Shared by the adapter and the click handler; it must stay the same list for positions to
     * line up.
     */
    private List<ActivityDetailsBean.Member> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_activity_has_joined);
        initView();
        initData();
        initListener();
    }

    private void initView() {
    	title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("加入成员");
        activity_players_lv = (ListView) findViewById(R.id.activity_players_lv);
    }

    private void initData() {
        // The caller must supply this extra; a missing one leaves the bean null and getMembers
        // fails.
        activityDetailsBean=(ActivityDetailsBean) getIntent().getSerializableExtra("activityDetailsBean");
        members=activityDetailsBean.getMembers();
        getActivityPlayers();
    }
    
    private void initListener(){
		title_back_img.setOnClickListener(this);
		activity_players_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes members directly because the adapter was built from this same
				// list.
				ActivityDetailsBean.Member member = members.get(position);
				Bundle bundleToTeamPlayerDetails = new Bundle();
				bundleToTeamPlayerDetails.putString("user_id", member.getUser_id());
				openActivity(TeamPlayerDetailsActivity.class,bundleToTeamPlayerDetails);
			}
		});
    }

    private void getActivityPlayers() {
        activityPlayerAdapter = new ActivityPlayerAdapter(context, members);
        activity_players_lv.setAdapter(activityPlayerAdapter);
    }

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered here, and it closes the page.
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		}
	}
}
