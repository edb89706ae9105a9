package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

// Stand-in for ShareSDK's one-key share (not served): show() shares title, text, url and image to the platform set
// and reports it done to the callback (onComplete) on the main thread; nothing leaves the device.
public class OnekeyShare {
    private String platform, title, text, url, imageUrl;
    private boolean silent;
    private PlatformActionListener callback;

    public void setPlatform(String platform) { this.platform = platform; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public void setTitle(String title) { this.title = title; }

    public void setText(String text) { this.text = text; }

    public void setUrl(String url) { this.url = url; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) return;
        final Platform p = new Platform(platform);
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(p, Platform.ACTION_SHARE, new HashMap<>()));
    }
}
