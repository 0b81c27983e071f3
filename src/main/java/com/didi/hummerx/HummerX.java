/*
 * Registers a KopHttpManager, built from the application context and the given config, in
 * FoundationManager under a namespace. It can also record a download directory for that namespace.
 * Overloads without a namespace use "_HUMMER_SDK_NAMESPACE_DEFAULT_".
 */
package com.didi.hummerx;

import android.content.Context;

import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.manager.KopHttpManager;

public class HummerX {

    public static void initKop(Context context, KopHttpConfig kopHttpConfig) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig);
    }

    public static void initKop(Context context, KopHttpConfig kopHttpConfig, String downloadDir) {
        initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig, downloadDir);
    }

    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig) {
        KopHttpManager kopHttpManager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, kopHttpManager);
    }

    /**
     * Same as the three-argument form, and also records downloadDir for the namespace.
     */
    public static void initKop(Context context, String namespace, KopHttpConfig kopHttpConfig, String downloadDir) {
        KopHttpManager kopHttpManager = new KopHttpManager(context.getApplicationContext(), kopHttpConfig);
        FoundationManager.addKopHttpManager(namespace, kopHttpManager);
        FoundationManager.addDownloadDir(namespace, downloadDir);
    }

}
