package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

/** The image loader of the IM pages; the work is done by the IBtsImageLoader (Glide). */
public final class BtsImageLoader {
    private static final BtsImageLoader INSTANCE = new BtsImageLoader();
    private final IBtsImageLoader loader = new BtsImageLoaderGlideModule();

    private BtsImageLoader() {
    }

    public static BtsImageLoader getInstance() {
        return INSTANCE;
    }

    /** Shows url in view, placeholderRes while loading and when there is no picture. */
    public void loadInto(String url, ImageView view, int placeholderRes) {
        if (view != null) {
            loader.loadInto(url, view, placeholderRes);
        }
    }
}
