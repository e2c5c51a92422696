/*
 * Reads and writes the logged-in user's details through SharedPreferencesUtil. Reads never return
 * null: an empty bean stands in when nothing is stored.
 */
package com.garbenor.qiuchang.utils;

import android.content.Context;

import com.garbenor.qiuchang.entitys.LoginUserInfoBean;

public class LoginUserInfoUtil {
    /**
     * 获取用户信息
     */
    public static LoginUserInfoBean getLoginUserInfoBean(Context context) {


        try {
            LoginUserInfoBean loginUserInfoBean = SharedPreferencesUtil.getLoginUserInfoBean(context);

            // No saved user yields a fresh default bean rather than null.
            if (loginUserInfoBean == null) {
                loginUserInfoBean = new LoginUserInfoBean();

            }
            return loginUserInfoBean;
        } catch (Exception e) {
            // Any exception while loading also yields an empty bean, so callers cannot tell a
            // failed read from having no saved user.
            return new LoginUserInfoBean();
        }
    }

    /**
     * 使用sharedpreference保存用户信息
     */
    public static void setLoginUserInfoBean(Context context, LoginUserInfoBean loginUserInfoBean) {
        SharedPreferencesUtil.saveLoginUserInfoBean(context, loginUserInfoBean);
    }
}
