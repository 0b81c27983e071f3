package com.didichuxing.bigdata.dp.locsdk.common

/**
 * Why a DLocationPlugin could not give a fix: an error code and a message.
 */
data class DLocationError(
    var errorCode: Int = 0,
    var errorMessage: String? = null
)
