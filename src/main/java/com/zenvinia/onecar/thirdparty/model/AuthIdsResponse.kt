/*
 * Models a response that carries two id lists, tripcloud_record and tripcloud_service_auth, which
 * Gson fills by serialized name; the outer class binds them as the data type of BaseResponse.
 */
package com.zenvinia.onecar.thirdparty.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AuthIdsResponse : BaseResponse<AuthIdsResponse.AuthIds>() {

    class AuthIds : Serializable {
        @SerializedName("tripcloud_record")
        var recordIds: List<Int>? = null

        @SerializedName("tripcloud_service_auth")
        var serviceAuthIds: List<Int>? = null

        /**
         * True only when both lists are null or empty. For example, recordIds [] with
         * serviceAuthIds null gives true, while a single id in either list gives false.
         */
        fun isEmpty(): Boolean {
            return (recordIds == null || recordIds!!.isEmpty())
                    && (serviceAuthIds == null || serviceAuthIds!!.isEmpty())
        }
    }

    val demo by lazy {
        """
            |{
            |    "errno": "0",
            |    "errmsg": "SUCCESS",
            |    "data": {
            |        "tripcloud_record": [
            |            416,
            |            712
            |        ],
            |        "tripcloud_service_auth": [
            |            416,
            |            712
            |        ]
            |    }
            |}
        """.trimMargin()
    }

}
