/*
 * A mutable holder for a card's four paddings, all defaulting to 0.
 */
package com.didi.casper.core.business.model

data class CardPaddingParams(
    var paddingLeft: Int = 0,
    var paddingTop: Int = 0,
    var paddingRight: Int = 0,
    var paddingBottom: Int = 0
)
