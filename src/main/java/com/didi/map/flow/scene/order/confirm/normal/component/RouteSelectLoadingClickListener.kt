/*
 * Retry handler for the route loading view. It keeps one preference index and value, and each
 * click replays that same selection through the owning order-confirm component.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import android.view.View
import com.sdk.poibase.PoiBaseLog

/**
 * 线路loading的重试
 */
class RouteSelectLoadingClickListener(private val orderConfirmComponent: AnyCarOrderConfirmV8Component,
                                      private val preferenceIndex: Int,
                                      private val preferenceValue: String)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns with no effect when the component has no param or callback, so the loading state
        // is not set either.
        val callback = orderConfirmComponent.mParam?.orderConfirmCallback ?: return
        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmV8Component--setRouteSelectLoading-onClickRetry  callback with $preferenceIndex-$preferenceValue")
        // The loading view is set for this selection before the callback is asked to select it
        // again.
        orderConfirmComponent.setRouteSelectLoading(preferenceIndex, preferenceValue)
        callback.onOrderConfirmRoutePreferencesSelect(preferenceIndex, preferenceValue)
    }
}
