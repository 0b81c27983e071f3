/*
 * Pairs a rendered view with the raw data and engine name recorded alongside it.
 */
package com.didi.casper.core.render

import android.view.View

data class CARenderCacheModel(
    val view: View,
    val rawData: String?,
    val engineName: String
)
