package com.didi.map.flow.scene.ddrive.param

import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

/**
 * The finished designated-driver order the end-trip map shows: product and user getters, the
 * driver, the order id and times (ms), and the start and end markers.
 */
class DDriveEndTripSceneParam(
    val bizId: IBizIdGetter?,
    val user: IUserInfoGetter?,
    val driverId: Long,
    val orderId: String,
    val createTime: Long,
    val finishTime: Long,
    val startEndMarkerModel: StartEndMarkerModel
) {
    override fun toString(): String =
        "DDriveEndTripSceneParam(driverId=$driverId, orderId='$orderId', createTime=$createTime, finishTime=$finishTime)"
}
