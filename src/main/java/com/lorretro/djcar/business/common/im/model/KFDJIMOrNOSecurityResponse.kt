/*
 * Holds the IM key, passenger nickname and IM product id that Gson reads from a response by their
 * serialized names.
 */
package com.lorretro.djcar.business.common.im.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJIMOrNOSecurityResponse : KFPubBaseResponse<Any>() {

    @SerializedName("im_key")
    var imKey: String? = null
        /**
         * The private setters mean outside code can only read these values.
         */
        private set

    @SerializedName("passenger_nickname")
    var passengerNickname: String? = null
        private set

    @SerializedName("im_product_id")
    var productId: Int? = null
        private set

    /**
     * Makes clone public and leaves the copying to the base class.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
