package com.kf.universal.pay.onecar.view.kf

import android.view.View
import com.kf.universal.base.web.WebActivityIntent

/**
 * Opens the commuting-card page of a payment view's discount label.
 */
object CommutingUtil {

    /** Opens the url in the web page, started from the view's context. */
    @JvmStatic
    fun openCommutingPage(url: String, view: View) {
        WebActivityIntent.startWebActivity(view.context, url)
    }
}
