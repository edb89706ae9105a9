package cn.weldetro.common.modules;

import android.content.Context;

/**
 * 功能模块接口
 */
public interface IModule {

    /**
     * 设置模块所需要的环境
     *
     * @param context
     */
    void setup(Context context);

    /**
     * 释放模块所占用的资源
     */
    void release();

}
