/*
 * Loads a bitmap either synchronously from a file path or asynchronously through Glide, reporting
 * network results through ILoadImageCallback.
 */
package com.didi.map.drn.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /**
     * 加载本地图片
     *
     * @param config 图片加载配置
     * @return 本地图片的bitmap
     */
    @Nullable
    public static Bitmap loadLocalBitmap(ImageConfig config) {
        if (null == config || TextUtils.isEmpty(config.path)) {
            return null;
        }
        // decodeFile returns null both for a missing file and for data it cannot decode, so
        // callers cannot tell the two apart.
        return BitmapFactory.decodeFile(config.path);
    }

    /**
     * 网络加载图片
     *
     * @param config   图片加载配置
     * @param callback 图片加载的回调
     */
    public static void loadNetBitmap(Context context, ImageConfig config, ILoadImageCallback callback) {
        // Invalid input reports null at once on the calling thread and starts no request.
        if (null == context || null == config || TextUtils.isEmpty(config.path)) {
            if (null != callback) {
                callback.onFinish(null);
            }
            return;
        }

        // Glide binds the request to the given context; the callback fires later from
        // onResourceReady or onLoadFailed, and a request cleared before either of them produces no
        // callback.
        Glide.with(context).asBitmap().load(config.path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (null != callback) {
                    callback.onFinish(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (null != callback) {
                    callback.onFinish(null);
                }
            }
        });
    }
}
