/*
 * Shared constants for the key report feature: keys for intents, broadcasts and stored request
 * fields, service endpoint bases, app package ids, numeric codes held as strings, and a few
 * tunable numbers and flags. There is no logic here; other classes read these fields directly.
 * Fields marked final are fixed, while the public static fields without final can be reassigned at
 * runtime by any caller, so readers see whatever value was last set.
 */
package com.didi.sdk.keyreport;

import java.util.Arrays;
import java.util.List;

public class Constant {

    public static String APPLO_WEB_CONTROL = "OneKeyReport_UseH5Detail_Android";
    //是不是一个傻逼产品
    public static boolean is_a_stupid_pm = true;

    public static final String DEMO_APP_ID = "com.didi.sdk.onekey_report";

    public static final String LIVE_VIEW_BROADCAST_CLOSE = "live_view_broadcast_close_event";
    public static final String LIVE_VIEW_BROADCAST_TOAST = "live_view_broadcast_toast_event";
    public static final String LIVE_VIEW_BROADCAST_TOAST_CONTENT = "live_view_broadcast_toast_content";

    public static final String EVENT_DETAIL_DIALOG_CLOSE_ACTION = "event_detail_dialog_close_action";

    /**
     * Of these four bases, EVENT_CAR_CIRCLE_URL and EVENT_USER_PARTICIPATION_URL end with a slash
     * and the other two do not, so code that appends a path must match each form.
     */
    public static final String EVENT_CAR_CIRCLE_URL = "https://circle.company.example/";
    public static final String EVENT_CONG_URL = "https://congestion.company.example";
    public static final String EVENT_USER_PARTICIPATION_URL = "https://participation.company.example/";
    public static final String EVENT_VOTE_URL = "https://poi.company.example";

    public static final String FETCH_ITEMS_URL = "https://items.company.example";
    /**
     * REVERSE_LOCATION_URL, REPORT_URL and GET_REPORTED_HISTORY_URL are the MAPAPI_URL host plus
     * one path segment, but each is a separate literal, so changing the host means editing every
     * one.
     */
    public static final String REVERSE_LOCATION_URL = "https://poi.company.example/poiservice";
    public static final String REPORT_URL = "https://poi.company.example/trafficevent";
    public static final String MAPAPI_URL = "https://poi.company.example";
    public static final String REPORT_LIVE_VIEW_URL = "https://liveview.company.example";
    public static final String REPORT_BUBBLE_URL = "https://bubble.company.example";
    public static final String GET_REPORTED_HISTORY_URL = "https://poi.company.example/reporthistory";

    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";
    public static final String WEBAPP_TRAFIC_REPORT_URL = "https://web.company.example/kfsugreport";
    /**
     * The fragments start with a slash and the report URL has none at its end, so
     * WEBAPP_TRAFIC_REPORT_URL + WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT yields exactly one separator.
     */
    public static final String WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT = "/new";
    public static final String WEBAPP_TRAFIC_REPORT_WRONG_FRAGMENT = "/modify";

    /**
     * DRIVER_APP_ID and LOCAL_DRIVER_PACKAGE_NAME hold the same string, so a package check against
     * either gives the same result until one of them is edited alone.
     */
    public static final String DRIVER_APP_ID = "com.garvidor.didi.gsui";
    public static final String PASSENGER_APP_ID = "com.garvidor.didi.psnger";
    public static final String PASSENGER_MIMI_APP_ID = "com.didi.mini.passenger";
    public static final String DRIVER_MINI_APP_ID = "com.didichuxing.supervise";
    public static final String LOCAL_DRIVER_PACKAGE_NAME = "com.garvidor.didi.gsui";

    public static final String SOFO_DRIVER_APOLLO_KEY = "sofa_onekey_report_driver";
    public static final String BTS_APOLLO_KEY = "onekey_report_shunfengche_Android";

    public static final String KEY_REPORT_IN_MAP_PRODUCT_ID = "30000";

    /** 地址新增 */
    public static final String ADD_NEW_ADDRES = "50001";
    /** 地址纠错 */
    public static final String REPORT_WRONG_ADDRESS = "51001";
    public static final String REPORT_WRONG_ADDRESS_EXIST = "51002";
    public static final String REPORT_WRONG_ADDRESS_NOT_EXIST = "51003";
    /** 常用地址清理上报列表 */
    public static final String ADDRESS_REPORT_OTHERS = "19000";


    public static final String MAP_PARAMETER_KEY = "report_more_map_parameter_key";
    public static final String MORE_INFO_ITEM_KEY = "report_more_message_item_key";
    public static final String REPORTED_ID_KEY = "report_more_message_reported_id_key";
    /**
     * User types and sub user types both use driver "1" and passenger "2", but the request types
     * below reverse this with passenger "1" and driver "2", so the two sets cannot be used in
     * place of each other.
     */
    public static final String USER_TYPE_DRIVER = "1";

    public static final String USER_TYPE_PASSENGER = "2";
    public static final String SUB_USER_TYPE_DRIVER = "1";
    public static final String SUB_USER_TYPE_PASSENGER = "2";
    public static final String REQUEST_TYPE_ANDROID_PASSENGER = "1";
    public static final String REQUEST_TYPE_ANDROID_DRIVER = "2";

    public static final String REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE = "1";
    public static final String REPORT_DIALOG_X_CLOSE_TYPE = "2";
    public static final String REPORT_DIALOG_AUTO_CLOSE_TYPE = "3";
    public static final String REPORT_DIALOG_OTHER_CLOSE_TYPE = "4";

