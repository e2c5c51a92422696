/*
 * Shows a notice after a team is created, saying the team named by the launching Intent's
 * "teamName" extra awaits backend review. onCreate sets the layout, then finds views, fills the
 * text and attaches listeners, in that order, since the later steps use the found views. The back
 * arrow and the OK image both just close the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class CreateTeamTipActivity extends BaseActivity implements View.OnClickListener {

	private ImageView title_back_img;
	private TextView title_center_text;
	private TextView create_team_tip_tv;
	private ImageView ok_iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team_tip);

		initView();
		initData();
		initListener();
	}

	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("创建球队");

		create_team_tip_tv = (TextView) findViewById(R.id.create_team_tip_tv);
		ok_iv = (ImageView) findViewById(R.id.ok_iv);
	}

	private void initData() {
		// If the Intent has no "teamName" extra, concatenation puts the word "null" into the
		// message.
		create_team_tip_tv.setText("您创建的"+getIntent().getStringExtra("teamName")+"球队，需经过后台审核");

	}

	private void initListener() {
		title_back_img.setOnClickListener(this);
		ok_iv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;

		case R.id.ok_iv:
			finish();
			break;
		}
	}

}
