package com.lorretro.sfcar.common.push

import java.io.Serializable

/**
 * 司机改派通知推送；收到后页面只刷新订单状态，不读取推送内容
 */
class KFSFCDriverReassignMsgModel : Serializable {


}
