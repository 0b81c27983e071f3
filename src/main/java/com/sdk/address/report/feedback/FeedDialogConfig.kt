/*
 * Holds app-wide mutable settings: a language string and a feedback visibility flag.
 */
package com.sdk.address.report.feedback

import android.view.View

object FeedDialogConfig {
    var lang: String = ""

    var feedbackVisible: Int = View.GONE
}
