/*
 * Holds the inputs for a voy wait-for-response scene: one StartEndMarkerModel for start and end
 * points, a second one for pick-up and drop-off, and getters for padding, user info, business id
 * and order. Every field is a nullable var that starts as null, so callers fill in only what they
 * have.
 */
package com.didi.map.flow.scene.waitRsp.voy

import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.global.IPaddingGetter
import com.didi.map.flow.scene.global.IUserInfoGetter
import com.didi.map.flow.scene.ontrip.param.IOrderGetter

class VoyWaitRspSceneParam {

    var mStartEndMarkerModel: StartEndMarkerModel? = null

    var mPickUpDropOffMarkerModel: StartEndMarkerModel? = null

    var paddingGetter: IPaddingGetter? = null

    var user: IUserInfoGetter? = null

    var bizIdGetter: IBizIdGetter? = null

    var orderGetter: IOrderGetter? = null

    override fun toString(): String {
        return "VoyWaitRspSceneParam(mStartEndMarkerModel=$mStartEndMarkerModel, mPicuUpDropOffMarkerModel=$mPickUpDropOffMarkerModel, paddingGetter=$paddingGetter, orderGetter=$orderGetter)"
    }

}
