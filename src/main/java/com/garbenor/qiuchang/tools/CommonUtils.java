/*
 * Opens a share popup at the bottom of an activity's window. When a share target is tapped, it
 * picks the title, text, link and image for the given share type and passes them to the matching
 * ShareUtil channel, then closes the popup. The context passed in must be an Activity, since it is
 * cast for both building and anchoring the popup.
 */
package com.garbenor.qiuchang.tools;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;

public class CommonUtils {
    /**
     * Kept as a field so the click listener can dismiss the popup it belongs to; each call
     * replaces it.
     */
    private ShareSportsPopupWindow shareSportsPopupWindow;

    /**
     * 弹出自动分享框
     *
     * @param context
     * @param index   静态值，标识分享类型
     */
    public void openSharePopupWindow(final Context context, final int index) {

        shareSportsPopupWindow = new ShareSportsPopupWindow(((Activity) context), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share_title = "【三联球战】预定你自己的主场";
                String share_text = "我的主场，我做主！";
                // The default link carries the stored longitude and latitude, which are read at
                // click time rather than when the popup opens.
                String share_siteUrl = "http://app.example" + "/share/booking/index" + "?lng=" + SharedPreferencesUtil.getLng(context)
                        + "&lat=" + SharedPreferencesUtil.getLat(context);

                String share_imageUrl = "http://app.example/public/images/info/logo.png";
                // Case 1 links to the ranking share with the user id, case 2 to the team share
                // with the user id under "Id", and case 3 to the competition home with no query.
                switch (index) {
                    case 1:
                        share_title = "三联球战排位大战，没有最强，只有更强!";
                        share_text = "豪门之路，从排名开始！";
                        // Requires logged-in user info, because the user id is read from it here
                        // and in case 2.
                        share_siteUrl = "http://app.example" + "/share/qualifying/index" + "?user_id=" + LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
                        share_imageUrl = "http://app.example/public/images/info/logo.png";
                        break;
                    case 2:
                        share_title = "加入“三联球战”打造你的精彩";
                        share_text = "无兄弟，不足球";
                        share_siteUrl = "http://app.example" + "/share/ballTeam/index" + "?Id=" + LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
                        share_imageUrl = "http://app.example/public/images/info/logo.png";
                        break;
                    case 3:
                        share_title = "关注三联球战，关注你身边的足球";
                        share_text = "关注我们自己的赛事、活动、咨讯";
                        share_siteUrl = "http://app.example" + "/share/competition/home";
                        share_imageUrl = "http://app.example/public/images/info/logo.png";
                        break;
                }
                // The tapped view's id picks the channel; an unmatched view shares nothing but
                // still closes the popup below.
                switch (v.getId()) {
                    case R.id.share_qq_haoyou_iv:
                        // QQ好友聊天
                        ShareUtil.toQQhaoyou(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_pengyouquan_iv:
                        // 微信 朋友圈
                        ShareUtil.toWechatFavorite(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_weixin_haoyou_iv:
                        // 微信 好友
                        ShareUtil.toWeChat(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
                        break;
                    case R.id.share_sina_weibo_iv:
                        // 新浪微博聊天
                        ShareUtil.toSinaWeibo(context, share_title, share_text, share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
                        break;
                    default:
                        break;
                }
                shareSportsPopupWindow.dismiss();
            }
        });

        // Anchored to the activity's decor view, centered at the bottom, with no offset.
        shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
