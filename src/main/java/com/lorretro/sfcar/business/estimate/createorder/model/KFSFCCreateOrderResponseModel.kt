/*
 * Parses the order-creation response: parse fills the order id, creation time, overdraft id and
 * intercept details from a JSONObject, and curOid then picks the order id to use from them.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.didi.payment.sign.utils.ConstantKit
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import org.json.JSONObject

@Keep
class KFSFCCreateOrderResponseModel : KFSFCBaseModel() {

    var oid: String? = ""
    var createTime: Int? = null
    var overDraftOid: String? = null
    var intercept: KFSFCOrderInterceptData? = null

    // First non-empty order id: own oid, overdraft oid, then the intercept's overdraft oid or oid
    val curOid: String?
        get() = if (ConstantKit.isNotNullOrEmpty(oid)) {
            oid
        } else if (ConstantKit.isNotNullOrEmpty(overDraftOid)) {
            overDraftOid
        } else if (ConstantKit.isNotNullOrEmpty(intercept?.overdraftOid)) {
            intercept?.overdraftOid
        } else if (ConstantKit.isNotNullOrEmpty(intercept?.oid)) {
            intercept?.oid
        } else {
            null
        }

    override fun parse(dataObj: JSONObject?) {
        super.parse(dataObj)
        if (dataObj == null) return
        oid = dataObj.optString("oid")
        // optInt gives 0 when create_time is missing, so after a non-null parse createTime is
        // never null.
        createTime = dataObj.optInt("create_time")
        overDraftOid = dataObj.optString("overDraftOid")
        val interceptJson = dataObj.optJSONObject("intercept")
        // intercept is always replaced with a new object, even when the intercept key is absent
        // and interceptJson is null.
        val data = KFSFCOrderInterceptData()
        data.parse(interceptJson)
        intercept = data
    }

}
