/*
 * Wraps a BitmapFormater that produces the bitmap; getBitmap asks the formater for it with a
 * Context.
 */
package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.alpha.maps.internal.BitmapFormater;

public final class BitmapDescriptor {
    private BitmapFormater formater = null;

    /**
     * Package-private, so descriptors are created by factories in this package.
     */
    BitmapDescriptor(BitmapFormater formater) {
        this.formater = formater;
    }

    public final Bitmap getBitmap(Context context) {
        if (formater == null) {
            return null;
        }
        return formater.getBitmap(context);
    }

    public final BitmapFormater getFormater() {
        return formater;
    }
}
