/*
 * Each write makes a fresh editor and passes it to commitEditor. The exception is
 * putBooleanChained, which reuses one editor kept in pendingEditor. commitEditor reads a remote
 * toggle on every write: when it is off the change is applied, and when it is on the change is
 * committed in a background task. Reads go straight to the preferences object, and MmkvStorage
 * reads the public preferences field to import data.
 */
package com.didi.sdk.foundation.storage

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.tools.utils.Schedulers

/**
 * Stores key-value pairs in a private [SharedPreferences] file named [mName].
 */
internal class SharedPreferencesStorage constructor(
    private val mName: String,
    private val context: Context
) : KVStorage {

    /**
     * Public so that MmkvStorage can import from it. The file is opened in private mode through
     * SystemUtils.
     */
    val preferences:SharedPreferences = SystemUtils.getSharedPreferences(context, mName, Context.MODE_PRIVATE)

    private val lock = Any()
    private var pendingEditor: SharedPreferences.Editor? = null

    override fun clear() {
        commitEditor(preferences.edit().clear(), null)
    }

    override fun contains(key: String?): Boolean {
        return preferences.contains(key)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    override fun putBoolean(key: String?, value: Boolean) {
        commitEditor(preferences.edit().putBoolean(key, value), null)
    }

    override fun putBooleanChained(key: String?, value: Boolean): KVStorage? {
        commitEditor(getEditor()!!.putBoolean(key, value), null)
        return this
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    override fun putInt(key: String?, value: Int) {
        commitEditor(preferences.edit().putInt(key, value), null)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun putString(key: String?, value: String?) {
        commitEditor(preferences.edit().putString(key, value), null)
    }

    /**
     * The pending editor is created once under lock and never reset. Every chained put therefore
     * adds to the same editor, and each commit writes all the values gathered so far.
     */
    private fun getEditor(): SharedPreferences.Editor? {
        synchronized(lock) {
            if (pendingEditor == null) {
                pendingEditor = preferences.edit()
            }
            return pendingEditor
        }
    }

    companion object {

        /**
         * Applies [editor] directly unless the preferences optimization toggle is on; then the
         * editor is committed on a background scheduler and [callback], if set, gets the result.
         */
        private fun commitEditor(editor: SharedPreferences.Editor, callback: KVStorage.Callback?) {
            // When the toggle is off, apply updates memory at once and writes to disk later, and
            // the callback is never called.
            if (!Toggles.isPreferenceOptimized()) {
                editor.apply()
                return
            }
            Schedulers.executeOnBackground {
                val result = SystemUtils.commit(editor)
                if (callback != null) Schedulers.postToMainThread { callback.onResult(result) }
            }
        }
    }
}
