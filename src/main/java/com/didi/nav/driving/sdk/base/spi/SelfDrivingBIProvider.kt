package com.didi.nav.driving.sdk.base.spi

import android.content.Context
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface

/**
 * Business-intelligence reports of the driving pages. Looked up by SelfDrivingProvider, with a
 * default when none is registered.
 */
@ServiceProviderInterface
interface SelfDrivingBIProvider {

    fun reportOperationEvent(
        context: Context?, eventType: Int, pageId: String, pointSource: Int,
        tripId: String?, attrs: Map<String, Any?>?
    )

    fun reportSendOrderEvent()
}
