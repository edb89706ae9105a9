/*
 * Reads the app's own version name from the package manager and returns an empty string when the
 * lookup of its own package fails.
 */
package cn.weldetro.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 当前版本名,取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
