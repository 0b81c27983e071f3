/*
 * Hook for custom span handling; by default dealType returns false.
 */
package com.didi.beatles.im.utils

import android.text.SpannableString

/**
 * 特殊处理
 */
interface ICustomDealType {

    fun dealType(config: SpanConfig, spannableString: SpannableString, uiConfig: Config):Boolean? {
        return false
    }

}
