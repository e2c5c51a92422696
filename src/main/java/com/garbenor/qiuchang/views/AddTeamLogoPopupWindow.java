package com.garbenor.qiuchang.views;

import android.app.Activity;
import android.view.View;

import com.garbenor.qiuchang.R;

/**
 * Where a team logo comes from: the default emblems (default_tv) or the album (album_tv).
 */
public class AddTeamLogoPopupWindow extends BasePopupWindow {
    public AddTeamLogoPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity, R.layout.views_pop_team_logo, listener, R.id.default_tv, R.id.album_tv);
    }
}
