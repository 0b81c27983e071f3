package com.lorretro.djcar.business.common.push

import java.io.Serializable

/**
 * 司机信息推送消息
 */
class KFDJDriverInfoMsg : Serializable
