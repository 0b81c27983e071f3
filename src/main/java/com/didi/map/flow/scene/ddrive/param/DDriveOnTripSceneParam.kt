/*
 * Holds the inputs for the on-trip scene: an Android context, two optional getters and two
 * value-producing lambdas.
 */
package com.didi.map.flow.scene.ddrive.param

import android.content.Context
import com.didi.common.map.model.BitmapDescriptor
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IUserInfoGetter

class DDriveOnTripSceneParam(
    val context: Context,
    val bizId: IBizIdGetter? = null,
    val user: IUserInfoGetter? = null,
    val startEndPoiGetter: () -> StartEndMarkerModel,
    val carBitmapGetter: () -> BitmapDescriptor
)
