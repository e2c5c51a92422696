package com.garbenor.qiuchang.views;

import android.app.Activity;
import android.view.View;

import com.garbenor.qiuchang.R;

/**
 * The team page's "more" menu. Leaders see the owner's entries too (the caller ignores the
 * owner-only ones for them), so isLeader changes nothing here.
 */
public class TeamDeTailsMoreMenuWindow extends BasePopupWindow {
    public TeamDeTailsMoreMenuWindow(Activity activity, boolean isLeader, View.OnClickListener listener) {
        super(activity, R.layout.views_pop_team_more, listener, R.id.more_create_activity_iv,
                R.id.more_release_announcement_iv, R.id.more_manager_player_iv, R.id.more_invite_players_iv,
                R.id.more_manager_team_iv, R.id.more_release_rankinggame_iv, R.id.more_dissolve_team_iv);
    }
}
