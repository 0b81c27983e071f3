package com.didi.beatles.im.utils.imageloader;

import android.widget.ImageView;

/**
 * The image loader the message module uses; registered with the app's service registry.
 */
public interface IBtsImageLoader {
    /** Shows url in view, placeholderRes while loading and when there is no picture. */
    void loadInto(String url, ImageView view, int placeholderRes);
}
