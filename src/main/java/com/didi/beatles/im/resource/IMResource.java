package com.didi.beatles.im.resource;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.didi.beatles.im.access.IMEngine;

/**
 * Resources of the IM pages. The business of the page being shown is recorded; all businesses
 * use the library's own resources.
 */
public final class IMResource {

    private static volatile int businessId;

    private IMResource() {
    }

    public static void setBusinessId(int id) {
        businessId = id;
    }

    public static int getBusinessId() {
        return businessId;
    }

    /** The drawable (or colour) resource to use for resId. */
    public static int getDrawableID(int resId) {
        return resId;
    }

    /** The colour value of resId; 0 before the IM engine has a context. */
    public static int getColor(int resId) {
        IMEngine engine = IMEngine.peekInstance();
        Context context = engine == null ? null : engine.getAppContext();
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }
}
