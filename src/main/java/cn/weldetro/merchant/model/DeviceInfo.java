/*
 * Gathers device and app facts once, in the constructor: screen size, OS release, model, app
 * version, a udid and a stored gt_cliendid. Reads go to the default SharedPreferences of the given
 * context. Writes go through DataHelper.setStringSF on the application context, so cached values
 * are read back only if that helper stores into the same preferences. Plain setters change memory
 * only; setGtcliendid also persists.
 */
package cn.weldetro.merchant.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.utils.DataHelper;

import java.util.Random;

public class DeviceInfo {
    /**
     * 设备分辨率
     */
    private float screenWidth;
    private float screenHeight;

    public float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 版本名称
     */
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 程序sdk 版本
     */
    private String versionsdk;
    /**
     * 手机名
     */
    private String phoneName;

    /**
     * 用户唯一标识
     */
    private String udid;

    public String getVersionsdk() {
        return versionsdk;
    }

    public void setVersionsdk(String versionsdk) {
        this.versionsdk = versionsdk;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    private String gt_cliendid;

    public String getGtcliendid() {
        return gt_cliendid;
    }

    public void setGtcliendid(String gt_cliendid) {
        // Also persisted, so the next DeviceInfo built reads it back in the constructor.
        this.gt_cliendid = gt_cliendid;
        saveCache("gt_cliendid", gt_cliendid);
    }

    private SharedPreferences preferences;

    public DeviceInfo(Context context) {
        // Must come before the readCacheString calls below, which use this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // widthPixels and heightPixels follow the current orientation, so they swap when the
        // device is in landscape.
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        versionsdk = Build.VERSION.RELEASE;
        // The text "null" is used so callers get a non-empty value when the platform string is
        // empty.
        if (TextUtils.isEmpty(versionsdk)) {
            versionsdk = "null";
        }

        phoneName = Build.MODEL;
        if (TextUtils.isEmpty(phoneName)) {
            phoneName = "null";
        }

        try {
            // The package name is fixed. If it is not found, the exception is caught, and
            // versionCode stays 0 while versionName stays null.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("cn.weldetro.merchant",
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // readCacheString returns "" for a missing key, so the isEmpty check below is true on the
        // first run.
        udid = readCacheString("udid");
        gt_cliendid = readCacheString("gt_cliendid");

        if (TextUtils.isEmpty(udid)) {
            TelephonyManager tm = (TelephonyManager) RrkdApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // TelephonyManager.getDeviceId needs the phone-state permission; without it, it throws
            // SecurityException, which this constructor does not catch.
            udid = tm.getDeviceId();
            if (TextUtils.isEmpty(udid)) {
                // The fallback is "udid" plus the current millis plus a digit from nextInt(8),
                // which ranges 0 to 7. For example, millis 1000 and digit 5 give "udid10005".
                udid = "udid" + System.currentTimeMillis() + (new Random()).nextInt(8);
            }
            // Saved so that later constructions reuse the same id instead of making a new one.
            saveCache("udid", udid);
        }
    }

    /**
     * Returns "" when the key is absent.
     */
    public String readCacheString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Writes through the application context rather than through the preferences field that
     * readCacheString uses.
     */
    public void saveCache(String key, String value) {
        DataHelper.setStringSF(RrkdApplication.getInstance().getApplicationContext(),key,value);
    }
}
