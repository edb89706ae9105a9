package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

// Stand-in for the Getui push SDK's PushManager (a push service, not served): records the push and intent service
// classes registered and the alias bound, and gives this install a client id. No message is ever pushed here.
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Class<?> pushService, intentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        this.pushService = pushService;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
