/*
 * Holds a private, lazily created LayoutInflater built from the ContextProviderService application
 * context.
 */
package com.didi.sdk.foundation.tools

import android.view.LayoutInflater
import com.didi.sdk.business.api.ContextProviderService

class ExtFunctionUtil {
    companion object {
        private val layoutInflater: LayoutInflater by lazy {
            LayoutInflater.from( ContextProviderService.getInstance().context)
        }
    }
}
