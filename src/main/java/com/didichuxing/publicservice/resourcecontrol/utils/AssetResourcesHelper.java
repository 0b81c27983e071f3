/*
 * The application is taken from ResourceManager once, when this class loads, so a later change
 * there is not seen. If it was null at that point, getDisplayMetrics2 returns null on every call.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.app.Application;
import android.util.DisplayMetrics;

public class AssetResourcesHelper {

    public static final Application application = ResourceManager.getInstance().application;

    public static DisplayMetrics getDisplayMetrics2() {
        if (application == null) {
            return null;
        }
        return application.getApplicationContext().getResources().getDisplayMetrics();
    }
}
