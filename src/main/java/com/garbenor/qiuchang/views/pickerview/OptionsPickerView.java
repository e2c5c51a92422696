/*
 * A BasePickerView with three NumberPicker wheels labelled with String.valueOf of the list items.
 * setPicker stores the lists, fills the first wheel and then lets link fill the other two. Every
 * wheel change calls link again, and confirming reports the three wheel indices, not the items.
 */
package com.garbenor.qiuchang.views.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels of items, shown by their toString(). Linked, the second wheel shows options2[first]
 * and the third options3[first][second]; unlinked, they show options2[0] and options3[0][0].
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        for (int i = 0; i < 3; i++) {
            mWheels[i] = new NumberPicker(context);
            // Moving the first wheel refills the second and third; moving the second or third
            // refills only the third.
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> link(picker == mWheels[0]));
            mBody.addView(mWheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        fill(mWheels[0], options1);
        link(true);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mWheels[0].setWrapSelectorWheel(cyclic1);
        mWheels[1].setWrapSelectorWheel(cyclic2);
        mWheels[2].setWrapSelectorWheel(cyclic3);
    }

    /**
     * Each wheel is set only after link has refilled it from the wheels before it, so option2 and
     * option3 index the lists that the earlier options select.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        mWheels[0].setValue(option1);
        link(true);
        mWheels[1].setValue(option2);
        link(false);
        mWheels[2].setValue(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        mListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue());
    }

    /**
     * Refills the third wheel, and the second too when the first moved.
     */
    private void link(boolean fromFirst) {
        // When unlinked, index 0 stands in for the wheel values. When linked with the first wheel
        // at 2 and the second at 1, the third wheel shows options3[2][1].
        int first = mLinkage ? mWheels[0].getValue() : 0;
        if (fromFirst) {
            fill(mWheels[1], mOptions2.get(first));
        }
        fill(mWheels[2], mOptions3.get(first).get(mLinkage ? mWheels[1].getValue() : 0));
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // The old labels are cleared first so the range can change without the previous, possibly
        // shorter label array. An empty list would give a max of -1, which NumberPicker rejects,
        // so every list must be non-empty.
        wheel.setDisplayedValues(null);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
