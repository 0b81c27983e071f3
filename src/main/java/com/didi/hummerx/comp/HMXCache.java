package com.didi.hummerx.comp;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.manager.DataCleanHelper;
import com.didi.hummerx.utils.blankj.FileUtils;

/** Exposed to Hummer scripts as "Cache": the app's disk cache (internal and external cache dirs). */
@Component("Cache")
public class HMXCache {

    @JsMethod("cleanDiskCache")
    public static void cleanDiskCache(Context context) {
        DataCleanHelper.cleanInternalCache(context);
        DataCleanHelper.cleanExternalCache(context);
    }

    /** Bytes held in the cache dirs. */
    @JsMethod("getDiskCacheSize")
    public static long getDiskCacheSize(Context context) {
        return FileUtils.getDirSize(context.getCacheDir()) + FileUtils.getDirSize(context.getExternalCacheDir());
    }
}
