/*
 * Hook for custom span handling; the default dealType does nothing and returns false.
 */
package com.lorretro.sfcar.common.util

import android.text.SpannableString

interface ICustomDealType  {
    fun dealType(config: SpanConfig, spannableString: SpannableString, uiConfig: Config): Boolean? {
        return false
    }
}
