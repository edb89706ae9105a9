/*
 * Builds Universal Image Loader display options with one placeholder image for loading, failure
 * and an empty URI. Disk caching is always on, and the caller chooses memory caching.
 */
package cn.weldetro.merchant.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderOptionUtils {

    /**
     * 加载中、失败、地址为空时都显示 defaultResId，缓存到磁盘
     *
     * @param cacheInMemory 是否缓存到内存
     */
    public static DisplayImageOptions getDisplayOptions(boolean cacheInMemory, int defaultResId) {
        // A new options object is built on each call. A defaultResId of 0 means no placeholder
        // image in those three states.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageOnFail(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(true)
                .build();
    }
}
