package com.didi.beatles.im;

import android.content.Context;
import android.content.res.Resources;

import com.didi.beatles.im.access.IMContext;
import com.didi.beatles.im.access.IMEngine;

/**
 * What the IM pages need to know about the host, read from the IMContext the host gave
 * IMEngine. Before the engine is set up: no theme, not logged in.
 */
public final class IMContextInfoHelper {

    private IMContextInfoHelper() {
    }

    private static IMContext context() {
        IMEngine engine = IMEngine.peekInstance();
        return engine == null ? null : engine.getIMContext();
    }

    /** The host's theme for IM pages, or 0 to keep the default. */
    public static int getActivityTheme() {
        IMContext context = context();
        return context == null ? 0 : context.a();
    }

    /** True while a user is logged in to the host. */
    public static boolean isLogingNow() {
        IMContext context = context();
        return context != null && context.m();
    }

    /** True on a tablet-sized screen (smallest width of 600 dp or more). */
    public static boolean isPad() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The signed-in user's uid, or 0. */
    public static long getUid() {
        return IMCommonContextInfoHelper.getUid();
    }

    /** The app context the engine was made with, or null before. */
    public static Context getContext() {
        return IMCommonContextInfoHelper.getAppContext();
    }
}
