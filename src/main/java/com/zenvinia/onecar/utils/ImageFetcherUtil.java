/*
 * Loads an image from a URL as a Bitmap through Glide and hands it to a callback, using one shared
 * instance. loadBitmap returns without loading when the context is null or is an Activity that
 * ActivityCompatUtils reports invalid. An exception while starting the request is printed, not
 * thrown. The callback runs only once the bitmap is ready; a failed load never reaches it, since
 * onLoadFailed isn't overridden.
 */
package com.zenvinia.onecar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvinia.sdk.util.ActivityCompatUtils;

public class ImageFetcherUtil {

    public interface ImageLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * The holder class isn't initialized until getInstance first reads it, so the instance is
     * created lazily and only once, with class initialization doing the locking.
     */
    private static class ImageFetcherHolder {
        private static final ImageFetcherUtil INSTANCE = new ImageFetcherUtil();
    }

    private ImageFetcherUtil() {
    }
    public static ImageFetcherUtil getInstance() {
        return ImageFetcherHolder.INSTANCE;
    }

    public final void loadBitmap(Context context, String url, @NonNull ImageLoadCallback callback) {
        if(context == null) {
            return;
        }

        if(context instanceof Activity) {
            if(ActivityCompatUtils.isActivityInvalid((Activity)context)) {
                return;
            }
        }

        try {
            Glide.with(context).asBitmap().load(url).into(new CustomTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, Transition transition) {
                    dispatchBitmap((Bitmap) resource, transition);
                }

                private void dispatchBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    callback.onBitmapLoaded(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
