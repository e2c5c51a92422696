/*
 * Base screen that wraps each subclass layout in a shared header layout. setContentView inflates
 * item_title_hight, wires its back arrow to finish and adjusts the header sizes. It then inflates
 * the requested layout into the content frame before installing the whole tree. Subclasses can add
 * views to mTopContainer.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garbenor.qiuchang.R;

//公共头部
public class HeaderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout title_hight;
    private LinearLayout ll_top;
    /**
     * Both frames are exposed to subclasses but are set only inside setContentView, so they are
     * null until it runs.
     */
    protected FrameLayout mTopContainer;
    protected FrameLayout mContent;

    @Override
    public void setContentView(int layoutResID) {
        View baseView = LayoutInflater.from(this).inflate(
                R.layout.item_title_hight, null);
        title_hight = (RelativeLayout) baseView.findViewById(R.id.title_hight);
        iv_back = (ImageView) baseView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ll_top = (LinearLayout) baseView.findViewById(R.id.ll_top);
        // Must run after title_hight and ll_top are looked up, since it replaces their layout
        // params.
        updataHeight();
        mContent = (FrameLayout) baseView.findViewById(R.id.content);
        mTopContainer = (FrameLayout) baseView.findViewById(R.id.fl_top_container);
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        mContent.addView(contentView);
        super.setContentView(baseView);
    }

    /**
     * On API 19 and above, pushes ll_top down by the value titlebarheight() returns and gives
     * title_hight the actionbar_height dimension. On older versions the layout's own sizes stay.
     */
    private void updataHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int titlebarheight = titlebarheight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, titlebarheight, 0, 0);
            ll_top.setLayoutParams(lp);
            int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            title_hight.setLayoutParams(new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, actionBarHeight));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

}
