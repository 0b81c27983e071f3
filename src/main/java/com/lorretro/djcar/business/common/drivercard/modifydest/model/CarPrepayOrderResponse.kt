/*
 * Models the reply to a destination-change prepay order: Gson fills it from the JSON keys named in
 * SerializedName, and its payload is DataInfo, which holds SceneData, which holds ClientStatus.
 */
package com.lorretro.djcar.business.common.drivercard.modifydest.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class CarPrepayOrderResponse : KFPubBaseResponse<CarPrepayOrderResponse.DataInfo>() {

    override fun clone(): Any {
        return super.clone()
    }

    data class DataInfo(
        @SerializedName("oid")
        var oid: String? = null,
        @SerializedName("update_destination_tip")
        var msg: String? = null,
        @SerializedName("update_status")
        var isUpdateStatus: Int = 0,
        @SerializedName("scene_data")
        var sceneData: SceneData? = null,
        @SerializedName("safe_popup")
        var interceptInfo:  MutableMap<*,*>? = null//带策略拦截信息
    )

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
     * missing from the JSON keeps its default; for example, a reply without status leaves it at 7.
     */
    data class ClientStatus(
        @SerializedName("status")
        var status: Int = 7,
        @SerializedName("sub_status")
        var subStatus: Int = 0
    )

    data class SceneData(
        @SerializedName("loss_remand")
        var lossRemand: Int = 0,
        @SerializedName("client_status")
        var clientStatus: ClientStatus? = null
    )


}
