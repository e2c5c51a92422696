/*
 * Shows a "my ball cards" menu with two entries, receive and issue. Both open MyCardActivity and
 * differ only in the "type" extra: 0 for receiving cards and 1 for issuing them. The title-bar
 * back image closes the screen. onCreate wires the views, the title text and the click listener in
 * that order.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class MyBallCardActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_receive;//领卡
	private TextView tv_launch;//发卡
	private TextView title_center_text;
	private ImageView title_back_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ball_card);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		tv_receive=(TextView) findViewById(R.id.tv_receive);
		tv_launch=(TextView) findViewById(R.id.tv_launch);
		title_center_text=(TextView) findViewById(R.id.title_center_text);
		title_back_img=(ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
	}

	private void initData() {
		title_center_text.setText("我的球卡");
	}

	private void initListener() {
		tv_receive.setOnClickListener(this);
		tv_launch.setOnClickListener(this);
		title_back_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_receive:
			Intent receiveIntent=new Intent(this,MyCardActivity.class);
			// MyCardActivity reads this "type" extra to choose which list to show; 0 means
			// received cards.
			receiveIntent.putExtra("type", 0);
			startActivity(receiveIntent);
			break;
		case R.id.tv_launch:
			Intent launchIntent=new Intent(this,MyCardActivity.class);
			launchIntent.putExtra("type", 1);
			startActivity(launchIntent);
			break;
		case R.id.title_back_img:
			this.finish();
			break;
		}
	}

}
