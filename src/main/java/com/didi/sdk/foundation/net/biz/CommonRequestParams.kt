/*
 * Builds the parameter map for one request. It copies the caller's params from NetParam and, when
 * the param is cacheable, adds common fields read from the driver, device, app, business, location
 * and config service singletons. Every key, the caller's included, passes through isParamAllowed
 * with the request url, so a removal rule can drop any single field, and each dropped field is
 * logged. Common fields are written after the caller's, so a caller value under the same key is
 * replaced.
 */
package com.didi.sdk.foundation.net.biz

import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.BusinessInfoService
import com.didi.sdk.business.api.ConfigService
import com.didi.sdk.business.api.DeviceInfoService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationService
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.foundation.net.NetParam

import java.util.HashMap

class CommonRequestParams {

    companion object {

        @JvmStatic
        fun appendCommonParams(param: NetParam, removeOp: RequestParamsController.Config.RemoveParamOpI?, url : String): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            param.params?.run {
                entries.forEach {
                    if (isParamAllowed(removeOp, it.key, url)) {
                        map.put(it.key, it.value)
                    }
                }
            }

            // isAsync is what decides whether the ticket field is included.
            if (param.isCacheable) {
                appendCommonParams(map, param.isAsync, removeOp, url)
            }
            return map
        }

        /**
         * Each field is checked on its own, so removeOp can drop fields one at a time without
         * affecting the rest.
         */
        private fun appendCommonParams(map: HashMap<String, Any>, withTicket: Boolean, removeOp: RequestParamsController.Config.RemoveParamOpI?, url: String) {
            val driverInfo = DriverInfoService.getInstance()
            val deviceInfo = DeviceInfoService.getInstance()
            val appInfo = AppInfoService.getInstance()
            val businessInfo = BusinessInfoService.getInstance()
            val locationService = LocationService.getInstance()

            if (withTicket && isParamAllowed(removeOp, "ticket", url)) {
                // A null value is replaced by an empty string, so the key is still sent.
                map.put("ticket", driverInfo.driverName ?: "")
            }

            if (isParamAllowed(removeOp, "product_id", url)) {
                map.put("product_id", driverInfo.driverToken ?: "")
            }

            if (isParamAllowed(removeOp, "appversion", url)) {
                map.put("appversion", appInfo.channelId)
            }

            if (isParamAllowed(removeOp, "appversioncode", url)) {
                map.put("appversioncode", appInfo.packageName)
            }

            if (isParamAllowed(removeOp, "terminal_id", url)) {
                map.put("terminal_id", businessInfo.businessName)
            }

            if (isParamAllowed(removeOp, "access_key_id", url)) {
                map.put("access_key_id", businessInfo.businessType)
            }

            // Converted to a string once; the same text is put under platform_type, biz_type and
            // datatype.
            val businessKey = businessInfo.businessKey.toString()

            if (isParamAllowed(removeOp, "platform_type", url)) {
                map.put("platform_type", businessKey)
            }

            if (isParamAllowed(removeOp, "biz_type", url)) {
                map.put("biz_type", businessKey)
            }
            if (isParamAllowed(removeOp, "datatype", url)) {
                map.put("datatype", businessKey)
            }

            if (isParamAllowed(removeOp, "model", url)) {
                map.put("model", deviceInfo.deviceId)
            }

            if (isParamAllowed(removeOp, "ddfp", url)) {
                map.put("ddfp", deviceInfo.deviceModel ?: "")
            }

            if (isParamAllowed(removeOp, "deviceid", url)) {
                map.put("deviceid", deviceInfo.osVersion ?: "")
            }

            if (isParamAllowed(removeOp, "os", url)) {
                map.put("os", deviceInfo.deviceBrand)
            }

            if (isParamAllowed(removeOp, "maptype", url)) {
                // Only coordinate type 2 maps to "soso"; any other value, such as 0 or 1, gives
                // "wgs84".
                map.put("maptype", if (locationService.getCoordinateType() == 2) "soso" else "wgs84")
            }

            // The location is only looked up when "lat" or "lng" is actually added
            val latLng: Lazy<LocationServiceProvider.LatLng?> = lazy {
                locationService.getLatLng()
            }
            val latDriverInfo = DriverInfoService.getInstance()

            // Access is checked before isParamAllowed, so when access is not granted the key is
            // skipped with no log line and the location is never looked up.
            if (latDriverInfo.getAccessState().isAccessGranted &&
                isParamAllowed(removeOp, "lat", url)) {
                // When no location is available, the Int 0 is put here rather than a floating
                // value.
                map.put("lat", latLng.value?.getLongitude() ?: 0)
            }

            val lngDriverInfo = DriverInfoService.getInstance()

            if (lngDriverInfo.getAccessState().isAccessGranted &&
                isParamAllowed(removeOp, "lng", url)) {
                map.put("lng", latLng.value?.getLatitude() ?: 0)
            }

            if (isParamAllowed(removeOp, "location_country", url)) {
                // The config service is fetched only when this key is allowed.
                val configService = ConfigService.getInstance()
                map.put("location_country", configService.getConfigValue())
            }

            if (isParamAllowed(removeOp, "city_id", url)) {
                map.put("city_id", driverInfo.driverAvatar ?: "")
            }

            if (isParamAllowed(removeOp, "county_id", url)) {
                map.put("county_id", driverInfo.getLicenseNumber())
            }

            if (isParamAllowed(removeOp, "utc_offset", url)) {
                map.put("utc_offset", deviceInfo.manufacturer)
            }

            if (isParamAllowed(removeOp, "lang", url)) {
                map.put("lang", deviceInfo.getCountryCode() ?: "")
            }

            if (isParamAllowed(removeOp, "channel", url)) {
                map.put("channel", appInfo.getAppKey() ?: "")
            }

        }

    }

}
