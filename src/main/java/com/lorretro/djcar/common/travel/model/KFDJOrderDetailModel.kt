/*
 * Holds an order-detail response parsed from JSON. The response carries basic data, entry data and
 * groups of operation buttons, and reports order id, status, sub-status and silent flag through
 * the IOrderDetail accessors. Each accessor walks data, basicData and orderInfo and falls back to
 * null for the id, or to 0 for the integers, when any link is missing. setSilentOrderData fills an
 * existing orderInfo in place. Buttons are filled either by Gson through their serialized names or
 * by calling parse on a JSONObject.
 */
package com.lorretro.djcar.common.travel.model

import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubIncludeRawDataResponse
import com.lorretro.pubmodule.foundation.network.model.KFPubParseJsonStruct
import org.json.JSONObject

class KFDJOrderDetailModel : KFPubIncludeRawDataResponse<KFDJOrderDetailModel.DataInfo>(), IOrderDetail {
    override fun clone(): Any {
        return super.clone()
    }
    
    data class DataInfo(
        @SerializedName("basic_data")
        var basicData: KFDJBasicData? = null,

        @SerializedName("entry_data")
        var entryData: KFDJEntryData? = null
    )

    data class KFDJEntryData(
        @SerializedName("tripcloud_emergency_url")
        var tripCloudEmergencyUrl: String? = null,
        @SerializedName("kf_button_detail")
        var buttonList: KFDJDetailButton? = null
    )

    data class KFDJDetailButton(
        @SerializedName("side_buttons")
        var sideBtnList: List<KFDJOperationBtn>? = null,
        @SerializedName("buttons")
        var btnList: List<KFDJOperationBtn>? = null,
        @SerializedName("fold_buttons")
        var foldBtnList: List<KFDJOperationBtn>? = null,
    )

    /**
     * Holds the display fields of one button. When the object is built through the constructor,
     * displayType defaults to 2 and alertBadge to 0.
     */
    data class KFDJOperationBtn(
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("color")
        var color: String? = null,

        @SerializedName("text")
        var text: String? = null,

        @SerializedName("border_color")
        var borderColor: String? = null,

        @SerializedName("link")
        var link: String? = null,

        @SerializedName("icon")
        var icon: String? = null,

        @SerializedName("display_type")
        var displayType: Int? = 2,

        @SerializedName("is_lorretro_link")
        var isLorretroLink: Int? = null,

        @SerializedName("id")
        var id: Int? = null,

        @SerializedName("tag")
        var tag: String? = null,

        @SerializedName("alert_badge")
        var alertBadge: Int = 0
    ) : KFPubParseJsonStruct {
        override fun clone(): Any {
            return super.clone()
        }

        // Overwrites every field from the object, so absent keys set strings to "" and numbers to
        // 0 rather than keeping the defaults. For example, a missing display_type turns the
        // default 2 into 0. A null object leaves all fields untouched.
        override fun parse(dataObj: JSONObject?) {
            dataObj?.run {
                name = optString("name")
                color = optString("color")
                text = optString("text")
                borderColor = optString("border_color")
                displayType = optInt("display_type")
                link = optString("link")
                icon = optString("icon")
                // isLorretroLink and id become 0, never null, after parse runs on a non-null
                // object.
                isLorretroLink = optInt("is_lorretro_link")
                id = optInt("id")
                tag = optString("tag")
                alertBadge = optInt("alert_badge")
            }
        }
    }

    /**
     * Returns null as soon as data, basicData, orderInfo or oid is null.
     */
    override fun dtOrderId(): String? {
        return data?.basicData?.orderInfo?.oid
    }

    override fun dtSubStatus(): Int {
        // Falls back to 0 when data, basicData, orderInfo or subStatus is null, and likewise for
        // the status and silent accessors below.
        return data?.basicData?.orderInfo?.subStatus?:0
    }

    override fun dtStatus(): Int {
        return data?.basicData?.orderInfo?.status?:0
    }

    override fun dtIsSilent(): Int {
        return data?.basicData?.orderInfo?.isSilent?:0
    }

    /**
     * Does nothing when data, basicData or orderInfo is null, because it never creates them; it
     * only changes a response that already holds order info.
     */
    fun setSilentOrderData(oid: String) {
        data?.basicData?.orderInfo?.let {
            it.oid = oid
            // status code written for a silent order
            it.status = 7
            // Stores the creation time in whole seconds: epoch milliseconds are divided by 1000,
            // so 1700000000123 becomes 1700000000.
            it.createTime = System.currentTimeMillis() / 1000
        }
    }
}
