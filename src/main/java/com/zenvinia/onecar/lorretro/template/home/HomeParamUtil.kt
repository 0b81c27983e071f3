/*
 * Builds the common request parameter map for the home address area. An explicitly passed Address,
 * or else FormStore's departure address, fills the lat/lng and from_* keys. The map then gets the
 * device's last known location, the business level, the traffic id and, when set, the shared
 * rpcPoi as a nested poi_address map. rpcPoi is volatile companion state that is read on every
 * call.
 */
package com.zenvinia.onecar.lorretro.template.home

import android.content.Context
import com.didi.sdk.address.address.entity.Address
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore
import com.zenvinia.sdk.util.LogUtil
import com.sdk.poibase.model.RpcPoi

class HomeParamUtil {
    companion object {
        const val PARAM_FROM_ADDRESS = "from_address"
        const val PARAM_FROM_AREA = "from_area"
        const val PARAM_FROM_LAT = "from_lat"
        const val PARAM_FROM_LNG = "from_lng"
        const val PARAM_FROM_NAME = "from_name"
        const val PARAM_FROM_POI_ID = "from_poi_id"
        const val PARAM_FROM_POI_TYPE = "from_poi_type"
        const val PARAM_POI_ADDRESS = "poi_address"
        // Device location, kept apart from the address's lat/lng.
        const val PARAM_LOC_LATITUDE = "loc_lat"
        const val PARAM_LOC_LONGITUDE = "loc_lng"

        /**
         * Volatile so a value set on one thread is seen by a later call on another; null leaves
         * poi_address out of the map.
         */
        @Volatile
        var rpcPoi: RpcPoi? = null


        @JvmStatic
        @JvmOverloads
        fun getHomeAddressRightCommonParams(context: Context, address: Address? = null): MutableMap<String, Any?> {
            LogUtil.d("HomeParamUtil getHomeAddressRightCommonParams")
            val params = HashMap<String, Any?>()
            val startAddr = FormStore.getInstance().departAddress
            // The elvis branch runs only when address is null; if both addresses are null, no
            // address keys are written.
            address?.let { addr ->
                fillAddressParams(addr, params)
            } ?: startAddr?.let {
                fillAddressParams(it, params)
            }
            // Location keys are left out entirely, not set to null, when no fix is known.
            val locInfo = DIDILocationManager.getInstance(context).lastKnownLocation
            if (locInfo != null) {
                params[PARAM_LOC_LATITUDE] = locInfo.latitude
                params[PARAM_LOC_LONGITUDE] = locInfo.longitude
            }
            params["business_id"] = FormStore.getInstance().level
            params["kf_traffic_id"] = KfHomeDiversionDataStore.kfTrafficId
            rpcPoi?.let {
                // Area, lat and lng are sent as strings here, unlike the numeric top-level lat and
                // lng.
                params[PARAM_POI_ADDRESS] = mapOf(
                    "address" to it.base_info?.address,
                    "area" to it.base_info.city_id.toString(),
                    "lat" to it.base_info.lat.toString(),
                    "lng" to it.base_info.lng.toString(),
                    "name" to it.base_info.displayname,
                    "poi_id" to it.base_info.poi_id?.toString(),
                    "poi_type" to it.base_info.srctag,
                    "city_name" to it.base_info.city_name
                )
            }
            return params
        }

        /**
         * Writes the coordinates twice: lat and lng as raw numbers, and from_lat and from_lng as
         * their string forms; from_area is cityId converted to a string.
         */
        private fun fillAddressParams(address: Address, params: MutableMap<String, Any?>) {
            params["lat"] = address.latitude
            params["lng"] = address.longitude
            params[PARAM_FROM_ADDRESS] = address.address
            params[PARAM_FROM_AREA] = address.cityId.toString()
            params[PARAM_FROM_LAT] = address.latitude.toString()
            params[PARAM_FROM_LNG] = address.longitude.toString()
            params[PARAM_FROM_NAME] = address.displayName
            params[PARAM_FROM_POI_ID] = address.uid
            params[PARAM_FROM_POI_TYPE] = address.srcTag

        }
    }
}
