/*
 * Gson-mapped model whose data field holds a loosely typed map; clone is made public and defers to
 * the base class.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCIndexInfo : KFSFCBaseObject() {
    @SerializedName("data")
    var data: HashMap<String, Any>? = null

    public override fun clone(): Any {
        return super.clone()
    }

}
