/*
 * Keeps the grey flag in a private shared preferences file under one key; getGreyFlag returns
 * false until a value is saved.
 */
package com.zenvinia.sdk.graystyle.storage

import android.content.Context
import com.didi.sdk.apm.SystemUtils

/**
 * 作丝带置灰的存取
 */
class PsgGreyStyleFlagStorage(val context: Context) : GreyStyleFlagStorage {

    companion object {
        private const val PSG_GREY_STYLE_KEY = "psg_grey_style_key"
    }

    private val preferences = SystemUtils.getSharedPreferences(context, "psg_grey_style_sp", Context.MODE_PRIVATE)

    override fun saveGreyFlag(flag: Boolean) {
        // apply writes to disk asynchronously, but a read straight after still sees the new value
        // in memory.
        preferences.edit()
                .putBoolean(PSG_GREY_STYLE_KEY, flag)
                .apply()
    }

    override fun getGreyFlag(): Boolean {
        return preferences.getBoolean(PSG_GREY_STYLE_KEY, false)
    }
}
