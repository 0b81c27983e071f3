/*
 * Event carrying a possibly null VIP card response in its mutable data field.
 */
package com.zenvinia.sdk.misconfig.store

import com.didi.sdk.event.Event
import com.zenvinia.sdk.sidebar.hummer.HummerVipCardResponse

/**
 * description:
 *  会员卡信息的回包
 */
class VipCardResponseEvent(vipCardResponse: HummerVipCardResponse?) : Event {

    public var data = vipCardResponse

}
