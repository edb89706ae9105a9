/*
 * Install helpers: one builds an ACTION_VIEW intent for an APK file and starts the system
 * installer, the other delegates the installed-package check.
 */
package cn.weldetro.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkUtils {

    /**
     * 调起系统安装界面；Android 7.0 起文件经 FileProvider（authority 为 包名.fileprovider）共享
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isInstalled(Context context, String packageName) {
        // Passes the package name unchanged to Tools.isAvilible.
        return Tools.isAvilible(context, packageName);
    }
}
