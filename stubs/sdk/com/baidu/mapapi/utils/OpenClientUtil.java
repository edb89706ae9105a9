package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

// Stand-in for the Baidu map SDK's OpenClientUtil: the installed Baidu Map app's version code, 0 when it is not installed.
public class OpenClientUtil {
    public static int getBaiduMapVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
