/*
 * Creates named key-value stores and reads a remote toggle on each call to choose between MMKV and
 * SharedPreferences. init must run once before any store is created, because it keeps the
 * application context and initializes MMKV.
 */
package com.didi.sdk.foundation.storage

import android.app.Application
import android.content.Context
import com.didi.sdk.business.api.LogService
import com.tencent.mmkv.MMKV

class KVStorageFactory: KVStorageFactoryI {

    /**
     * Calling this before init throws, because mContext is lateinit and would still be unset.
     */
    fun createStorage(name: String): KVStorage {
        return if (Toggles.isMmkvEnabled()) {
            MmkvStorage(name, mContext)
        } else {
            SharedPreferencesStorage(name, mContext)
        }
    }

    companion object {
        @Volatile private var isInitialized: Boolean = false
        private lateinit var mContext: Context

        @JvmStatic
        fun init(appContext: Application) {
            if (!isInitialized) {
                isInitialized = true
                val context = appContext.applicationContext
                mContext = context
                // MMKV has to be initialized before any MmkvStorage opens an instance.
                val rootDir = MMKV.initialize(appContext)
                LogService.getInstance().logFatal("kv-store", "mmkv init: $rootDir")
            }
        }
    }
}
