package com.garbenor.qiuchang.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.garbenor.utils.Encrypter;

public class SystemManager {

    /**
     * This install's Android id (sent as the device uuid and used as the push alias).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text (passwords travel this way).
     */
    public static String getMD5(String text) {
        return Encrypter.encryptByMD5(text);
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the url in the browser.
     */
    public static void openOutUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Wraps rich-text HTML into a page for WebView.loadDataWithBaseURL; null stays null. zoom lets the
     * reader pinch-zoom, fitImages keeps images within the screen width.
     */
    public static String updateWebViewContent(Activity activity, String html, boolean zoom, boolean fitImages) {
        if (html == null) {
            return null;
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable="
                + (zoom ? "yes" : "no") + "\">" + (fitImages ? "<style>img{max-width:100%;height:auto}</style>" : "")
                + "</head><body>" + html + "</body></html>";
    }
}
