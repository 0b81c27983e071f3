/*
 * Pairs a success flag with a View that may be null.
 */
package com.didi.sdk.foundation.bronzedoor.model

import android.view.View

data class OnCreateViewCallResult(
    val success: Boolean,
    val view: View?
)
