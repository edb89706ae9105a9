/*
 * Background service that fetches a welcome image by URL through the shared image loader and
 * writes it into the app's Activity image folder. A start intent carries the URL under
 * EXTRA_KEY_URL. The loader's callbacks then save the bitmap, and each completion, failure or
 * cancellation callback calls stopSelf().
 */
package cn.weldetro.merchant.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.ImageUtil;
import cn.weldetro.merchant.session.RrkdPathConfigurationManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

/**
 * 下载图片服务
 */

public class DownloadImageService extends Service {
    private static final String TAG = "DownloadImageService";
    public static final String EXTRA_KEY_URL = "welcomeurl";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so the intent is
        // checked before the URL is read; a null or empty URL starts no load.
        String url = intent != null ? intent.getStringExtra(EXTRA_KEY_URL) : null;
        Logger.d(TAG, "开启下载图片服务 Welcome Url" + url);
        if (!TextUtils.isEmpty(url)) {
            checkLocalFile(url);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkLocalFile(String fileUrl) {
        // The load reports back only through the listener below, so onStartCommand has already
        // returned by the time the file is written.
        ImageLoader.getInstance().loadImage(fileUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure and cancellation stop the service without writing anything.
                DownloadImageService.this.stopSelf();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                RrkdPathConfigurationManager pcm = new RrkdPathConfigurationManager();
                // The stored file is named from the image URI and placed under the Activity
                // module's directory.
                String name = pcm.getFileName(imageUri);
                File imageFile = pcm.getFile(getApplicationContext(), RrkdPathConfigurationManager.Module.Activity, name);

                try {
                    // The image is saved at quality 100; an IOException is only logged, and the
                    // service still stops below.
                    ImageUtil.saveImage(imageFile.getAbsolutePath(), loadedImage, 100);
                    Logger.d(TAG, "闪屏图片下载保存完成 Welcome filePath="
                            + imageFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.d(TAG, "闪屏图片下载保存失败 Welcome filePath="
                            + imageFile);
                }
                DownloadImageService.this.stopSelf();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                DownloadImageService.this.stopSelf();
            }
        });
    }

}
