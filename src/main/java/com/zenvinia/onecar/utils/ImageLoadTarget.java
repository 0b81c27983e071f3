/*
 * A Glide target that casts a ready resource to Bitmap and passes it to callback. callback must be
 * set before a load finishes, and clearing the target does nothing.
 */
package com.zenvinia.onecar.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageLoadTarget extends CustomTarget {

    ImageFetcherUtil.ImageLoadCallback callback;

    private void dispatchBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
        callback.onBitmapLoaded(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Object resource, Transition transition) {
        // The cast to Bitmap holds only for requests made with asBitmap().
        dispatchBitmap((Bitmap) resource, transition);
    }

}
