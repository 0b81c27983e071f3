package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Declares no fields, so a serialized instance carries no data.
 */
@Keep
class DriverInviteOrderMsgModel : Serializable {

}
