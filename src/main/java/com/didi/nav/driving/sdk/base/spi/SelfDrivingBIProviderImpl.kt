/*
 * Implements SelfDrivingBIProvider so that both reporting calls return at once, reading no
 * argument and sending no event.
 */
package com.didi.nav.driving.sdk.base.spi

import android.content.Context

/**
 * 自驾 SDK 向子工程暴露的BI 服务实现类
 */
class SelfDrivingBIProviderImpl : SelfDrivingBIProvider {

    override fun reportOperationEvent(
        context: Context?, eventType: Int, pageId: String, pointSource: Int,
        tripId: String?, attrs: Map<String, Any?>?
    ) {}




    override fun reportSendOrderEvent() {}


}
