/*
 * Explains inviting players and, on confirmation, opens a bottom popup of share targets for the
 * team. The team id and name come from intent extras. They go into the share title and link, or
 * are passed on to InvitePlayerActivity when that option is picked. One click listener handles
 * every item in the popup and dismisses the popup afterwards.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.views.InvitePlayersPopupWindow;

public class InvitePlayerTipActivity extends BaseActivity implements View.OnClickListener{

     private ImageView title_back_img;//标题栏返回图提
     private TextView title_center_text;//标题栏title
     private ImageView ok_iv;//好,点击确认按钮
     private InvitePlayersPopupWindow invitePlayersPopupWindow;
     /**
      * Both extras are read in initData and are used only once the popup is opened.
      */
     private String ball_team_id;
     private String ball_team_name;


    /**
     * 这个onCreate（）方法是一个Activity开始运行时 所要执行的方法<br>
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_player_tip);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView)findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);//返回图提 显示
        title_center_text = (TextView)findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);//标题文字
        title_center_text.setText("邀请球员");
        ok_iv = (ImageView)findViewById(R.id.ok_iv);

    }

    private void initData(){
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        ball_team_name = getIntent().getStringExtra("ball_team_name");
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        ok_iv.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img://标题栏 返回
                finish();
                break;
            case R.id.ok_iv:
                // The confirm image opens the share popup rather than leaving the screen.
                openInvitePlayersPopupWindow();
                break;
        }
    }
    // 打开“分享窗口” 的事件响应
    private void openInvitePlayersPopupWindow(){
        // “分享窗口 ”的 实例化
        invitePlayersPopupWindow = new InvitePlayersPopupWindow((Activity)context, new View.OnClickListener() {
            // These fields are initialised each time a popup and its listener are built, so they
            // use the team name and id held at that time. For example, team "猛虎" gives the title
            // "你的朋友组建的猛虎球队，邀请你加入".
            String share_title = "你的朋友组建的"+ball_team_name+"球队，邀请你加入";
            String share_text = "一起来开启你们的足球梦想吧！";
            // The link carries ball_team_id as its id query parameter.
            String share_siteUrl = "http://teamshare.example/share/ballTeam/ballTeamInfo?id="+ball_team_id;
            //为“分享窗口”各个控件设置点击响应
            public void onClick(View v) {
                switch (v.getId()) {
                    // Every share target gets the same title, text, link and logo image; only the
                    // ShareUtil method called differs.
                    case R.id.share_qq_haoyou_iv:
                        ShareUtil.toQQhaoyou(context, share_title, share_text, share_siteUrl, "http://teamshare.example/public/images/info/logo.png", ShareUtil.TAG_HAVE_TEAMICON);
                        break;
                    case R.id.share_weixin_pengyouquan_iv:
                        ShareUtil.toWechatFavorite(context, share_title, share_text, share_siteUrl, "http://teamshare.example/public/images/info/logo.png", ShareUtil.TAG_HAVE_TEAMICON);
                        break;
                    case R.id.share_weixin_haoyou_iv:
                        ShareUtil.toWeChat(context, share_title, share_text, share_siteUrl, "http://teamshare.example/public/images/info/logo.png", ShareUtil.TAG_HAVE_TEAMICON);
                        break;
                    case R.id.share_sina_weibo_iv:
                        ShareUtil.toSinaWeibo(context, share_title, share_text, share_siteUrl, "http://teamshare.example/public/images/info/logo.png", ShareUtil.TAG_HAVE_TEAMICON);
                        break;
                    case R.id.invite_players_iv://邀请球员
                        // Opens the player list with the same team extras and finishes this
                        // screen, so going back from the list skips it.
                        Bundle bundleToInvitePlayer = new Bundle();
                        bundleToInvitePlayer.putString("ball_team_id",ball_team_id);
                        bundleToInvitePlayer.putString("ball_team_name",ball_team_name);
                        openActivity(InvitePlayerActivity.class, bundleToInvitePlayer);
                        finish();
                        break;

                }

                // Runs after every branch, including ids that match no case, so any click in the
                // popup closes it.
                invitePlayersPopupWindow.dismiss();
            }

        });
        //窗口显示的父容器
        invitePlayersPopupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
