/*
 * Shows a swipeable set of images from a comma-joined URL string and opens it at the requested
 * position. An ImageView is created for each page as the pager asks for it and removed when the
 * page is destroyed.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.PicUtil;

/**
 * 图片浏览：extras "imgs"(逗号连接的图片地址) 和 "position"(先显示第几张)
 */
public class ViewPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // split drops trailing empty strings, so "a,b," gives two pages. The imgs extra must be
        // present.
        final String[] imgs = getIntent().getStringExtra("imgs").split(",");
        ViewPager view_pager_vp = (ViewPager) findViewById(R.id.view_pager_vp);
        view_pager_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so identity comparison matches pages
                // to views.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                PicUtil.displayImage(imgs[position], imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Defaults to the first page when no position is passed.
        view_pager_vp.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
