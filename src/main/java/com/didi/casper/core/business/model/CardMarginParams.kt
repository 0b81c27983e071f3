package com.didi.casper.core.business.model

/**
 * The style factories fill these with pixel values from dp2px.
 */
data class CardMarginParams(
    var marginLeft: Int = 0,
    var marginTop: Int = 0,
    var marginRight: Int = 0,
    var marginBottom: Int = 0
)
