package com.baidu.mapapi.navi;

import android.content.Context;

// Stand-in for the Baidu map SDK's BaiduMapNavigation. Navigation runs in the Baidu Map app, which is not here
// (OpenClientUtil reports it missing, so the app stops before these calls); they open nothing.
public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
    }
}
