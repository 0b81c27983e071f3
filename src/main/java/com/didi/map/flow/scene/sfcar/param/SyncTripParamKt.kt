/*
 * Converts on-trip scene parameters into the SDK's common init info, or returns null for a null
 * input. The phone number, user id, walk-line flag, address names and marker resource ids are
 * copied across, each guarded against a missing source.
 */
@file:JvmName("SyncTripParamKt")

package com.didi.map.flow.scene.sfcar.param

import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo

fun change2SyncTripCommonInitInfo(onTripSceneParam: OnTripSceneParam?): SyncTripCommonInitInfo? {

    return onTripSceneParam?.run {
        SyncTripCommonInitInfo(onTripSceneBaseParam?.phoneNum).apply {
            userId = onTripSceneBaseParam?.userId
            syncTripParam?.let { syncTripParam ->
                isShowWalkLine = syncTripParam.isShowWalkLine
            }
            // Always true, whatever the input holds.
            isChinese = true
            orderStartAddressName = startEndMarkerModel?.start?.displayname
            orderEndAddressName = startEndMarkerModel?.end?.displayname
            startEndMarkerModel?.apply {
                startMarkerResId = startIconResourceId
                endMarkerResId = endIconResourceId
            }
        }
    }
}
