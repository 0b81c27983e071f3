/*
 * Response model that Gson fills from driver_info and jump_url, giving driver details and a URL;
 * both fields are nullable and default to null.
 */
package com.zenvinia.driver.psg.biz.model

import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.passport.model.DriverInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PsgLoginResponse(@SerializedName("driver_info") var mDriveInfo: DriverInfo? = null,
                       @SerializedName("jump_url") var mUrl: String? = null) :
    BaseNetResponse(), Serializable
