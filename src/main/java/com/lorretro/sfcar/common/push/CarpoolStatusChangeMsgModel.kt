package com.lorretro.sfcar.common.push

import java.io.Serializable

/**
 * 主动终点状态变更通知推送
 */
class CarpoolStatusChangeMsgModel : Serializable {


}
