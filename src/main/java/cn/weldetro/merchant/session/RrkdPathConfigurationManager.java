/*
 * Builds per-module file locations. The root is Config.HOME_DIR on external storage when that is
 * mounted, otherwise the app's files directory. Each module gets a subdirectory named after the
 * enum constant.
 */
package cn.weldetro.merchant.session;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import cn.weldetro.common.app.Config;

import java.io.File;

/**
 * 各模块的文件保存目录：SD 卡 /cn.weldetro.merchant/模块名/，无 SD 卡时在应用 files 目录下
 */
public class RrkdPathConfigurationManager {

    public enum Module {
        Activity, //闪屏、活动图片
        update //安装包、升级补丁
    }

    /**
     * 以地址最后一段作文件名
     */
    public String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public File getFile(Context context, Module module, String name) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), Config.HOME_DIR) : context.getFilesDir();
        // module.name() is the constant exactly as declared, so the directories are "Activity" and
        // "update" with that casing.
        File dir = new File(root, module.name());
        // Runs on every call; an existing directory is left as it is, and the return value is not
        // checked.
        dir.mkdirs();
        return new File(dir, name);
    }

    public String getSavePathFromModule(Context context, Module module, String name) {
        return getFile(context, module, name).getAbsolutePath();
    }
}
