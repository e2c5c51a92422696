/*
 * Adds one entry to the share sheet: the invite view in the share layout is made visible and sends
 * its taps to the same listener as the share icons.
 */
package com.garbenor.qiuchang.views;

import android.app.Activity;
import android.view.View;

import com.garbenor.qiuchang.R;

/**
 * The share sheet plus an "invite players" entry (invite_players_iv).
 */
public class InvitePlayersPopupWindow extends ShareSportsPopupWindow {
    public InvitePlayersPopupWindow(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
        View invite = getContentView().findViewById(R.id.invite_players_iv);
        invite.setVisibility(View.VISIBLE);
        invite.setOnClickListener(listener);
    }
}
