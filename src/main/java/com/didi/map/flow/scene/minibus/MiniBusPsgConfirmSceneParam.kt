/*
 * Holds the inputs passed to the mini-bus confirm scene and its components. In the scene, start
 * and end supply base_info for drag-map start recording, and bizId and user are copied into the
 * confirm param. orderConfirmType is mutable and defaults to MINI_BUS.
 */
package com.didi.map.flow.scene.minibus

import android.app.Activity
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IBusModeGetter
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmType
import com.sdk.poibase.model.RpcPoi

/**
 * Both start and end are non-null, so the scene can read start.base_info without a null check on
 * start itself.
 */
data class MiniBusPsgConfirmSceneParam(val activity: Activity?,
                                       val start: RpcPoi,
                                       val end: RpcPoi,
                                       val bizId: IBizIdGetter,
                                       val user: IUserInfoGetter,
                                       val padding: IPaddingGetter,
                                       var orderConfirmType: OrderConfirmType = OrderConfirmType.MINI_BUS,
                                       val intelliBusMode: IBusModeGetter)
