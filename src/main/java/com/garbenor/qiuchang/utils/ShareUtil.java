/*
 * Shares a title, text, link and image to QQ, Sina Weibo, WeChat chats and WeChat Moments through
 * ShareSDK, and can show a bottom popup whose icon clicks pick the platform. Each platform method
 * fills that platform's ShareParams, chooses the image by a tag constant, and calls share on the
 * Platform from ShareSDK.getPlatform. The launcher-icon bitmap is decoded once into a static field
 * and reused by all four methods. The popup is also held statically, so its click listener can
 * dismiss it after sharing.
 */
package com.garbenor.qiuchang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;

/**
 * 文件描述：分享的工具类.
 */
public class ShareUtil {
    /**
     * Set by openSharePopupWindow and read by its click listener; each call replaces the previous
     * window.
     */
    public static ShareSportsPopupWindow shareSportsPopupWindow;
    /**
     * Image tags: TAG_APPICO sends the cached launcher bitmap, TAG_HAVE_TEAMICON sends imageUrl,
     * and TAG_NONE_TEAMICON decodes the wait_for image again on each call.
     */
    public static int TAG_APPICO = 0;
    public static int TAG_HAVE_TEAMICON = 1;
    public static int TAG_NONE_TEAMICON = 2;
    /**
     * Launcher-icon bitmap, decoded lazily on the first TAG_APPICO share and then kept for all
     * later shares.
     */
    public static Bitmap bitmap;
    //QQ好友的分享
    public static void toQQhaoyou(Context context, String title, String text, String siteUrl, String imageUrl, int tag) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(siteUrl); // 标题的超链接
        sp.setText(text);
        // The site name is fixed text, while siteUrl serves as both the title link and the site
        // link.
        sp.setSite("示例体育");
        sp.setSiteUrl(siteUrl);
        if (tag==TAG_APPICO){
            if (bitmap==null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            sp.setImageData(bitmap);
        }else if (tag==TAG_HAVE_TEAMICON){
            sp.setImageUrl(imageUrl);
        }else if (tag==TAG_NONE_TEAMICON){
            sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.wait_for));
        }
        // With a tag matching none of the three constants, no image is set for QQ.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.share(sp);
    }

    /**
     * 分享到新浪微博
     */
    public static void toSinaWeibo(Context context, String title, String text, String siteUrl, String imageUrl, int tag){
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Weibo takes a single text field, so title, text and link are joined; for example, title
        // "A", text "B" and url "u" give "A。B u".
        sp.setText(title+"。"+text+" "+siteUrl);
        // imageUrl is set before the tag check, so with TAG_APPICO or TAG_NONE_TEAMICON the params
        // carry both this URL and image data.
        sp.setImageUrl(imageUrl);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (tag==TAG_APPICO){
            if (bitmap==null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            sp.setImageData(bitmap);
        }else if (tag==TAG_HAVE_TEAMICON){
            sp.setImageUrl(imageUrl);
        }else if (tag==TAG_NONE_TEAMICON){
            sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.wait_for));
        }
        weibo.share(sp);
    }

    public static void toWeChat(Context context, String title, String text, String siteUrl, String imageUrl, int tag){
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        if (tag==TAG_APPICO){
            if (bitmap==null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            sp.setImageData(bitmap);
        }else if (tag==TAG_HAVE_TEAMICON){
            sp.setImageUrl(imageUrl);
        }else if (tag==TAG_NONE_TEAMICON){
            sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.wait_for));
        }
        sp.setUrl(siteUrl);
        // SHARE_WEBPAGE sends the share as a web page with siteUrl as its link, and the title,
        // text and image describe it.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Log.d("devlog", "title="+title+" text="+text +" siteUrl="+siteUrl+" imageUrl="+imageUrl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }
    /**
     * 微信朋友圈的分享
     */
    public static void toWechatFavorite(Context context, String title, String text, String siteUrl, String imageUrl, int tag) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(siteUrl);
        // These are the same fields as toWeChat, but on WechatMoments params and sent to the
        // Moments platform; the log below runs after share is called.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        if (tag==TAG_APPICO){
            if (bitmap==null){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            sp.setImageData(bitmap);
        }else if (tag==TAG_HAVE_TEAMICON){
            sp.setImageUrl(imageUrl);
        }else if (tag==TAG_NONE_TEAMICON){
            sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.wait_for));
        }
        Platform wechat_moments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat_moments.share(sp);
        Log.d("devlog", "title="+title+" text="+text +" siteUrl="+siteUrl+" imageUrl="+imageUrl);

    }
    /**
     * 打开分享的弹窗
     */
    public static void openSharePopupWindow(final Context context, final String url, final String title, final String content) {
        // context must be an Activity; otherwise the cast throws ClassCastException here, before
        // anything is shown.
        shareSportsPopupWindow = new ShareSportsPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String share_title = title;
                String share_text = content;
                String share_siteUrl = url;
                // Every platform gets this fixed logo URL, but since TAG_APPICO is passed below,
                // the launcher bitmap is sent as image data instead, and for Weibo alongside this
                // URL.
                String share_imageUrl = "http://sports.example/public/images/info/logo.png";
                // A click on any view other than the four share icons shares nothing but still
                // closes the popup.
                switch (v.getId()) {
                    //“分享到微信朋友圈”的点击事件
                    case R.id.share_weixin_pengyouquan_iv:
                        ShareUtil.toWechatFavorite(context, share_title, share_text, share_siteUrl, share_imageUrl, TAG_APPICO);

                        break;
                    //“分享到微信好友”的点击事件
                    case R.id.share_weixin_haoyou_iv:
                        ShareUtil.toWeChat(context, share_title, share_text, share_siteUrl, share_imageUrl, TAG_APPICO);

                        break;
                    //“分享到QQ”的点击事件
                    case R.id.share_qq_haoyou_iv:
                        ShareUtil.toQQhaoyou(context, share_title, share_text, share_siteUrl, share_imageUrl, TAG_APPICO);

                        break;
                    //“分享到新浪微博”的点击事件
                    case R.id.share_sina_weibo_iv:
                        ShareUtil.toSinaWeibo(context, share_title, share_text, share_siteUrl, share_imageUrl, TAG_APPICO);

                        break;
                }
                // This reads the static field at click time, so if the popup was opened again in
                // the meantime, the newest window is the one dismissed.
                shareSportsPopupWindow.dismiss();
            }
        });
        //显示窗口
        shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
