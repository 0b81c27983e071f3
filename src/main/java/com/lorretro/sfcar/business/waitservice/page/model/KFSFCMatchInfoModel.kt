/*
 * Holds the parsed match response for the wait page and acts as the IOrderMatch value, whose
 * getQueryStep returns the interval read from "interval_time". parse fills the text fields, builds
 * button lists from "more_list" and "button_list", and hands nested objects to the
 * PassengerActionData and SelectableCp parsers. ActionInfo and BubbleTag are nested parsers for
 * action items and their bubble labels.
 */
package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
class KFSFCMatchInfoModel : KFSFCBaseModel(), IOrderMatch {
    var title: String? = null
    var orderShowText: String = ""
    var subTitle: String? = null
    var statusImg: String? = null
    var pkTime: Int = 0
    var actionList: MutableList<KFSFCOrderDetailModel.ButtonListData>? = null
    var buttonList: MutableList<KFSFCOrderDetailModel.ButtonListData>? = null
    var orderInfo: String? = null
    var passengerActionData: PassengerActionData? = null
    /**
     * Starts at 5, but parse overwrites it with optInt, so a response without "interval_time" sets
     * it to 0.
     */
    var internalTime = 5
    var selectableCp: SelectableCp? = null
    var isShowGuide: Boolean = false
    override fun parse(dataObj: JSONObject?) {
        // The base parse runs even for null input; the early return only skips this class's own
        // fields.
        super.parse(dataObj)
        dataObj ?: return

        title = dataObj.optString("title")
        orderShowText = dataObj.optString("order_show_text")
        subTitle = dataObj.optString("sub_title")
        statusImg = dataObj.optString("status_img")
        pkTime = dataObj.optInt("driver_pk_interval_time")
        // Each list is rebuilt only when its array is present, so a missing key keeps the previous
        // list.
        dataObj.optJSONArray("more_list")?.let {
            actionList = ArrayList()
            KotlinUtils.forEach(it) { value ->
                val buttonListData = KFSFCOrderDetailModel.ButtonListData()
                buttonListData.parse(value)
                actionList?.add(buttonListData)
            }
        }
        dataObj.optJSONArray("button_list")?.let {
            buttonList = ArrayList()
            KotlinUtils.forEach(it) { value ->
                val buttonListData = KFSFCOrderDetailModel.ButtonListData()
                buttonListData.parse(value)
                buttonList?.add(buttonListData)
            }
        }
        // Kept as the raw JSON text of "order_info", or null when that object is absent.
        orderInfo = dataObj.optJSONObject("order_info")?.toString()
        internalTime = dataObj.optInt("interval_time")
        val passengerActionObj = dataObj.optJSONObject("passenger_action")
        // A fresh object is always assigned, even when "passenger_action" is missing and null is
        // handed to its parse.
        val csdActionData = PassengerActionData()
        csdActionData.parse(passengerActionObj)
        passengerActionData = csdActionData

        selectableCp = SelectableCp().apply {
            parse(dataObj.optJSONObject("selectable_cp"))
        }
        // True only for exactly 1; a value of 2 or a missing key gives false.
        isShowGuide = dataObj.optInt("is_show_guide") == 1
    }

    /**
     * Fixed at false regardless of the parsed data.
     */
    override fun isStopQuery(): Boolean {
        return false
    }

    override fun getOrderId(): String? {
        return ""
    }

    override fun getQueryStep(): Int {
        return internalTime
    }

    @Keep
    class ActionInfo : KFSFCParseJsonStruct {
        /**
         * item 类型
         */
        var actionType: String? = null

        /**
         * item 名称
         */
        var title: String? = null
        var displayType: Int = 0
        var bubbleTag: BubbleTag? = null
        override fun parse(dataObj: JSONObject?) {
            dataObj ?: return
            actionType = dataObj.optString("action_type")
            title = dataObj.optString("title")
            displayType = dataObj.optInt("display_type")
            // bubbleTag is always non-null after a non-null parse; with no "bubble_tag" object,
            // its title stays null.
            bubbleTag = BubbleTag().apply {
                parse(dataObj.optJSONObject("bubble_tag"))
            }
        }
    }

    @Keep
    class BubbleTag : KFSFCParseJsonStruct {
        var title: String? = null
        override fun parse(dataObj: JSONObject?) {
            dataObj ?: return
            title = dataObj.optString("title")
        }
    }
}
