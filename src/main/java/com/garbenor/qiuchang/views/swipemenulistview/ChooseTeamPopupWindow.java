/*
 * A focusable PopupWindow holding a single-choice ListView of team names taken from getName, with
 * the entry at selectedIndex checked. A tap dismisses it and calls the isshowing callback.
 */
package com.garbenor.qiuchang.views.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenor.qiuchang.entitys.TeamJoined2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the user's teams with selectedIndex (0-based) checked. A tap closes it and reports
 * getShow(false, tapped position + 1).
 */
public class ChooseTeamPopupWindow extends PopupWindow {
    public ChooseTeamPopupWindow(Context context, isshowing callback, List<TeamJoined2Bean.MyTeam> teams, int selectedIndex) {
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List<String> names = new ArrayList<>();
        for (TeamJoined2Bean.MyTeam team : teams) {
            names.add(team.getName());
        }
        ListView list = (ListView) getContentView();
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // selectedIndex is 0-based, like ListView positions.
        list.setItemChecked(selectedIndex, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The index reported is 1-based: tapping the first team gives getShow(false, 1), so
            // passing it back as selectedIndex needs one subtracted.
            callback.getShow(false, position + 1);
        });
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public interface isshowing {
        void getShow(boolean isshow, int selectedIndex);
    }
}
