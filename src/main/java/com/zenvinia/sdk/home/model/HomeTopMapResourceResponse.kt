/*
 * Models the reply for the home top-map resource: the base response carries an OperationCardModel
 * whose resources list is read from the p_home_map_p2d JSON key.
 */
package com.zenvinia.sdk.home.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HomeTopMapResourceResponse : BaseResponse<HomeTopMapResourceResponse.OperationCardModel>() {

    class OperationCardModel: Serializable {

        @SerializedName("p_home_map_p2d")
        var resources: List<HomeTopMapResource>? = null

    }

    companion object {
        //链接类型为H5
        var LINK_TYPE_H5 = "h5"
            /**
             * Other code can read this value but cannot assign it, because the setter is private
             * to the companion.
             */
            private set
    }
}
