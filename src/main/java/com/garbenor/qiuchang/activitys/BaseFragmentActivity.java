/*
 * Gives support-fragment activities a shared context field and one progress dialog created on
 * first use and reused after that. Unlike the plain activity base, it does not register with
 * EventBus, so subclasses that subscribe must register themselves.
 */
package com.garbenor.qiuchang.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the generation B screens that host support fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * A second call updates the message of the same dialog instead of creating another.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
