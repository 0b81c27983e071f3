package com.didi.beatles.im.utils.imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The message module's image loader backed by Glide, as the service registry creates it.
 */
public class BtsImageLoaderGlideModule implements IBtsImageLoader {
    @Override
    public void loadInto(String url, ImageView view, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholderRes);
            return;
        }
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }
}
