/*
 * Builds and sends network requests for driver login, ticket exchange, ticket push and the
 * passenger homepage order list through the shared NetRequestManager. Each public function
 * assembles a NetParam and hands it to the manager together with the caller's callback. Results
 * therefore arrive through that callback, and fetchOrderList also returns the manager's value. The
 * two ticket calls share buildQueryJson, which reads device, app, location and config state from
 * SDK singletons into one JSON string sent as the q parameter. No state is kept between calls.
 */
package com.zenvinia.driver.psg.biz

import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ConfigService
import com.didi.sdk.business.api.DeviceInfoService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.RequestEnvService
import com.didi.sdk.foundation.net.NetParam
import com.didi.sdk.foundation.net.NetRequestCallback
import com.didi.sdk.foundation.net.NetRequestManager
import com.didi.sdk.foundation.net.core.NetRequestType
import com.didi.sdk.foundation.passport.model.LoginResponse
import com.google.gson.Gson
import com.zenvinia.driver.channel.ChannelHelper
import com.zenvinia.driver.orderselector.OrderSelectorConstants.OrderTabType
import com.zenvinia.driver.orderselector.OrderSelectorConstants.RequestScene
import com.zenvinia.driver.orderselector.model.OrderSelectorCheatModel
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse
import com.zenvinia.driver.psg.biz.model.DriverTicketResponse
import com.zenvinia.driver.util.TextUtil

/**
 * Api is used only through its companion; the class itself declares no members.
 */
