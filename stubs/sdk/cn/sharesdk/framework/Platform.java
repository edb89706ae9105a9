package cn.sharesdk.framework;

// Stand-in for ShareSDK's Platform (not served): a share target (e.g. "Wechat"), named in the share callbacks.
public class Platform {
    /** The action a share reports in PlatformActionListener callbacks. */
    public static final int ACTION_SHARE = 1;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