    /**
     * Entrance ids run from "1" to "9" and then jump to "20". A new entrance needs a value not
     * already listed, because equal strings cannot be told apart.
     */
    public static final String REPORT_ENTRANCE_ID_PASSENGER_XPANEL = "1";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP = "2";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP_NAVI = "3";
    public static final String REPORT_ENTRANCE_ID_PERSONAL_CENTER = "4";
    public static final String REPORT_ENTRANCE_ID_ORDER = "5";
    public static final String REPORT_ENTRANCE_ID_SUG = "6";
    public static final String REPORT_ENTRANCE_ID_EVENT_VOTE = "7";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI = "8";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI_IN_ROUTE = "9";
    public static final String REPORT_ENTRANCE_ID_DRIVER_TRAFFIC_CAUSE = "20";

    public static final String REPORT_ORDER_STATUS_NO_ORDER = "0";
    public static final String REPORT_ORDER_STATUS_WAIT_PICK = "1";
    public static final String REPORT_ORDER_STATUS_ON_TRIP = "2";
    public static final String REPORT_ORDER_STATUS_END_SERVICE = "3";

    /**
     * "2" is also USER_TYPE_PASSENGER and REQUEST_TYPE_ANDROID_DRIVER, so a bare "2" says nothing
     * about which field it came from.
     */
    public static final String ANDROID_PLATFORM = "2";


    /**
     * 1 * 1000 evaluates to 1000. Unlike the open and recording durations below, it is final.
     */
    public static final int BUTTON_CLICK_MIN_SPACE_TIME = 1 * 1000;

    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_NEEDED = "（必填）";
    public static final String MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_OPTIONAL = "（选填）";

    //CarPool order type 0:普通  1：拼车
    public static final String NORMAL_ORDER = "0";
    public static final String CAR_POOL_ORDER = "1";

    /**
     * 基础请求信息字段
     */
    public static String ORDER_USERTYPE_KEY = "report_user_type_key";
    /**
     * Unlike the final keys above, these request field keys can be reassigned at runtime.
     */
    public static String ORDER_ID_KEY = "report_order_id_key";
    public static String ORDER_BUSSINESS_NAME_KEY = "report_order_bussiness_name_key";
    public static String ORDER_BUSSINESS_ID_KEY = "report_order_bussiness_id_key";
    public static String ORDER_IMEI_KEY = "report_imei_key";

    /**
     * 最大打开时长
     */
    public static int DRIVER_MAX_OPEN_DURATION =10 * 1000;

    /**
     * 最大录音时长
     */
    public static int RECORD_AUDIO_DURATION = 21 * 1000;

    /**
     * 是否是测试或内测
     */
    public static boolean DEBUG_MODE = false;

    /**
     * 更多信息弹窗广播
     */
    public static String POPUP_MORE_INFO_FINISH_BROADCAST = "popup_dialog_more_info_finish_broadcast";
    public static String REPORT_RESPONSE_FINISH_BROADCAST = "one_key_report_response_finish_broadcast";
    public static String POPUP_MORE_INFO_KILL_SELF_BROADCAST = "popup_dialog_more_info_kill_self_broadcast";

    public static final String ONE_KEY_REPORT_CLICK_ACTION = "one_key_report_click_action";
    public static final String ONE_KEY_REPORT_DIALOG_DATA = "one_key_report_click_dialog_data";
    public static final String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";
    public static final String ONE_KEY_REPORT_CLOSE_ACTION = "one_key_report_close_action";
    public static final String ONE_KEY_REPORT_NOTIFY_ACTION = "one_key_report_notify_action";

    /**
     * Intent传递参数key
     */
    public static final String MORE_INFO_CONTENT_KEY = "more_info_content_key";
    public static final String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";
    public static final String MORE_INFO_POI_DESCRIPTION_INFO_KEY = "more_info_poi_description_info_key";

    public static final String MORE_INFO_AUDIO_KEY = "more_info_audio_key";
    public static final String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";
    public static final String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";
    public static final String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";

    public static final String ONE_KEY_REPORT_NOTIFY_RESULT = "one_key_report_notify_result";
    public static final String PASS_TO_REPORTED_LIST_DIALOG_INFO_KEY = "pass_to_report_list_dialog_info_key";

    /**
     * Arrays.asList gives a fixed-size list: get and set work, but add or remove throw
     * UnsupportedOperationException. Its two entries equal SidConverter.TW_TAXI and
     * SidConverter.HK_TAXI but are repeated as literals, so editing one place leaves the other
     * unchanged. contains compares with String.equals.
     */
    public static final List<String> UN_SUPPORT_PRODUCT_LIST = Arrays.asList("362", "310");
    public static boolean SUPPORT_MULTI_SELECT = false;

    /**
     * A non-static inner class may still declare compile-time String constants, so
     * Constant.SidConverter.TW_TAXI is readable without any instance.
     */
    public class SidConverter {
        public static final String TW_TAXI = "362";
        public static final String HK_TAXI = "310";
    }

    /**
     * Negative codes run from -9 to -11 and the others from 0 to 2, so the two groups never share
     * a value. All of them are non-final ints.
     */
    public static int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -9;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -10;
    public static int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -11;

    public static int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;
    public static int REPORT_HISTORY_RESPONSE_CODE_READ_DB_FAIL = 2;

    /**
     * Log
     */
    public static final String TAG = "ONE_KEY_REPORT_BAMAI";

    public static int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 3;
    public static int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 3;

    public static int SCREEN_SHOT_FAIL_RETRY_TIME = 2;
    public static int DRIVER_ANIMATION_DURATION = 300;


    /**
     * Unlike the final String codes above it, this one is not final.
     */
    public static String SOUND_TRAFFIC_REPORT_TYPE = "60000";
}
