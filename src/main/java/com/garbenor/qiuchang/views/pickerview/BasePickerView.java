package com.garbenor.qiuchang.views.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

/**
 * A picker sheet at the bottom of the screen: a tip (image and text), "确定", and the wheels in
 * mBody. "确定" closes it and calls onConfirm.
 */
public abstract class BasePickerView extends Dialog {
    protected final LinearLayout mBody;

    public BasePickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.views_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBody = findViewById(R.id.views_picker_body);
        findViewById(R.id.views_picker_ok).setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
    }

    public void setTipImg(int resId) {
        ((ImageView) findViewById(R.id.views_picker_tip_iv)).setImageResource(resId);
    }

    public void setTipText(String text) {
        ((TextView) findViewById(R.id.views_picker_tip_tv)).setText(text);
    }

    protected abstract void onConfirm();
}
