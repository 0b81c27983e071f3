/*
 * Glide request listener for GIF loads that limits playback to a single loop and otherwise leaves
 * Glide's normal handling in place.
 */
package com.zenvinia.onecar.kit;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class GifPlayOnceListener implements RequestListener<GifDrawable> {
    @Override
    public final boolean onResourceReady(final GifDrawable resource, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
        return playGifOnce(resource, model, target, dataSource, isFirstResource);
    }

    private boolean playGifOnce(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        // Set once the drawable is ready, before it reaches the target; returning false lets Glide
        // still set it on the target as usual.
        resource.setLoopCount(1);
        return false;
    }

    @Override
    public final boolean onLoadFailed(@Nullable final GlideException e, final Object model, final Target<GifDrawable> target, final boolean isFirstResource) {
        // Returning false lets Glide go on with its usual failure handling, such as showing the
        // request's error drawable.
        return false;
    }
}
