/*
 * Bottom dialog fragment whose buttons are built from arguments set by its Builder. Each button's
 * tag carries its index, with -1 for cancel. onClick records whether the click was cancel before
 * dismissing, so the later onDismiss call can report it to the listener. A non-cancel click also
 * reaches onOtherButtonClick.
 */
package com.garbenor.qiuchang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom sheet: a column of buttons, the cancel button last. A button click or a cancel
 * dismisses it; the listener hears of the click and of the dismissal.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {
	private String mCancelButtonTitle;
	private String[] mOtherButtonTitles;
	private boolean mCancelableOnTouchOutside;
	private ActionSheetListener mListener;
	/**
	 * Stays true unless a non-cancel button is clicked, so back, an outside touch and the cancel
	 * button all report as cancel.
	 */
	private boolean mIsCancel = true;
	/**
	 * Set once onDismiss runs and never reset.
	 */
	private boolean mDismissed;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reads its settings from the arguments rather than the fields, so a recreated fragment
		// can rebuild its buttons; the listener is not among the arguments.
		Bundle args = getArguments();
		mCancelButtonTitle = args.getString("cancel_button_title");
		mOtherButtonTitles = args.getStringArray("other_button_titles");
		mCancelableOnTouchOutside = args.getBoolean("cancelable_ontouchoutside");
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		// Other titles must have been set on the Builder, since the loop reads their length.
		for(int i = 0; i < mOtherButtonTitles.length; i++){
			ll.addView(createButton(mOtherButtonTitles[i], i));
		}
		// The cancel button always comes last and gets tag -1.
		ll.addView(createButton(mCancelButtonTitle, -1));
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ll);
		dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
		// Bottom gravity with full width and wrapped height lays the window along the bottom edge
		// as a sheet.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	private Button createButton(String title, int index) {
		Button b = new Button(getActivity());
		b.setText(title);
		// The boxed index is read back and unboxed in onClick.
		b.setTag(index);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Recorded before dismiss so that the dismissal report sees the right flag.
		mIsCancel = index < 0;
		dismiss();
		// A cancel click reaches the listener only through onDismiss.
		if(!mIsCancel && mListener != null){
			mListener.onOtherButtonClick(this, index);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mDismissed = true;
		if(mListener != null){
			mListener.onDismiss(this, mIsCancel);
		}
	}

	public boolean isDismissed() {
		return mDismissed;
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(int strId) {
			mCancelButtonTitle = mContext.getString(strId);
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		/**
		 * Settings go into the arguments for recreation and into the fields directly; the fragment
		 * is added under the tag actionSheet.
		 */
		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			Bundle args = new Bundle();
			args.putString("cancel_button_title", mCancelButtonTitle);
			args.putStringArray("other_button_titles", mOtherButtonTitles);
			args.putBoolean("cancelable_ontouchoutside", mCancelableOnTouchOutside);
			sheet.setArguments(args);
			sheet.mCancelButtonTitle = mCancelButtonTitle;
			sheet.mOtherButtonTitles = mOtherButtonTitles;
			sheet.mCancelableOnTouchOutside = mCancelableOnTouchOutside;
			sheet.mListener = mListener;
			sheet.show(mFragmentManager, "actionSheet");
			return sheet;
		}
	}

	/**
	 * isCancel is false only when a non-cancel button closed the sheet, and index counts from 0 in
	 * the order given to setOtherButtonTitles.
	 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
