/*
 * Fills a request parameter map with the start and end places, the current city and the last known
 * location. The constants are the map keys, so code reading the map must use the same names. Every
 * key is written on each call, with null values where data is missing.
 */
package com.lorretro.sfcar.common.map.util

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.lib.location.LocationController
import com.lorretro.sfcar.common.util.getContext
import com.sdk.poibase.model.RpcPoi

object SFCAddressUtils {
    const val FROM_ADDRESS = "from_address"
    const val FROM_LAT = "from_lat"
    const val FROM_LNG = "from_lng"
    const val FROM_NAME = "from_name"
    const val TO_ADDRESS = "to_address"
    const val TO_LAT = "to_lat"
    const val TO_LNG = "to_lng"
    const val TO_NAME = "to_name"
    const val LAT = "lat"
    const val LNG = "lng"
    const val CHOOSE_F_SEARCHID = "choose_f_searchid"
    const val CHOOSE_T_SEARCHID = "choose_t_searchid"
    const val CITY_ID = "city_id"
    const val FROM_AREA = "from_area"
    const val TO_AREA = "to_area"
    const val FROM_POI_ID = "from_poi_id"
    const val FROM_POI_TYPE = "from_poi_type"
    const val TO_POI_ID = "to_poi_id"
    const val TO_POI_TYPE = "to_poi_type"

    /**
     * Base 解析提取 from、to 传递经纬度以及名称等信息
     */
    fun rpcPoiConvertToParams(params: HashMap<String, Any?>, sAddress: RpcPoi?, eAddress: RpcPoi?) {

        //当前出发地city_id
        params[CITY_ID] = LocationController.getCurrentCityId(getContext())

        //解析from的相关数据
        params[FROM_POI_ID] = sAddress?.base_info?.poi_id?.toString() //poi_id
        // Each start field is stored as a string or null. A null sAddress or base_info leaves null
        // entries that replace any earlier values under those keys.
        params[FROM_ADDRESS] = sAddress?.base_info?.address?.toString() //address
        params[FROM_POI_TYPE] = sAddress?.base_info?.srctag?.toString() //来源
        params[FROM_LAT] = sAddress?.base_info?.lat?.toString() //lat
        params[FROM_LNG] = sAddress?.base_info?.lng?.toString() //lng
        params[FROM_NAME] = sAddress?.base_info?.displayname?.toString() //displayname
        // searchId is read from the poi itself, not from base_info.
        params[CHOOSE_F_SEARCHID] = sAddress?.searchId?.toString() //searchid
        // FROM_AREA is the start poi's own city, whereas CITY_ID is the device's current city.
        params[FROM_AREA] = sAddress?.base_info?.city_id?.toString() //城市id

        //解析to的相关数据
        params[TO_POI_ID] = eAddress?.base_info?.poi_id?.toString()
        // Destination fields mirror the start mapping under the TO_ keys.
        params[TO_ADDRESS] = eAddress?.base_info?.address?.toString()
        params[TO_POI_TYPE] = eAddress?.base_info?.srctag?.toString()
        params[TO_LAT] = eAddress?.base_info?.lat?.toString()
        params[TO_LNG] = eAddress?.base_info?.lng?.toString()
        params[TO_NAME] = eAddress?.base_info?.displayname?.toString()
        params[CHOOSE_T_SEARCHID] = eAddress?.searchId?.toString()
        params[TO_AREA] = eAddress?.base_info?.city_id?.toString()

        // 最近一次定位的经纬度
        val lastKnownLocation: DIDILocation? = DIDILocationManager.getInstance(getContext()).lastKnownLocation
        // Unlike the poi coordinates, these are stored as returned, without toString. Both are
        // null when no location is known yet.
        params[LAT] = lastKnownLocation?.latitude
        params[LNG] = lastKnownLocation?.longitude
    }
}
