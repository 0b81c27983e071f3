/*
 * Gathers the request parameter key names as compile-time constants, so the common-params builder
 * and interceptors use one spelling per key. Some constants share a string or differ only by an
 * underscore, so in one map they collide or stay separate accordingly.
 */
package com.lorretro.pubmodule.foundation.network.http

/**
 * 服务端参数
 */
class KFPubServerParam {

    companion object {
        const val PARAM_LANGUAGE = "lang"
        const val PARAM_LAT = "lat"
        const val PARAM_LNG = "lng"
        const val PARAM_UID = "uid"
        const val PARAM_TOKEN = "token"
        const val PARAM_DDFP = "ddfp"
        const val PARAM_ACCESS_KEY_ID = "access_key_id"
        const val PARAM_VCODE = "vcode"
        const val PARAM_APP_VERSION = "app_version"
        /**
         * Same string as PARAM_APP_VERSION, so putting both into one map keeps only the value
         * written last.
         */
        const val PARAM_APP_VERSION_V2 = "app_version"
        /**
         * Has no underscore, unlike the two above, so a map treats it as a separate key.
         */
        const val PARAM_APPVERSION = "appversion"
        const val PARAM_ORIGIN_ID = "origin_id"
        const val PARAM_DEPARTURE_CITY_ID = "departure_city_id"
        const val PARAM_MENU_ID = "menu_id"
        const val PARAM_CLIENT_TYPE = "client_type"
        const val PARAM_CITY_ID = "city_id"
        const val PARAM_PASSENGER_NUMS = "passenger_nums"
        const val PARAM_MIC_STATUS = "mic_status"
        const val PARAM_ORDER_ID = "order_id"
        const val PARAM_TERMINAl_ID = "terminal_id"
        const val PARAM_DIMENSIONS = "dimensions"
        const val PARAM_LEVEL = "require_level"
        const val PARAM_SCENE = "scene"
        /**
         * A different key from PARAM_ORDER_ID's order_id, so both can be present at once.
         */
        const val PARAM_OID = "oid"
        const val PARAM_BUSINESS_ID = "business_id"
        const val PARAM_MAP_TYPE = "map_type"
        /**
         * datatype and the next constant's data_type are separate keys; the common params use
         * data_type with the value android.
         */
        const val PARAM_DATA_TYPE = "datatype"
        const val PARAM_DATA_TYPE_EXTRA = "data_type"
        const val PARAM_PLATFORM_TYPE = "platform_type"
        const val PARAM_CHANNEL = "channel"
        const val PARAM_EXCLUSIVE = "exclusive"
        const val PARAM_DEPARTURE_TIME = "departure_time"
        const val PARAM_DEPARTURE_RANGE = "departure_range"
        const val PARAM_SEND_TIME = "send_time"
        const val PARAM_PAGENAME = "page_name"
        const val PARAM_MODEL = "model"
        const val PARAM_OS = "os"
        const val PARAM_BRAND = "brand"
        const val PARAM_SUUID = "suuid"
        const val PARAM_COMPONENT = "component_name"
        const val PARAM_RESOURCE_NAME = "resource_name"
        const val PARAM_ESTIMATE_FROM = "estimate_from"
        const val PARAM_FACE_TYPPE = "face_rec_source"
        /**
         * Carries a kf_ prefix, unlike the other keys here.
         */
        const val PARAM_TRAFFIC_ID = "kf_traffic_id"
    }
}
