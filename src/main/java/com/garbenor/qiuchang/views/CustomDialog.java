package com.garbenor.qiuchang.views;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog (only declared, never shown, by the card adapters).
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
