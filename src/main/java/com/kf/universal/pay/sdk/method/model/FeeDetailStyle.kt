/*
 * Three display styles for a fee row; OneFeeViewData defaults to TITLE_STYLE.
 */
package com.kf.universal.pay.sdk.method.model

enum class FeeDetailStyle {
    TITLE_STYLE, CONTENT_STYLE, DESC_STYLE
}
