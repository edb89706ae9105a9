/*
 * Base IModule that stores the Context passed to setup, so subclasses can reach it through
 * getContext; release does nothing.
 */
package cn.weldetro.common.modules;

import android.content.Context;

/**
 * 基本模块,提供上下文
 */
public class BaseModule implements IModule {
    private Context mContext;

    @Override
    public void setup(Context app) {
        mContext = app;
    }

    @Override
    public void release() {

    }

    public Context getContext() {
        return mContext;
    }

}
