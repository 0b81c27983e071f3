/*
 * Request parameter key names for the valet HTTP calls, plus MAP_TYPE, which is a value rather
 * than a key. KFDJHttpParamUtil uses the common keys to build the shared parameter map, and the
 * rest name per-request fields such as city, order, location and destination. Keys are sent
 * exactly as written, so renaming a string changes what the server receives.
 */
package com.lorretro.djcar.common.net.cons

class KFDJServerParam {
    companion object {
        const val PARAM_FACE_TYPPE = "face_rec_source"
        const val PARAM_MIC_STATUS = "mic_status"
        const val PARAM_DATA_TYPE = "datatype"
        const val PARAM_ESTIMATE_FROM = "estimate_from"
        const val PARAM_DEPARTURE_CITY_ID = "departure_city_id"

        const val PARAM_CITY_ID = "city_id"

        const val PARAM_ACCESS_KEY_ID = "access_key_id"
        const val PARAM_UID = "uid"
        const val PARAM_ORDER_ID = "order_id"
        const val PARAM_TICKET = "ticket"
        const val PARAM_TOKEN = "token"
        const val PARAM_TRAFFIC_ID = "kf_traffic_id"
        const val PARAM_APP_VERSION = "app_version"
        /**
         * This is the same string as PARAM_APP_VERSION, so writing both into one map leaves a
         * single app_version entry holding the last value written.
         */
        const val PARAM_APP_VERSION_V2 = "app_version"
        const val PARAM_APPVERSION = "appversion"
        const val PARAM_LANGUAGE = "lang"
        const val PARAM_CHANNEL = "channel"
        const val PARAM_DDFP = "ddfp"
        const val PARAM_CLIENT_TYPE = "client_type"
        const val PARAM_ORIGIN_ID = "origin_id"
        const val PARAM_SUUID = "suuid"
        const val PARAM_MODEL = "model"
        const val PARAM_OS = "os"
        const val PARAM_BRAND = "brand"

        const val PARAM_MENU_ID = "menu_id"     //业务id
        const val PARAM_LAT = "lat"
        const val PARAM_LNG = "lng"
        const val PARAM_PASSENGER_NUMS = "passenger_nums"

        const val PARAM_VCODE = "vcode"         //versionCode
        const val PARAM_DATA_TYPE_EXTRA = "data_type"

        /**
         * Sent as the value of PARAM_MAP_TYPE, not used as a key.
         */
        const val MAP_TYPE = "soso"         //地图类型
        const val PARAM_MAP_TYPE = "map_type"   //地图类型key
        const val PARAM_LEVEL = "require_level"    //定级参数

        const val PARAM_TERMINAl_ID = "terminal_id"

        const val PARAM_PLATFORM_TYPE = "platform_type"
        const val PARAM_SEND_TIME = "send_time"

        const val PARAM_TO_POI_UID = "to_poi_id"

        const val PARAM_RESOURCE_NAME = "resource_name"

        const val PARAM_EXCLUSIVE = "exclusive"
        const val PARAM_DEPARTURE_TIME = "departure_time"
        const val PARAM_DEPARTURE_RANGE  = "departure_range"
        /**
         * These two keys are camelCase, unlike the snake_case keys above.
         */
        const val PARAM_TO_NAME = "toName"
        const val PARAM_TO_ADDRESS = "toAddress"
    }
}
