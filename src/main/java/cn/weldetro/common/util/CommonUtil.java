/*
 * Small helpers over a Context. Input checking and the installed-app lookup delegate to Tools, an
 * asset file is read whole into a UTF-8 string, and an intent counts as available when some
 * activity can resolve it.
 */
package cn.weldetro.common.util;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.weldetro.merchant.utils.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {

    /**
     * 输入框去掉首尾空格后不为空(同 Tools.checkInput)
     */
    public static boolean checkInput(EditText editText) {
        return Tools.checkInput(editText);
    }

    /**
     * 读取assets下的文本文件,失败时返回null
     */
    public static String getFileFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so the whole asset is buffered in
            // memory before decoding.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decodes the full buffer at once as UTF-8, so a multi-byte character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return Tools.isAvilible(context, packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity resolves the intent, which lets callers check before
        // starting an intent that nothing can handle.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
