package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

// Stand-in for ShareSDK's one-key share (not served): show() reports the share done to the callback (onComplete)
// on the main thread; nothing leaves the device, so the platform, title, text, url and image are not kept.
public class OnekeyShare {
    private PlatformActionListener callback;

    public void setPlatform(String platform) { }

    public void setSilent(boolean silent) { }

    public void setTitle(String title) { }

    public void setText(String text) { }

    public void setUrl(String url) { }

    public void setImageUrl(String imageUrl) { }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) return;
        final Platform p = new Platform();
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(p, Platform.ACTION_SHARE, new HashMap<>()));
    }
}
