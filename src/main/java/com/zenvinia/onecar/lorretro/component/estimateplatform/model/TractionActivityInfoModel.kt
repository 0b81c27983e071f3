/*
 * Holds one traction activity decoded by Gson under snake_case keys: the action and its link, an
 * optional popup, a SKU, a callback URL with parameters, and the texts for a successful or failed
 * receipt.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * callBackParam stays a raw JsonElement, so any JSON shape passes through unparsed; skuId is a
 * non-null Int that defaults to 0.
 */
data class TractionActivityInfoModel(
        @SerializedName("action_type")
        var actionType: String? = null,
        @SerializedName("link_url")
        var linkUrl: String? = null,
        @SerializedName("link_type")
        var linkType: String? = null,
        @SerializedName("popup")
        var popup: TractionPopupModel? = null,
        @SerializedName("sku_id")
        var skuId: Int = 0,
        @SerializedName("call_back_url")
        var callBackUrl: String? = null,
        @SerializedName("call_back_param")
        var callBackParam: JsonElement? = null,
        @SerializedName("receive_text")
        var receiveText: String? = null,
        @SerializedName("receive_fail_text")
        var receiveFailText: String? = null
) : Serializable
