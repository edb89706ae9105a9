package com.igexin.sdk;

import android.content.Context;

// Stand-in for the Getui push SDK's PushManager (a push service, not served): takes the push and intent service
// classes and the alias and binds the alias at once. No message is ever pushed here.
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }
}
