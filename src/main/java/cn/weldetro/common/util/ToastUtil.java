/*
 * Shows long or short toasts from text or a resource id, skipping the call when the context is
 * null, the text is empty or the id is 0.
 */
package cn.weldetro.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String strMsg) {
        if (context != null && !TextUtils.isEmpty(strMsg)) {
            Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, int resId) {
        // An id of 0 is treated as no resource and skipped rather than passed to Toast.makeText.
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }
    public static void showShortToast(Context context, String strMsg) {
        if (context != null && !TextUtils.isEmpty(strMsg)) {
            Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null && resId != 0) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
