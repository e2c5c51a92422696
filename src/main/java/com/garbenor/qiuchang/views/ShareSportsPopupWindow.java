package com.garbenor.qiuchang.views;

import android.app.Activity;
import android.view.View;

import com.garbenor.qiuchang.R;

/**
 * The share sheet: QQ friends, WeChat moments, WeChat friends, Sina Weibo.
 */
public class ShareSportsPopupWindow extends BasePopupWindow {
    public ShareSportsPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity, R.layout.views_pop_share, listener, R.id.share_qq_haoyou_iv, R.id.share_weixin_pengyouquan_iv,
                R.id.share_weixin_haoyou_iv, R.id.share_sina_weibo_iv);
    }
}