class Api {
    companion object {
        /**
         * Logs in with a ticket and phone number against the dLogin path on the manager's default
         * base URL, since none is set here; captcha is always sent as null.
         */
        fun loginWithTicket(ticket: String, phone: String, callback: NetRequestCallback<LoginResponse>) {
            val param = NetParam.Builder().setAsync(false).setPath("dLogin")
                .addParam("ticket", ticket).addParam("phone", phone).addParam("ostype", 2)
                .addParam("support_oth_phone", 1).addParam("logintype", 1).addParam("captcha", null).build()
            NetRequestManager.getInstance().request(param, callback)
        }

        /**
         * Exchanges a ticket through v5/getTicketFromOther on the environment base URL. A null
         * ticket becomes an empty string both in the ticket parameter and inside the q JSON, and
         * the reply is parsed into DriverTicketResponse.
         */
        fun getTicketFromOther(ticket: String?, callback: NetRequestCallback<DriverTicketResponse>) {
            DriverInfoService.getInstance()
            val param = NetParam.Builder().setAsync(false)
                .setBaseUrl(RequestEnvService.getInstance().baseUrl).setPath("v5/getTicketFromOther")
                .addParam("ticket", ticket ?: "").addParam("appid", 130014).addParam("role", 2)
                .addParam("q", buildQueryJson(ticket ?: "")).build()
            NetRequestManager.getInstance().request(param, callback)
       }

        /**
         * Sends the ticket to v5/pushTicket with the same q JSON as getTicketFromOther, but
         * without top-level appid and role parameters; the reply body is taken as Any.
         */
        fun pushTicket(ticket: String?, callback: NetRequestCallback<Any>) {
            val param = NetParam.Builder().setAsync(false)
                .setBaseUrl(RequestEnvService.getInstance().baseUrl).setPath("v5/pushTicket")
                .addParam("ticket", ticket ?: "")
                .addParam("q", buildQueryJson(ticket ?: "")).build()
            NetRequestManager.getInstance().request(param, callback)
        }

        /**
         * Builds the q payload; linkedMapOf keeps insertion order, so keys serialize in the order
         * they are written below.
         */
        private fun buildQueryJson(ticket: String): String{
            val deviceInfo = DeviceInfoService.getInstance()
            val appInfo = AppInfoService.getInstance()
            val locationService = LocationService.getInstance()

            val params = linkedMapOf<String, Any?>()
            val extraInfo = linkedMapOf<String, Any?>()
            params["appid"] = 130014
            params["role"] = 2
            params["ticket"] = ticket
            params["api_version"] = "1.0.4"
            params["app_version"] = appInfo.channelId
            params["imei"] = deviceInfo.deviceId
            params["model"] = deviceInfo.deviceModel ?: ""
            extraInfo["entrance_channel"] = ChannelHelper.getChannelId()
            // extra_info is nested as a JSON string rather than an object, so the outer JSON
            // carries it as an escaped string value.
            params["extra_info"] = Gson().toJson(extraInfo)
            // Coordinate type 2 maps to "soso"; every other value maps to "wgs84".
            params["maptype"] = if (locationService.coordinateType == 2) "soso" else "wgs84"
            val latLng = locationService.latLng
            // Without a known position, lat and lng both fall back to the integer 0, which Gson
            // writes as 0 rather than 0.0.
            params["lat"] = latLng?.latitude ?: 0
            params["lng"] = latLng?.longitude ?: 0
            params["os"] = deviceInfo.deviceBrand
            // A blank country code sends 0; any other value must parse as an integer, because
            // toInt throws NumberFormatException on non-numeric text.
            params["country_id"] = if (TextUtil.isBlank(ConfigService.getInstance().countryCode)) 0 else ConfigService.getInstance().countryCode.toInt()
            return Gson().toJson(params)
        }

        /**
         * Requests one page of the order list from dPassengerHomepage as a POST to the passenger
         * base URL. The defaults ask for page 0 of 20 reserve orders on an automatic refresh.
         * Whatever the manager's request returns is passed back untyped.
         */
        fun <T> fetchOrderList(orderType: OrderTabType = OrderTabType.RESERVE, requestScene: RequestScene = RequestScene.REFRESH_AUTO,
                               sessionId: Long, pageNo: Int = 0, pageSize: Int = 20, sortType: Int = 0, startTime: Long? = 0,
                               fromPoi: ReserveOrderListResponse.ExtraInfo.SearchSettings.Poi? = null,
                               toPoi: ReserveOrderListResponse.ExtraInfo.SearchSettings.Poi? = null,
                               model: OrderSelectorCheatModel? = null, callback: NetRequestCallback<T>): Any? {
            val params = NetParam.Builder().setPath("dPassengerHomepage")
                .setBaseUrl(RequestEnvService.getInstance().passengerBaseUrl).setRequestType(NetRequestType.POST).apply {
                    addParam("order_type", orderType.value)
                    // A null startTime is sent as 0, the same as the default.
                    addParam("start_time", startTime ?: 0)
                    addParam("scene_type", requestScene.value)
                    addParam("page_no", pageNo)
                    addParam("page_size", pageSize)
                    addParam("session_id", sessionId)
                    addParam("sort_type", sortType)
                    // The instant tab sends filter_type 2; any other tab sends 7.
                    addParam(
                        "filter_type",
                        if (orderType == OrderTabType.INSTANT) 2 else 7
                    )
                    addParam("mic_status", 1)
                    // loop_type is 0 only for an automatic refresh; any other scene sends 1.
                    addParam("loop_type", if (requestScene == RequestScene.REFRESH_AUTO) 0 else 1)
                    addParam("force_offline_scene", 0)
                    addParam(
                        "city_id",
                        DriverInfoService.getInstance().driverAvatar
                    ) //司机当前所在城市
                    addParam("is_auto", 0)
                    addParam("online_status", 1)
                    addParam("is_need_block", 1)
                    addParam("origin_id", 15)
                    // Start and end points are sent only on the reserve tab, and each only when
                    // given. For example, passing only fromPoi adds the four start_ fields and no
                    // end_ fields.
                    if (orderType == OrderTabType.RESERVE) {
                        fromPoi?.let {
                            addParam("start_lat", it.latitude)
                            addParam("start_lng", it.longitude)
                            addParam("start_name", it.name)
                            addParam("start_city_id", it.cityId)
                        }
                        toPoi?.let {
                            addParam("end_lat", it.latitude)
                            addParam("end_lng", it.longitude)
                            addParam("end_name", it.name)
                            addParam("end_city_id", it.cityId)
                        }
                    }
                    // The model is sent as its toString text, so the wire format follows that
                    // class's toString.
                    model?.let {
                        addParam("report_oper", it.toString())
                    }
                }.build()

            return NetRequestManager.getInstance().request(params, callback)
        }
    }
}
