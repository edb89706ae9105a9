/*
 * Image loading module built on Universal Image Loader. setup stores the context, builds one
 * ImageLoaderConfiguration with a bounded memory cache, a disk cache and timeouts, and initializes
 * the library's global ImageLoader with it. Each load, loadByCircle and loadByRound call then
 * builds a fresh DisplayImageOptions and hands the URI and view to that global loader. setup must
 * therefore run before any load call, because the loads use the library singleton rather than
 * fields of this class.
 */
package cn.weldetro.common.modules.imageload;

import android.content.Context;
import android.widget.ImageView;

import cn.weldetro.common.modules.BaseModule;
import cn.weldetro.common.modules.ModuleManager;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载器
 */
public class ImageFetcher extends BaseModule {

    /**
     * Holds whatever the last getInstance call returned; it is overwritten on every call.
     */
    private static ImageFetcher imageFetcher;
    /**
     * Built once in setup and passed to ImageLoader.init; it is not consulted again afterwards.
     */
    private ImageLoaderConfiguration mImageLoaderConfig;
    /**
     * Disk cache directory that is resolved during setup and given to createDiskCache.
     */
    private File mImageLoadeCacheDir;

    private ImageFetcher() {
    }

    /**
     * 获得ImageFetcher类单例
     *
     * @return
     */
    public synchronized static ImageFetcher getInstance() {
        // The module registry is asked first. When it has no ImageFetcher, a new instance is made
        // here, but this method neither registers it nor calls setup on it, so a later call makes
        // yet another one.
        imageFetcher = (ImageFetcher) ModuleManager.asInstance().getModule(ImageFetcher.class);
        if (imageFetcher == null) {
            imageFetcher = new ImageFetcher();
        }

        return imageFetcher;
    }

    @Override
    public void setup(Context mContext) {
        // The base setup runs first so that getContext returns the context during init.
        super.setup(mContext);
        init();
    }

    /**
     * 加载ImageLoader的配置文件,初始化ImageLoader工具
     */
    private void init() {
        // Order matters: the configuration must be built before ImageLoader.init reads
        // mImageLoaderConfig.
        initImageOptions();
        initImageLoaderConfiguration();
        ImageLoader.getInstance().init(mImageLoaderConfig);
    }

    /**
     * 初始化图片显示选项,这里可用于设定公共选项。具体视使用需求而定
     */
    private void initImageOptions() {

    }

    /**
     * 配置图片加载配置文件
     */
    private void initImageLoaderConfiguration() {
        // The relative path is resolved by StorageUtils under the app's own cache storage.
        mImageLoadeCacheDir = StorageUtils.getOwnCacheDirectory(getContext(), "imageloader/Cache");
        // Decoded bitmaps kept in memory are limited to 480x800, and the memory cache evicts by
        // usage frequency within 2 MB (2*1024*1024 = 2,097,152 bytes). Only one size per image is
        // kept, three worker threads run below normal priority, and LIFO order loads the most
        // recently requested image first.
        mImageLoaderConfig = new ImageLoaderConfiguration.Builder(getContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) // 缓存的文件数量
                .discCache(createDiskCache(mImageLoadeCacheDir)) // 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();
    }

    /**
     * Opens an LRU disk cache bounded at 50*1024*1024 = 52,428,800 bytes and 100 files, with no
     * reserve directory. If opening it throws IOException, the fallback is an unlimited cache in
     * the same directory, which has no size or file-count limit.
     */
    private DiskCache createDiskCache(File cacheDir) {
        try {
            return new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            return new UnlimitedDiskCache(cacheDir);
        }
    }

