/*
 * Static holder for the application object: init stores it, getContext returns it, and
 * getVersionCode reads the package version through it, so init must run before getVersionCode.
 */
package cn.weldetro.common.app;

import android.content.pm.PackageManager;

import java.util.Random;

/**
 * 框架全局上下文
 */
public class RrkdContext {

    private static RrkdBaseApplication sApplication;

    public static void init(RrkdBaseApplication application) {
        sApplication = application;
    }

    public static RrkdBaseApplication getContext() {
        return sApplication;
    }

    /**
     * 生成设备唯一标识,调用方负责缓存
     */
    public static String getAppUniqueID() {
        // Concatenates "udid", the current millisecond time and a random digit from 0 to 7; at
        // time 1234 with a draw of 5 the result is "udid12345".
        return "udid" + System.currentTimeMillis() + new Random().nextInt(8);
    }

    /**
     * 当前版本号,取不到时为0
     */
    public static int getVersionCode() {
        try {
            return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
