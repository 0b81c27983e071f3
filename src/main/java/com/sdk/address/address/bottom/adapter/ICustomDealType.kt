/*
 * Hook for custom span handling whose default dealType does nothing and returns false.
 */
package com.sdk.address.address.bottom.adapter

import android.text.SpannableString

interface ICustomDealType {
    fun dealType(
        config: SpanConfig,
        spannableString: SpannableString,
        uiConfig: Config
    ): Boolean? {
        return false
    }
}
