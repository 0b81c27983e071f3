/*
 * Declares the request parameter names as string constants. KFSFCHttpParamUtil uses them as map
 * keys, and the interceptor writes those keys into form fields, JSON properties or query names.
 * Two constants may share one string, and then they address the same key.
 */
package com.lorretro.sfcar.foundation.network.http

/**
 * 参数名字
 */
class KFSFCServerParam {

    companion object {

        const val PARAM_TOKEN = "token"

        /**
         * Receives KFConst.TERMINAL_ID in the common parameters.
         */
        const val PARAM_TERMINAL_ID = "terminal_id"

        const val PARAM_LAT = "lat"

        const val PARAM_LNG = "lng"

        const val PARAM_UID = "uid"

        const val PARAM_CITY_ID = "city_id"

        const val PARAM_MENU_ID = "menu_id"

        const val PARAM_SEND_TIME = "send_time"

        const val PARAM_DEPARTURE_RANGE = "departure_range"

        const val PARAM_DEPARTURE_TIME = "departure_time"

        const val PARAM_DEPARTURE_CITY_ID = "departure_city_id"

        const val PARAM_ESTIMATE_GUIDE_ID = "guide_id"

        const val PARAM_ESTIMATE_FROM = "estimate_from"

        const val PARAM_ACCESS_KEY_ID = "access_key_id"

        /**
         * Always sent with the fixed value "king_flower_sfc".
         */
        const val PARAM_TRAFFIC_ID = "kf_traffic_id"

        const val PARAM_LANGUAGE = "lang"

        /**
         * Holds the same string as PARAM_APP_VERSION_V2, so a map keeps only whichever of the two
         * is written last.
         */
        const val PARAM_APP_VERSION = "app_version"

        const val PARAM_APPVERSION = "appversion"

        /**
         * createCommonParams puts SystemUtil.getIMEI() under this key.
         */
        const val PARAM_DDFP = "ddfp"

        const val PARAM_CLIENT_TYPE = "client_type"

        const val PARAM_SUUID = "suuid"

        const val PARAM_MODEL = "model"

        const val PARAM_BRAND = "brand"

        const val PARAM_OS = "os"

        /**
         * Duplicate of PARAM_APP_VERSION; in createCommonParams this write comes last, so its
         * value is the one that gets sent.
         */
        const val PARAM_APP_VERSION_V2 = "app_version"

        const val PARAM_PLATFORM_TYPE = "platform_type"

        const val PARAM_VCODE = "vcode"

        /**
         * Differs from PARAM_DATA_TYPE_EXTRA; only the "data_type" key is filled by
         * createCommonParams.
         */
        const val PARAM_DATA_TYPE = "datatype"

        const val PARAM_DATA_TYPE_EXTRA = "data_type"

        const val PARAM_CHANNEL = "channel"

        const val PARAM_MAP_TYPE = "map_type"

        const val PARAM_ORDER_ID = "order_id"

        const val PARAM_RESOURCE_NAME = "resource_name"

        const val PARAM_SCENE = "scene"

        const val PARAM_TICKET = "ticket"

        const val PARAM_SFC_TYPE = "sfc_type"

        const val PARAM_FACE_TYPPE = "face_rec_source"

        const val PARAM_WAIT_TIME = "willing_wait_time"

        const val PARAM_SELECTED_MAX_FEE = "selected_max_fee"

        const val PARAM_MIC_STATUS = "mic_status"

        /**
         * Always sent as the string "1".
         */
        const val PARAM_ORIGIN_ID = "origin_id"

        const val PARAM_DIMENSIONS = "dimensions"

        const val PARAM_PASSENGER_NUMS = "passenger_nums"

        const val PARAM_EXCLUSIVE = "exclusive"

        const val PARAM_USE_GUIDE_ESTIMATE = "use_guide_estimate"

        const val PARAM_BUSINESS_ID = "business_id"

        const val PARAM_LEVEL = "require_level"
    }

}
