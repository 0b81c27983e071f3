package com.zenvinia.sdk.sidebar.history

import com.google.gson.annotations.SerializedName

/**
 * 风控信息
 */
class RiskInfo(
    @SerializedName("hit_risk_ctrl")
    var hitRiskCtrl: Boolean = false,
    @SerializedName("risk_code")
    var riskCode: Int = 0,
    @SerializedName("session_id")
    var sessionId:String?=null,
    @SerializedName("verify_errno")
    var verifyErrno: Int = 0,
    @SerializedName("verify_errmsg")
    var verifyErrmsg:String?=null
)
