/*
 * Hides a banner's container with GONE, so it takes no layout space.
 */
package com.didichuxing.commercial.adset

import android.view.View
import android.view.ViewGroup

internal inline fun LoadBannerAndGetViewJob.hideBanner(container: ViewGroup) {
    container.visibility = View.GONE
}
