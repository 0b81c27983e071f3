/*
 * Fills a request parameter map from a start and an end RpcPoi, using a fixed set of key names.
 * Each POI field is written as a string, or null when the POI or field is missing. The current
 * city and the last known device location are also added; they come from location services, not
 * from the POIs. The caller owns the map and gets it back changed in place.
 */
package com.lorretro.djcar.business.common.map.util

import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.lib.location.LocationController
import com.lorretro.djcar.common.util.getContext
import com.sdk.poibase.model.RpcPoi
import java.util.HashMap

object SFCAddressUtils {

    /**
     * Key names for the map filled by rpcPoiConvertToParams; each one is written by that method.
     */
    const val CITY_ID = "city_id"
    const val FROM_POI_ID = "from_poi_id"
    const val TO_POI_ID = "to_poi_id"
    const val FROM_ADDRESS = "from_address"
    const val TO_ADDRESS = "to_address"
    const val FROM_POI_TYPE = "from_poi_type"
    const val TO_POI_TYPE = "to_poi_type"
    const val FROM_LAT = "from_lat"
    const val FROM_LNG = "from_lng"
    const val TO_LAT = "to_lat"
    const val TO_LNG = "to_lng"
    const val LAT = "lat"
    const val LNG = "lng"
    const val FROM_NAME = "from_name"
    const val TO_NAME = "to_name"
    const val CHOOSE_F_SEARCHID = "choose_f_searchid"
    const val CHOOSE_T_SEARCHID = "choose_t_searchid"
    const val FROM_AREA = "from_area"
    const val TO_AREA = "to_area"

    /**
     * 通用rpcpoi转换为接口参数
     */
    fun rpcPoiConvertToParams(
        params: HashMap<String, Any?>,
        sAddress: RpcPoi?,
        eAddress: RpcPoi?
    ) {
        // The city id reflects where the device is now; each POI's own city_id goes into FROM_AREA
        // or TO_AREA instead.
        params[CITY_ID] = LocationController.getCurrentCityId(getContext())
        // A null POI still writes its keys, with null values, so after the call every key is
        // present, and any earlier values under these keys are overwritten.
        params[FROM_POI_ID] = sAddress?.base_info?.poi_id?.toString()
        params[FROM_ADDRESS] = sAddress?.base_info?.address?.toString()
        params[FROM_POI_TYPE] = sAddress?.base_info?.srctag?.toString()
        params[FROM_LAT] = sAddress?.base_info?.lat?.toString()
        params[FROM_LNG] = sAddress?.base_info?.lng?.toString()
        params[FROM_NAME] = sAddress?.base_info?.displayname?.toString()
        params[CHOOSE_F_SEARCHID] = sAddress?.searchId?.toString()
        params[FROM_AREA] = sAddress?.base_info?.city_id?.toString()
        params[TO_POI_ID] = eAddress?.base_info?.poi_id?.toString()
        params[TO_ADDRESS] = eAddress?.base_info?.address?.toString()
        params[TO_POI_TYPE] = eAddress?.base_info?.srctag?.toString()
        params[TO_LAT] = eAddress?.base_info?.lat?.toString()
        params[TO_LNG] = eAddress?.base_info?.lng?.toString()
        params[TO_NAME] = eAddress?.base_info?.displayname?.toString()
        params[CHOOSE_T_SEARCHID] = eAddress?.searchId?.toString()
        params[TO_AREA] = eAddress?.base_info?.city_id?.toString()
        // With no last known location, LAT and LNG are set to null; when present they are stored
        // as numbers, unlike the string POI coordinates.
        val lastKnownLocation = DIDILocationManager.getInstance(getContext()).lastKnownLocation
        params[LAT] = (lastKnownLocation?.latitude)
        params[LNG] = (lastKnownLocation?.longitude)
    }
}
