/*
 * Response whose data is a string-keyed map, with clone made public and delegated to the base
 * class.
 */
package com.lorretro.djcar.business.home.page.model

import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

class KFDJIndexInfoResponse : KFPubBaseResponse<HashMap<String, Any>>() {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
