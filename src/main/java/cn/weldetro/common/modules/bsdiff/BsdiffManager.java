/*
 * Rebuilds a new APK from the installed APK and a binary patch through the native bsdiff library,
 * then checks the result by MD5. patch looks up the installed package's source APK path and calls
 * Bsdiff.bspatch with the old APK path, output path and patch path. It accepts the result only
 * when bspatch returns 0 and the output's MD5 is readable and differs from the old APK's. It
 * returns 0 on success and -1 in every other case.
 */
package cn.weldetro.common.modules.bsdiff;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.weldetro.common.modules.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class BsdiffManager {

    private static final String TAG = "BsdiffManager";

    static {
        try {
            // A load failure is only logged, so class initialisation still succeeds.
            Runtime.getRuntime().loadLibrary("bsdiff");
        } catch (Throwable t) {
            Log.e(TAG, "loadLibrary", t);
        }
    }

    public BsdiffManager() {

    }

    public int patch(Context context, String patchFile, String updateFile) {
        String apkPath = getSourceApkPath(context);
        if (!TextUtils.isEmpty(apkPath)) {
            //合成apk
            int patchResult = Bsdiff.bspatch(apkPath, updateFile, patchFile);
            // Any other return value skips the MD5 check and falls through to -1.
            if (patchResult == 0) {
                Logger.d("合成APK成功");
                String oldMD5 = getMd5ByFile(new File(apkPath));
                String newMD5 = getMd5ByFile(new File(updateFile));
                // 合成出的新包须可读, 且与旧包不同
                if (newMD5 != null && !newMD5.equals(oldMD5)) {
                    Logger.d("合成APK文件MD5与旧包不同，校验成功");
                    return 0;
                } else {
                    Logger.d("合成APK文件MD5校验失败");
                }
            } else {
                Logger.d("合成APK失败");
            }
        }
        Logger.d("获取旧安装包APK失败");
        return -1;
    }

    private String getSourceApkPath(Context context) {
        String apkPath = null;
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // sourceDir is the path of the installed APK; an unknown package leaves apkPath
                // null, which makes patch return -1.
                apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return apkPath;
    }

    /**
     * Streams the file through an MD5 digest in 8192-byte chunks and returns lowercase hex, or
     * null on any exception such as a missing file.
     */
    private String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;
            // read returns -1 at end of stream, which ends the loop.
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            value = bytes2Hex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    private String bytes2Hex(byte[] src) {
        // An MD5 digest is 16 bytes, giving a 32-character string.
        char[] res = new char[src.length * 2];// 每个byte对应两个字符
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};// 十六进制字符集

        for (int i = 0, j = 0; i < src.length; i++) {
            // Shift binds tighter than the mask, so this takes the high nibble: a byte 0xA7 yields
            // 'a' here and '7' below.
            res[j++] = hexDigits[src[i] >>> 4 & 0x0f];
            res[j++] = hexDigits[src[i] & 0x0f];
        }

        return new String(res);
    }

}
