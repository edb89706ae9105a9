/*
 * Empty Service for the push SDK to start; onBind returns null, so clients cannot bind to it.
 */
package cn.weldetro.merchant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，交给推送 SDK 初始化使用
 */
public class GtPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
