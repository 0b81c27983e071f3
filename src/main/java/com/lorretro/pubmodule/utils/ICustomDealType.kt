/*
 * Hook for custom span handling; by default it handles nothing and returns false.
 */
package com.lorretro.pubmodule.utils

import android.text.SpannableString

interface ICustomDealType {
    fun dealType(config: SpanConfig, spannableString: SpannableString, uiConfig: Config): Boolean? {
        return false
    }
}