    @Override
    public void release() {
        // Only the base release runs; nothing here shuts down or clears the global ImageLoader.
        super.release();
    }


    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware 被渲染控件
     */
    public void load(String uri, ImageView imageAware) {
        // Defaults to caching in both memory and disk, with no listener.
        load(uri, imageAware, true, null);
    }

    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware    被渲染控件
     * @param isCacheMemory 是否缓存(内存及硬盘)
     */
    public void load(String uri, ImageView imageAware, boolean isCacheMemory) {
        load(uri, imageAware, isCacheMemory, null);
    }

    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware  被渲染控件
     * @param simpleOption 图片option
     */
    public void load(String uri, ImageView imageAware, DisplayImageOptions simpleOption) {
        // The caller's options object is used as given, so its caching and displayer settings
        // apply instead of the ones the other overloads build.
        ImageLoader.getInstance().displayImage(uri, imageAware, simpleOption);
    }

    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware    被渲染控件
     * @param isCacheMemory 是否缓存(内存及硬盘)
     * @param listener
     */
    public void load(String uri, ImageView imageAware, boolean isCacheMemory, ImageLoadingListener listener) {
        // A single flag drives both memory and disk caching, so false means the image is fetched
        // again on every call. SimpleBitmapDisplayer shows the bitmap without reshaping it.
        DisplayImageOptions simpleOption = new DisplayImageOptions.Builder()
                .cacheOnDisk(isCacheMemory)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(isCacheMemory)
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, simpleOption, listener);

    }

    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware 被渲染控件
     * @param listener
     */
    public void load(String uri, ImageView imageAware, ImageLoadingListener listener) {
        // Same options as the boolean overload with caching fixed on, and the listener is
        // attached.
        DisplayImageOptions simpleOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(true)
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, simpleOption, listener);
    }

    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware       被渲染控件
     * @param listener
     * @param progressListener
     */
    public void load(String uri, ImageView imageAware, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        DisplayImageOptions simpleOption = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(true)
                .build();

        // The progress listener receives download progress alongside the loading listener's start,
        // complete and failure events.
        ImageLoader.getInstance().displayImage(uri, imageAware, simpleOption, listener, progressListener);
    }


    /**
     * 加载图片
     *
     * @param uri
     * @param imageAware    被渲染控件
     * @param isCacheMemory 是否缓存(内存及硬盘)
     * @param listener
     * @param udid          使用外部的uuid,可将此url标志性。
     */
    public void load(String uri, ImageView imageAware, boolean isCacheMemory, ImageLoadingListener listener, String udid) {
        // udid is set as the downloader extra, which the library passes as the extra argument when
        // the configured image downloader fetches the stream for this URI.
        DisplayImageOptions simpleOption = new DisplayImageOptions.Builder()
                .cacheOnDisk(isCacheMemory)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(isCacheMemory)
                .extraForDownloader(udid)
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, simpleOption, listener);
    }


    /**
     * 圆形图片加载
     *
     * @param uri
     * @param imageAware
     */
    public void loadByCircle(String uri, ImageView imageAware) {
        // Circle form with caching on and no listener.
        loadByCircle(uri, imageAware, null);
    }


    /**
     * 圆形图片加载
     *
     * @param uri
     * @param imageAware
     * @param listener
     */
    public void loadByCircle(String uri, ImageView imageAware, ImageLoadingListener listener) {
        // CircleBitmapDisplayer crops the decoded bitmap to a circle, and both caches are always
        // enabled here.
        DisplayImageOptions circleBitmapOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, circleBitmapOption, listener);
    }



    /**
     * 圆角图片加载
     *
     * @param uri
     * @param imageAware   被渲染控件
     * @param cornerRadius
     * @param margin
     */
    public void loadByRound(String uri, ImageView imageAware,int cornerRadius, int margin) {
        // Chains to the listener overload with a null listener, so caching stays on.
        loadByRound(uri, imageAware, cornerRadius, margin, null);
    }


    /**
     * 圆角图片加载
     *
     * @param uri
     * @param imageAware    被渲染控件
     * @param cornerRadius
     * @param margin
     * @param isCacheMemory 是否缓存(内存及硬盘)
     */
    public void loadByRound(String uri, ImageView imageAware,int cornerRadius, int margin, boolean isCacheMemory) {
        // Chains with a null listener, keeping the caller's caching choice.
        loadByRound(uri, imageAware, cornerRadius, margin, isCacheMemory, null);
    }

    /**
     * 圆角图片加载
     *
     * @param uri
     * @param imageAware   被渲染控件
     * @param cornerRadius
     * @param margin
     * @param listener
     */
    public void loadByRound(String uri, ImageView imageAware,int cornerRadius, int margin, ImageLoadingListener listener) {
        // RoundedBitmapDisplayer clips the corners to cornerRadius pixels and insets the image by
        // margin pixels. Caching is always on in this overload.
        DisplayImageOptions roundBitmapOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius,margin))
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, roundBitmapOption, listener);
    }

    /**
     * 圆角图片加载
     *
     * @param uri
     * @param imageAware    被渲染控件
     * @param cornerRadius
     * @param margin
     * @param isCacheMemory 是否缓存(内存及硬盘)
     * @param listener
     */
    public void loadByRound(String uri, ImageView imageAware,int cornerRadius, int margin, boolean isCacheMemory, ImageLoadingListener listener) {
        // The same rounded display, but one flag switches memory and disk caching together.
        DisplayImageOptions roundBitmapOption = new DisplayImageOptions.Builder()
                .cacheInMemory(isCacheMemory)
                .cacheOnDisk(isCacheMemory)
                .displayer(new RoundedBitmapDisplayer(cornerRadius,margin))
                .build();

        ImageLoader.getInstance().displayImage(uri, imageAware, roundBitmapOption, listener);
    }



}
