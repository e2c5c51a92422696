/*
 * A WebView whose own WebChromeClient drives a horizontal ProgressBar laid over its top edge and
 * passes each received page title to the listener given to setTitle.
 */
package com.garbenor.qiuchang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top; each page title goes to the getTitle callback.
 */
public class ProgressWebView extends WebView {
    private getTitle mTitle;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // As a child of an AbsoluteLayout, the bar sits at (0, 0), full width and 8 pixels high.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                // The bar hides when progress reaches 100 and shows again when a new load reports
                // less.
                bar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // setTitle must have been called before a page reports its title.
                mTitle.getResult(title);
            }
        });
    }

    public void setTitle(getTitle title) {
        mTitle = title;
    }

    public interface getTitle {
        void getResult(String title);
    }
}
