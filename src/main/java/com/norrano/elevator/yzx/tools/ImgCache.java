package com.norrano.elevator.yzx.tools;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The app's image cache: sets up the image loader with memory and disk caching, the disk cache in
 * the app's cache directory.
 */
public class ImgCache {

    private static ImgCache mInstance;

    private ImgCache() {
    }

    public static synchronized ImgCache getInstance() {
        if (mInstance == null) {
            mInstance = new ImgCache();
        }
        return mInstance;
    }

    /**
     * A second call leaves the loader as it is.
     */
    public void init(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        File cacheDir = new File(context.getCacheDir(), "images");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
