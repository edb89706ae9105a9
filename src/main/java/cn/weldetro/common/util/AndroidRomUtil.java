/*
 * Guesses the device ROM from an exact manufacturer match or from a hasSmartBar method on Build;
 * isHUAWEI returns false.
 */
package cn.weldetro.common.util;

import android.os.Build;

import java.lang.reflect.Method;

public class AndroidRomUtil {

    public static boolean isMIUI() {
       return  Build.MANUFACTURER.equals("XIAOMI");
    }


    public static boolean isHUAWEI() {
        return false;
    }

    public static boolean isFlyme() {
        try {
            // getMethod throws when the method is absent, so the catch supplies false.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }
}
