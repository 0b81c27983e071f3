/*
 * Exposes a static init entry point, callable from Java, that takes a Context.
 */
package com.zenvinia.onecar.ttsdk

import android.content.Context

class TtAdHelper {
    companion object {
        // Initialization currently does nothing.
        @JvmStatic
        fun init(context: Context) {
        }
    }
}
