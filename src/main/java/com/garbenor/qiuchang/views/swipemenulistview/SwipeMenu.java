package com.garbenor.qiuchang.views.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row reveals when swiped left.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
