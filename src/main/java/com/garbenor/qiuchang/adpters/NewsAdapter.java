/*
 * Lists messages in the platform's one-line list item and marks unread ones by the weight of their
 * text.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.entitys.NewsBean;

import java.util.ArrayList;

/**
 * One row per message: its content, in bold while unread. Shows the caller's list itself.
 */
public class NewsAdapter extends QuickAdapter<NewsBean> {
    public NewsAdapter(Context context, ArrayList<NewsBean> newsBeens) {
        super(context, android.R.layout.simple_list_item_1, newsBeens);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, NewsBean item) {
        TextView content = helper.getView(android.R.id.text1);
        content.setText(item.getContent());
        // The typeface is set on every bind, not only for unread items, because rows are recycled;
        // without the NORMAL branch, a reused row that once held an unread message would stay
        // bold.
        content.setTypeface(null, item.isIfHasRead() ? Typeface.NORMAL : Typeface.BOLD);
    }
}
