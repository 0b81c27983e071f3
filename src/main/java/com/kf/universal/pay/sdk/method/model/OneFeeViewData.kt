/*
 * Immutable fee row of text, link and value, with a display style defaulting to title.
 */
package com.kf.universal.pay.sdk.method.model

data class OneFeeViewData(
    val feeDesc: String?,
    val linkUrl: String?,
    val feeValue: String?,
    val style: FeeDetailStyle = FeeDetailStyle.TITLE_STYLE
)
