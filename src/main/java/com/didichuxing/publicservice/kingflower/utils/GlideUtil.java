/*
 * Hands out a Glide RequestManager only when the context can still start a load.
 */
package com.didichuxing.publicservice.kingflower.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtil {

    @Nullable
    public static RequestManager getGlideRequest(@Nullable Context context) {
        if (context == null) {
            return null;
        } else {
            if (context instanceof Activity) {
                // Glide.with throws on a destroyed Activity, so that case returns null, the same
                // as a null context, and callers must check for null. Other contexts, such as an
                // application context, go straight to Glide.
                if (((Activity) context).isDestroyed()) {
                    return null;
                }
            }
            return Glide.with(context);
        }
    }
}
