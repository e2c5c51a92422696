/*
 * Fragment base that shares one progress dialog between its show and dismiss calls.
 */
package com.garbenor.qiuchang.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showProgressDialog(Context context, String msg) {
        // The dialog is created once, with the first context given; later calls reuse it, ignore
        // their own context and only update the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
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
