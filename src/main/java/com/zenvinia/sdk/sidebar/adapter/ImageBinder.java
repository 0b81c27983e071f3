/*
 * Holds a Glide target that shows a loaded bitmap as an ImageView's background rather than its
 * image content, and clears that background when Glide releases the load.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * ImageLoader  控制类
 */
public class ImageBinder {
    private String url = null;
    private RequestBuilder<Bitmap> requestBuilder = null;
    private int placeholderId = 0;


    public class SimpleDrawbleTarget extends CustomTarget {
        private ImageView imageView;
        private Context context;

        /**
         * With no ImageView, every callback returns without effect.
         */
        public SimpleDrawbleTarget() {
        }

        public SimpleDrawbleTarget(@NonNull ImageView imageView) {
            this.imageView = imageView;
            this.context = imageView.getContext();
        }

        @Override
        public void onResourceReady(@NonNull Object o, Transition transition) {
            // Because CustomTarget is used as a raw type, the resource arrives as Object, and the
            // cast requires the request to produce a Bitmap.
            showBitmap((Bitmap) o, transition);
        }

        private void showBitmap(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
            if (imageView == null) {
                return;
            }
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // setBackground exists from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(drawable);
            } else {
                imageView.setBackgroundDrawable(drawable);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if (imageView != null) {
                // Removes the bitmap background so the view no longer draws a resource that Glide
                // has cleared.
                imageView.setBackground(null);
            }
        }
    }


}
