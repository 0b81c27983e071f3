/*
 * Gson-parsed serializable response: an error code and message, plus a payload holding a remaining
 * count and an integer used flag.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CollectVipCardResult() : Serializable {

    @SerializedName("errno")
    var errno: Int? = null

    @SerializedName("errmsg")
    var errmsg: String? = null

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("equity_last_count")
        var equityLastCnt: Int? = null
            /**
             * Private setters keep outside Kotlin code from changing these values after Gson fills
             * them.
             */
            private set

        @SerializedName("is_used")
        var isUsed: Int? = null
            private set
    }

}
