/*
 * Serializable Gson model; both type codes stay 0 when absent.
 */
package com.zenvinia.onecar.business.car.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KFWaitBothHitchNotifyModel : Serializable {
    @SerializedName("assign_product_type")
    var assignProductType: Int = 0
    @SerializedName("both_call_type")
    var bothCallType: Int = 0
    @SerializedName("oid")
    var oid: String? = null
    //是否是佳飞搭车召回
    fun isSFCCall(): Boolean {
        // Only both_call_type 1 with assign_product_type 2 passes; 1 and 3 fails.
        return bothCallType == 1 && assignProductType == 2
    }

}
