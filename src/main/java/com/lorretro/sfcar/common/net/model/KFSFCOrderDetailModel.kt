/*
 * Holds the order detail response. Gson fills `data` from the "data" key, and the nested classes
 * mirror its sub-objects by their SerializedName keys. The model also implements ISFCOrderDetail
 * so it can be read through that interface. Only the two id methods use the payload: both return
 * `data.oid`, while the silent flag, status and sub-status are fixed at 0. ButtonListData can also
 * be filled by hand from an org.json JSONObject through its own parse method.
 */
package com.lorretro.sfcar.common.net.model

import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.ISFCOrderDetail
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import java.io.Serializable
import org.json.JSONObject

class KFSFCOrderDetailModel:KFSFCBaseObject(),ISFCOrderDetail{

    @SerializedName("data")
    var data: DataInfo? = null
        /**
         * The private setter means only deserialization or code inside this class can replace the
         * payload; outside callers can only read it.
         */
        private set

    /**
     * Makes clone public and returns whatever the base class clone produces; the declared
     * exception passes through to callers.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Both id methods read the same field, so order id and unique id are always equal, and both
     * are null when `data` or its oid is absent.
     */
    override fun dtOrderId(): String?{return data?.oid}
    override fun dtUniqueId(): String?{return data?.oid}
    /**
     * These three values are constants and do not depend on the parsed payload.
     */
    override fun dtIsSilent(): Int { return 0 }
    override fun dtStatus(): Int {return 0}
    override fun dtSubStatus(): Int {return 0}

    data class MapDetailInfo(
        @SerializedName("cap_price")
        val capPrice: String? = null,
        @SerializedName("small_square_icon_url")
        val smallSquareIconUrl: String? = null,
        @SerializedName("big_square_icon_url")
        val bigSquareIconUrl: String? = null,
        @SerializedName("circle_icon_url")
        val circleIconUrl: String? = null,
        @SerializedName("jump_url")
        val jumpUrl: String? = null
    )

    /**
     * The "subtitle_list" key here is the same key that DriverCardData maps to tagList, but each
     * reads it from its own JSON object.
     */
    data class DataInfo(
        @SerializedName("oid")
        var oid: String? = null,
        @SerializedName("title_text")
        var titleText: String? = null,
        @SerializedName("subtitle_text")
        var subtitleText: String? = null,
        @SerializedName("bottom_text")
        var bottomText: String? = null,
        @SerializedName("subtitle_list")
        val subTitleList: MutableList<String>? = null,
        @SerializedName("status_img")
        var statusImg: String? = null,
        @SerializedName("brand_icon")
        var brandIcon:String ? = null,
        @SerializedName("brand_name")
        var brandName:String ? = null,
        @SerializedName("driver_tag_jump_link")
        var driverTagLink:String ? = null,
        @SerializedName("button_list")
        var buttonList:List<ButtonListData> ? = null,
        @SerializedName("order_card")
        var orderCard:KSFCOrderDetailCardData ? = null,
        @SerializedName("driver_card")
        var driverCard:DriverCardData ? = null,
        @SerializedName("confirm_reach_button")
        val confirmReachButton: ConfirmReachArriveButtonData? = null,
        @SerializedName("confirm_arrive_button")
        val confirmArriveButton: ConfirmReachArriveButtonData? = null,
        @SerializedName("remarks")
        var remarks:String ? = null,
        @SerializedName("invite_button_list")
        var inviteButtonList:List<KSFCOrderDetailInviteButtonData> ? = null,
        @SerializedName("order_info")
        var orderInfo:KSFCOrderInfoData ? = null,
        @SerializedName("eta_bg_url")
        var etaBgUrl:String ? = null,
        @SerializedName("bg_url")
        var bgUrl:String ? = null,
        @SerializedName("map_detail_info")
        var mapDetailInfo: MapDetailInfo? = null,
        @SerializedName("kf_status")
        var kfSfcStatus:KFSFCKfStatus ? = null
    )

    /**
     * One shape serves both confirm_reach_button and confirm_arrive_button in DataInfo.
     */
    data class ConfirmReachArriveButtonData(
        @SerializedName("action_type")
        var actionType:String ? = null,
        @SerializedName("title")
        var title:String ? = null,
        @SerializedName("display_type")
        var displayType:Int = 0 ,
        @SerializedName("toast")
        var toast:String ? = null
    )

    data class ButtonListData(
        @SerializedName("action_type")
        var actionType:String ? = null,
        @SerializedName("icon")
        var icon:String ? = null,
        @SerializedName("title")
        var title:String ? = null,
        @SerializedName("jump_url")
        var jumpUrl:String ? = null,
        @SerializedName("display_type")
        var displayType:Int = 0 ,
        @SerializedName("color")
        var color:String ? = null,
        @SerializedName("bubble_tag")
        var bubbleTag:KSFCOrderDetailBubbleTag ?  = null
    ):Serializable, KFSFCParseJsonStruct {

        // Fills the fields from org.json instead of Gson, overwriting whatever the object held
        // before.
        override fun parse(dataObj: JSONObject?) {
            // A null object leaves every field unchanged.
            if(dataObj == null)return
            // optString returns an empty string for a missing key, so string fields set here are
            // never null afterwards, unlike the Gson path.
            actionType = dataObj.optString("action_type")
            title = dataObj.optString("title")
            icon = dataObj.optString("icon")
            jumpUrl = dataObj.optString("jump_url")
            // optInt falls back to 0 when the key is missing or not numeric.
            displayType = dataObj.optInt("display_type")
            color = dataObj.optString("color")

            val tagObj = dataObj.optJSONObject("bubble_tag")
            // The tag is cleared first so that a parse without "bubble_tag" does not keep a tag
            // from an earlier parse.
            bubbleTag = null
            if(tagObj != null){
                bubbleTag = KSFCOrderDetailBubbleTag().apply {
                    this.parse(tagObj)
                }
            }
        }
    }

    data class DriverCardData(
        @SerializedName("car_number")
        val carNumber: String? = null,
        @SerializedName("car_number_privacy")
        val carNumberPrivacy: String? = null,
        @SerializedName("car_desc")
        val carDesc: String? = null,
        @SerializedName("head_img")
        val headImg: String? = null,
        @SerializedName("car_img")
        val carImg: String? = null,
        @SerializedName("nickname")
        val nickname: String? = null,
        @SerializedName("subtitle_list")
        val tagList: MutableList<String>? = null,
        @SerializedName("driver_phone_desc")
        val driverPhoneDesc:String ? = null,
        @SerializedName("moving_on_car_image")
        val moveOnCarImage:String ?  = null
    )

    /**
     * Only reads "both_call_info"; any other keys in "kf_status" are ignored.
     */
    class KFSFCKfStatus{
        @SerializedName("both_call_info")
        var bothCallData:KFSFCBothCallData ? = null
    }

    class KFSFCBothCallData{
        @SerializedName("assign_product_type")
        var assignProductType:Int = 0

        @SerializedName("both_call_type")
        var bothCallType:Int = 0

        fun isBothSFCCall():Boolean{
            // Both conditions must hold. For example, bothCallType 1 with assignProductType 2
            // gives true, while 1 with 0 gives false. When the fields are absent they keep their
            // default of 0, which also gives false.
            return bothCallType == 1 && assignProductType == 2
        }
    }
}
