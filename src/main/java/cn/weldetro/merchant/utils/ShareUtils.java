/*
 * Builds a ShareSDK OnekeyShare from the given title, text, link and image, aims it at one named
 * platform and shows it, with the outcome reported to the caller's listener.
 */
package cn.weldetro.merchant.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    /**
     * 一键分享到指定平台（如 "Wechat"），结果回调 listener
     *
     * @param silent 是否直接分享，不显示编辑页
     */
    public static void showShare(Context context, String platform, boolean silent, String title, String text,
                                 String url, String imageUrl, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.setSilent(silent);
        oks.setTitle(title);
        oks.setText(text);
        oks.setUrl(url);
        oks.setImageUrl(imageUrl);
        oks.setCallback(listener);
        // show() starts the share with everything set above, so every setter must run before it;
        // success, failure or cancel arrive later through the listener, not as a return value.
        oks.show(context);
    }
}
