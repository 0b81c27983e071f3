/*
 * Each store opens an MMKV instance under the given name. On construction it moves any data from
 * the SharedPreferences file of the same name into that instance, so values written before the
 * toggle switched are still readable. After that, every read and write goes straight to MMKV, and
 * putBooleanChained returns this so calls can be chained.
 */
package com.didi.sdk.foundation.storage

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Wraps an [MMKV] instance as a [KVStorage], importing and then clearing the
 * [android.content.SharedPreferences] file of the same name.
 */
internal class MmkvStorage constructor(name: String, context: Context) : KVStorage {
    /**
     * MULTI_PROCESS_MODE lets other processes open the same ID and share its data.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
    private val storageType = "mmkv"

    init {
        // This runs inside init, before any read, so the first get already sees the imported
        // values.
        importFromSharedPreferences(mmkv, name, context)
    }

    private fun importFromSharedPreferences(mmkv: MMKV, name: String, context: Context) {
        val preferences = SharedPreferencesStorage(name, context)
        mmkv.importFromSharedPreferences(preferences.preferences)
        // Clearing the file, which goes through that class's write path, stops a later
        // construction from importing the same old values over newer MMKV ones.
        preferences.clear()
    }

    override fun clear() {
        mmkv.clear()
    }

    override fun contains(key: String?): Boolean {
        return mmkv.contains(key)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defValue)
    }

    override fun putBoolean(key: String?, value: Boolean) {
        mmkv.putBoolean(key, value)
    }

    override fun putBooleanChained(key: String?, value: Boolean): KVStorage? {
        putBoolean(key, value)
        return this
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return mmkv.getInt(key, defValue)
    }

    override fun putInt(key: String?, value: Int) {
        mmkv.putInt(key, value)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return mmkv.getString(key, defValue)
    }

    override fun putString(key: String?, value: String?) {
        mmkv.putString(key, value)
    }
}
