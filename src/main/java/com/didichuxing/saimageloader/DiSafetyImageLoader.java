package com.didichuxing.saimageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Image loading of the safety SDKs, on Glide: {@code with(ctx).load(src).placeholder(r).into(view)}.
 * Sources: URL text, Uri, File, drawable/raw resource id (GIFs animate).
 */
public final class DiSafetyImageLoader {

    private final Context context;
    private Object source;
    private int placeholder;
    private int error;

    private DiSafetyImageLoader(Context context) {
        this.context = context;
    }

    public static DiSafetyImageLoader with(Context context) {
        return new DiSafetyImageLoader(context);
    }

    public DiSafetyImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public DiSafetyImageLoader loadResource(int resId) {
        this.source = resId;
        return this;
    }

    public DiSafetyImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public DiSafetyImageLoader error(int resId) {
        this.error = resId;
        return this;
    }

    public void into(ImageView view) {
        if (view == null || context == null) {
            return;
        }
        try {
            RequestBuilder<?> b = Glide.with(context).load(source);
            if (placeholder != 0) {
                b = b.placeholder(placeholder);
            }
            if (error != 0) {
                b = b.error(error);
            }
            b.into(view);
        } catch (IllegalArgumentException e) {
            // the activity is already destroyed: nothing to show
        }
    }
}
