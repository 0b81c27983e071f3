/*
 * Opens pages through the IKFPublicService implementation the service loader finds, and does
 * nothing if none is registered.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.didi.sdk.spi.IKFPublicService;
import com.didichuxing.foundation.spi.ServiceLoader;

public class PublicNavigationUtils {

    public static void openPage(String url, boolean customPageId, @Nullable Bundle extra) {
        IKFPublicService publicService = ServiceLoader.load(IKFPublicService.class).get();
        if (publicService != null) {
            publicService.openPage(url, customPageId, extra);
        }
    }

    public static void openH5(String url, @Nullable Bundle webviewBundle){
        Bundle elseBundle = new Bundle();
        // The web view settings are nested under the web_view_model key, and customPageId is
        // forced to true for H5 pages.
        elseBundle.putBundle("web_view_model", webviewBundle);
        openPage(url, true, elseBundle);
    }
}
