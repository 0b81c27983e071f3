/*
 * Sets a view's background from a drawable resource id. On Android O and later it passes the id
 * straight to the view; below O it loads the drawable once per id into a lazily created static
 * cache and reuses that same instance for later calls. clearCache drops the cache below O, and the
 * next load builds a new one.
 */
package com.didi.safety.god.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Drawables缓存和获取
 * drawable已静态化, 为避免重复获取
 */
public class DetectionRectBgDrawables {

    /**
     * Maps resource id to the loaded Drawable. It is created on first load and reset to null by
     * clearCache, and is only filled below Android O.
     */
    private static SparseArray<Drawable> drawableCache;

    /**
     * Call it on main thread
     *
     * @param target     要设置背景的View
     * @param drawableId drawable资源id
     */
    public static void applyBackground(@NonNull View target, @DrawableRes int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            target.setBackgroundResource(drawableId);
        } else {
            target.setBackgroundDrawable(loadDrawable(target.getContext(), drawableId));
        }
    }

    @NonNull
    private static Drawable loadDrawable(Context context, @DrawableRes int drawableId) {
        if (null == drawableCache) {
            drawableCache = new SparseArray<>();
        }
        Drawable drawable = drawableCache.get(drawableId);
        // On a miss the drawable is loaded from the view's resources and stored, so a second view
        // with the same id gets the identical instance.
        if (null == drawable) {
            drawable = context.getResources().getDrawable(drawableId);
            drawableCache.put(drawableId, drawable);
        }
        return drawable;
    }

    public static void clearCache() {
        // 8.0以上系统已经可以直接设置资源, 就不需要缓存了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later applyBackground never fills the cache, so there is nothing to clear.
            return;
        }
        if (null != drawableCache) {
            drawableCache.clear();
            drawableCache = null;
        }
    }
}
