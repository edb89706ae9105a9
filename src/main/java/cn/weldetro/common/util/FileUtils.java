/*
 * Writes an input stream to a named file under the directory given by Config.dir, creating that
 * directory first, and returns the written file.
 */
package cn.weldetro.common.util;

import android.content.Context;

import cn.weldetro.common.app.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 把输入流写成语音目录(Config.dir)下的文件,写完关闭流
     */
    public static File newFileInStream(Context context, InputStream in, String fileName) throws IOException {
        File dir = new File(Config.dir);
        // The mkdirs result is not checked; if the directory still does not exist, opening the
        // output stream below throws an IOException to the caller.
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
        return file;
    }
}
