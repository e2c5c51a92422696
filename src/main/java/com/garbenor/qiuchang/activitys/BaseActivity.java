/*
 * Gives activities a shared context field, one progress dialog created on first use, shortcuts for
 * starting other activities, and the status bar height. onCreate registers the instance with the
 * default EventBus and onDestroy unregisters it. Subclass @Subscriber methods therefore receive
 * posts only between those two calls, so subclasses must call super in both.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.simple.eventbus.EventBus;

/**
 * Base of the generation B screens: context, progress dialog, openActivity and the EventBus
 * registration that lets subclasses declare @Subscriber methods.
 */
public class BaseActivity extends Activity {
    protected Context context;
    protected ProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    /**
     * Reuses one dialog per activity, so a second call only changes the message of the dialog
     * already created.
     */
    public void showProgressDialog(String msg) {
        if (myDialog == null) {
            myDialog = new ProgressDialog(this);
        }
        myDialog.setMessage(msg);
        myDialog.show();
    }

    /**
     * Does nothing when showProgressDialog was never called.
     */
    public void dismissProgressDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * 状态栏高度(px)
     */
    public int titlebarheight() {
        // Looks up the platform's status_bar_height dimension by name and converts it to pixels.
        return getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }
}
