/*
 * Shows an invite screen with a back arrow and a join image, and both simply close the activity.
 * initData is empty, so the screen loads nothing and sends no request.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class NewsDetailsInvitePlayerActivity extends BaseActivity implements View.OnClickListener{
    private ImageView title_back_img;
    private TextView title_center_text;
    private ImageView invite_player_join_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_invite_player);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("邀请球员");
        invite_player_join_iv = (ImageView) findViewById(R.id.invite_player_join_iv);
    }

    private void initData(){

    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        invite_player_join_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            // Tapping the join image ends the screen the same way the back arrow does; no other
            // action is taken here.
            case R.id.invite_player_join_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
