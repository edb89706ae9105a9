/*
 * Saves bitmaps as JPEG files and rescales them to a fixed size.
 */
package cn.weldetro.common.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * 以JPEG保存图片
     */
    public static void saveImage(String path, Bitmap bitmap, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Quality goes straight to Bitmap.compress as 0 to 100. The finally block closes the
            // stream even if compression throws, and any file already at path is replaced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap toResetImage(Bitmap bitmap, int width, int height) {
        // Aspect ratio is not preserved, and filtering is on to smooth the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
