package cn.sharesdk.framework;

// Stand-in for ShareSDK's Platform (not served): a share target, given to the share callbacks.
public class Platform {
    /** The action a share reports in PlatformActionListener callbacks. */
    public static final int ACTION_SHARE = 1;
}
