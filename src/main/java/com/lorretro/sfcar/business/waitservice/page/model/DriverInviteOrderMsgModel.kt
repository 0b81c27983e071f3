package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The pushed invite payload as a map; its entries are the data of the invite Casper card.
 */
@Keep
class DriverInviteOrderMsgModel : HashMap<Any, Any>(), Serializable {

}
