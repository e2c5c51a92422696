/*
 * Reports whether an app with the given package name is installed on the device by asking the
 * PackageManager, and treats a null or empty name as not installed.
 */
package com.garbenor.qiuchang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppPkgUtils {

    public static boolean isAvilible(Context context, String packageName) {

        if (packageName == null || "".equals(packageName))

        {
            return false;
        }

        try

        {

            // getApplicationInfo throws NameNotFoundException when no such package exists, so
            // reaching the return below means the package was found.
            context.getPackageManager()

                    .getApplicationInfo(packageName,

                            PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;

        }

        catch (PackageManager.NameNotFoundException e)

        {

            return false;

        }

    }

}
