/*
 * Hides the soft keyboard by asking the input method service to drop input from the activity's
 * decor view window token; the Context passed must be an Activity, or the cast fails.
 */
package com.garbenor.qiuchang.tools;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ActivitySwitchManager {

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hideKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
}
