/*
 * A BasePopupWindow over the team tab's menu layout, whose six entries send taps to one listener;
 * setText relabels the last entry.
 */
package com.garbenor.qiuchang.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

/**
 * The team tab's "+" menu; setText labels its last entry (quit or dissolve the team).
 */
public class AddTeamsPopupWindow extends BasePopupWindow {
    public AddTeamsPopupWindow(Context context, View.OnClickListener listener) {
        super(context, R.layout.views_pop_add_teams, listener, R.id.tv_create_team, R.id.tv_invitation_player,
                R.id.tv_join_team, R.id.tv_play_yuezhan, R.id.tv_team_notice, R.id.tv_dissolution_team);
        // Replaces the full width set by BasePopupWindow, so the menu is only as wide as its
        // entries.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(String text) {
        ((TextView) getContentView().findViewById(R.id.tv_dissolution_team)).setText(text);
    }
}
