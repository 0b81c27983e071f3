/*
 * Holds the application context and its cache directories in a process-wide singleton that
 * setApplicationContext fills; until that call, each getter returns null.
 */
package com.didichuxing.bigdata.dp.locsdk.common.cache

import android.content.Context
import com.didichuxing.bigdata.dp.locsdk.common.log.LocFileLogger
import java.io.File

object DAppContextCache {

    var cacheDir: File? = null
        private set
    private var appContext: Context? = null
    var externalCacheDir: File? = null
        private set

    fun getApplicationContext(): Context? {
        return appContext
    }

    fun getExternalFilesDir(type: String?): File? {
        return appContext?.getExternalFilesDir(type)
    }

    /**
     * Stores the application context rather than the passed one, and initialises the file logger
     * with the given context.
     */
    fun setApplicationContext(context: Context) {
        this.appContext = context.applicationContext
        cacheDir = context.cacheDir
        externalCacheDir = context.externalCacheDir
        LocFileLogger.getInstance().init(context)
    }
}
