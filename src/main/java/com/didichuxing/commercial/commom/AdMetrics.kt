/*
 * Mutable record of one ad request: its request time, load result, error details, and click and
 * show flags.
 */
package com.didichuxing.commercial.commom

data class AdMetrics(
    var adType: AdType,
    var posId: String,
    var requestTime: Long = 0L,
    var loadSuccess: Boolean = false,
    var errorCode: Int = 0,
    var errorMsg: String = "",
    var clicked: Boolean = false,
    var shown: Boolean = false,
)
