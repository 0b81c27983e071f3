/*
 * Gathers feed request parameters in mutable properties that callers set before calling toMap.
 * Each call builds a new map, so adding keys to a returned map changes neither the model nor later
 * results.
 */
package com.didi.casper.core.business

/**
 * Feed 请求模型 V2，通过 toMap 组装为请求参数。
 *
 * 可空字段仅在非空时写入；extensions 最后合并，可覆盖默认字段。
 */
class CACasperFeedRequestModelV2 {
    /**
     * Defaults to 2, as platformType does. Both are always sent unless callers change them or an
     * extensions entry with the same key replaces them.
     */
    var accessKeyId = 2
    var appVersion = ""
    var channelId = 0
    var lang = ""
    var model = ""
    var oaid = ""
    var brand = ""
    var os = ""
    var platformType = 2
    var utcOffset = 0

    var dataType = 0

    var screenWidth = 0
    var screenHeight = 0

    var resourceNames: String = ""

    var scene: String = ""

    var ticket: String = ""

    var token: String = ""

    var businessId = 0

    /**
     * Null leaves the order_id key out entirely, whereas an empty string would still be sent.
     */
    var orderId: String? = null
    var uid = ""

    /**
     * Each location field is checked on its own, so setting lat without lng sends only lat.
     */
    var cityId: Int? = null
    var lat: String? = null
    var lng: String? = null

    var fromCityId: Int? = null
    var fromLat: String? = null
    var fromLng: String? = null

    var toLat: String? = null
    var toLng: String? = null

    var extensions: MutableMap<String, Any> = mutableMapOf()

    fun toMap(): MutableMap<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["access_key_id"] = accessKeyId
        result["appversion"] = appVersion
        result["channel_id"] = channelId
        result["lang"] = lang
        result["model"] = model
        result["oaid"] = oaid
        result["os"] = os
        result["platform_type"] = platformType
        result["utc_offset"] = utcOffset
        result["datatype"] = dataType
        // The screen size is sent under the plain keys width and height.
        result["width"] = screenWidth
        result["height"] = screenHeight
        result["brand"] = brand
        result["token"] = token
        result["ticket"] = ticket
        result["uid"] = uid
        result["resource_names"] = resourceNames
        result["scene"] = scene
        result["business_id"] = businessId

        orderId?.let {
            result["order_id"] = it
        }
        cityId?.let {
            result["city_id"] = it
        }
        lat?.let {
            result["lat"] = it
        }
        lng?.let {
            result["lng"] = it
        }
        fromCityId?.let {
            result["from_city_id"] = it
        }
        fromLat?.let {
            result["from_lat"] = it
        }
        fromLng?.let {
            result["from_lng"] = it
        }
        toLat?.let {
            result["to_lat"] = it
        }
        toLng?.let {
            result["to_lng"] = it
        }

        // For example, extensions containing "lang" to "en" replaces the lang written above, while
        // any new key is simply added.
        result.putAll(extensions)
        return result
    }
}
