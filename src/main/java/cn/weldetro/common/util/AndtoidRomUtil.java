/*
 * Static device-maker checks on android.os.Build, made either by comparing strings or by looking
 * up a method through reflection.
 */
package cn.weldetro.common.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 判断机型工具类
 */
public class AndtoidRomUtil {

    public static boolean isHUAWEI() {
      return false;
    }

    public static boolean isMIUI() {
      // Exact, case-sensitive match on the manufacturer string.
      return Build.MANUFACTURER.equals("XIAOMI");
    }

    /**
     * 根据是否存在魅族方法，判断是否魅族
     */
    public static boolean isFlyme(){
      boolean isFlyme = false;
      try {
        // getMethod throws when Build has no such public method; the empty catch then leaves the
        // result false.
        final Method method = Build.class.getMethod("hasSmartBar");
        isFlyme = !(method == null);
      } catch (final Exception e) {
      }
      return isFlyme;
    }
}
