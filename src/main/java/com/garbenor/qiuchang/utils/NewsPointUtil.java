/*
 * Keeps the notification-dot state in a static field, in memory only, so it lasts only as long as
 * the process.
 */
package com.garbenor.qiuchang.utils;

import android.content.Context;

import com.garbenor.qiuchang.entitys.NewsPointBean;

public class NewsPointUtil {
    private static NewsPointBean newsPointBean;
    /**
     * 获取消息提示点信息，未设置时返回一个新的空对象
     */
    public static NewsPointBean getNewsPointBean(Context context) {
        if (newsPointBean != null) {
            return newsPointBean;
        }
        // Until a bean is set, each call returns a new object, so edits to it are kept only if
        // passed to setNewsPointBean.
        return new NewsPointBean();

    }

    /**
     * 在内存中保存消息提示点信息
     */
    public static void setNewsPointBean(Context context, NewsPointBean newsPointBean) {
        NewsPointUtil.newsPointBean = newsPointBean;
    }
}
