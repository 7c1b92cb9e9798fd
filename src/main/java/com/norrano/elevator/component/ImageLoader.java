/*
 * Static helpers that load a URL into an ImageView with Glide. The load methods do nothing when
 * the stored no-image preference is on. Otherwise they show a fixed drawable while loading and on
 * failure, and keep the decoded, transformed image in the disk cache. The loadAll methods ignore
 * that preference and bypass both the memory and disk caches, so each call fetches the URL again.
 * The Activity overloads first check that the activity is not destroyed, since Glide rejects loads
 * for a destroyed activity.
 */
package com.norrano.elevator.component;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norrano.elevator.R;
import com.norrano.elevator.util.SharedPreferenceUtil;

public class ImageLoader {
    /**
     * Java picks this overload whenever the argument's compile-time type is Context, even when the
     * object is an Activity, so this path skips the destroyed check.
     */
    public static void load(Context context, String url, ImageView img) {
        if (!SharedPreferenceUtil.getNoImageState())
        {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.banner_load_error).placeholder(R.mipmap.banner_load_error);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).load(url).apply(requestOptions).into(img);
        }
    }
    public static void load(Activity context, String url, ImageView img) {
        if (!context.isDestroyed() && !SharedPreferenceUtil.getNoImageState())
        {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.mipmap.banner_load_error).placeholder(R.mipmap.banner_load_error);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).load(url).apply(requestOptions).into(img);
        }
    }
    public static void loadAll(Context context, String url, ImageView img) {
        RequestOptions requestOptions = new RequestOptions();
        //skipMemoryCache -- 跳过内存缓存
        //diskCacheStrategy -- 磁盘缓存策略：NONE 不缓存
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(requestOptions).into(img);
    }
    public static void loadAll(Activity context, String url, ImageView img) {
        RequestOptions requestOptions = new RequestOptions();
        //skipMemoryCache -- 跳过内存缓存
        //diskCacheStrategy -- 磁盘缓存策略：NONE 不缓存
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (!context.isDestroyed())
            Glide.with(context).load(url).apply(requestOptions).into(img);
    }
}
