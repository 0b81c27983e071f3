/*
 * Gathers the compile-time constants that the route chooser package shares: name and key strings,
 * request URLs, order-stage, refresh, error and update codes, map element tags, and z-index
 * levels. The nested interfaces only group values, and every field in them is implicitly public
 * static final, so nothing is instantiated and no call order applies. Because each value is a
 * compile-time constant, classes that use one get it copied in when they compile, so changing a
 * value means recompiling those classes too.
 */
package com.didi.sdk.psgroutechooser;

public class Constant {

    /**
     * Most string constants here have a value equal to their field name in lower case, which keeps
     * them distinct as long as the names stay distinct.
     */
    public static final String ROUTE_CHOOSER_SELECTED_ROUTE_CACHE_NAME = "route_chooser_selected_route_cache";

    public static final String ROUTE_CHOOSER_ORDER_HAS_SHOWN_DIALOG_SP_NAME = "route_chooser_order_has_shown_dialog";

    public static final String ROUTE_CHOOSER_NOT_SHOW_DIALOG_AGAIN_SP_NAME = "route_chooser_not_show_dialog_again";

    public static final String ROUTE_CHOOSER_RECHECK_DIALOG_CALLBACK = "route_chooser_recheck_dialog_callback";

    public static final String KEY_NAME_CHOOSE_ROUTE_PARAMS = "key_name_choose_route_params";

    public static final String KEY_NAME_CHOOSE_ROUTE_CALLBACK = "key_name_choose_route_callback";

    public static final String KEY_NAME_CHOOSE_ROUTE_PUSH_PROVIDER = "key_name_choose_route_push_provider";

    public static final String KEY_NAME_CHOOSE_ROUTE_ORDER_STAGE_INFO = "key_name_choose_route_order_stage_info";

    /**
     * This value does not follow the lower-cased field name pattern, so searching by the field
     * name will not find where the string itself is stored.
     */
    public static final String ROUTE_CHOOSER_TIPS_TIME_SP_NAME = "tips_times";

    /**
     * The stage codes jump from the unknown marker -1 straight to 3, and 0 to 2 have no name in
     * this interface.
     */
    public interface OrderStage {
        int ORDER_STAGE_UNKNOWN = -1;      // 未定义的订单状态
        int ORDER_STAGE_WAIT_PICK = 3;     // 等待接驾阶段
        int ORDER_STAGE_ON_TRIP = 4;       // 运输中
        int ORDER_STAGE_DRIVER_ARRIVED = 5;// 司机接单后,到达上车点
        int ORDER_STAGE_DRIVER_ARRIVE_LATE = 6;          // 司机迟到
        int ORDER_STAGE_PASSENGER_ARRIVE_LATE = 7;          // 乘客迟到
        int ORDER_STAGE_PASSENGER_LATE_BILLING = 8;          // 乘客迟到计费状态
        int ORDER_STAGE_ORDER_FINISHED = 9;          // 完单
    }

    public interface EtaEdaRefresh {
        String INTENT_SYNC_TRIP_PUBLISH_ETA_EDA_DATA  = "intent_sync_trip_publish_eta_eda_data";
        String INTENT_SYNC_TRIP_CONTROL_REFRESH_ETA_DTA = "intent_sync_trip_control_refresh_eta_eda";
        String SYNC_TRIP_PUBLISH_ETA_NAME = "sync_trip_publish_eta_name";
        String SYNC_TRIP_PUBLISH_DISTANCE_NAME = "sync_trip_publish_distance_name";
        String SYNC_TRIP_REFRESH_CONTROL_CODE_NAME = "sync_trip_refresh_control_code_name";
        /**
         * The four refresh control codes are consecutive ints from 1 to 4, and a new one needs an
         * unused value to stay distinguishable.
         */
        int SYNC_TRIP_REFRESH_CONTROL_CODE_START = 1;  // 通知开始
        int SYNC_TRIP_REFRESH_CONTROL_CODE_PAUSE = 2;  // 通知暂停
        int SYNC_TRIP_REFRESH_CONTROL_CODE_RESUME = 3; // 通知继续
        int SYNC_TRIP_REFRESH_CONTROL_CODE_STOP = 4;   // 通知停止
    }

    public interface OraUrl {
        String ORA_TEST_HOST = "https://routes-test.example";
        String KF_NORMAL_HOST = "https://routes-kf.example";
        String NORMAL_HOST = "https://routes.example";
        String GET_ROUTE_PATH = "/navi/v1/passenger/multiroute/list/";
        String SELECT_ROUTE_PATH = "/navi/v1/passenger/multiroute/select/";
        String ROUTE_COLLECTION = "/navi/v1/passenger/collect/";
        String USER_INFO_PATH = "/navi/v1/user/info/";
        String ORA_TEST_DEFAULT_PORT = "100.90.163.21:10086";

        /**
         * Each URL is a constant concatenation, so ORA_GET_ROUTE_URL is KF_NORMAL_HOST followed by
         * GET_ROUTE_PATH. All three are built on KF_NORMAL_HOST, so pointing them at another host
         * means editing these lines.
         */
        String ORA_GET_ROUTE_URL = KF_NORMAL_HOST + GET_ROUTE_PATH;
        String ORA_SELECT_ROUTE_URL = KF_NORMAL_HOST + SELECT_ROUTE_PATH;
        String ORA_COLLECT_URL = KF_NORMAL_HOST + ROUTE_COLLECTION;
    }

    /**
     * Only SUCCESS is 0, and the values from -1 to -4 are the only negative ones, kept apart from
     * the five-digit codes, whose names carry just their number.
     */
    public interface NetErrCode {
        int SUCCESS = 0;
        int NATIVE_DATA_PARSE_ERROR = -1;
        int UNKNOWN_ERROR = -2;
        int NET_NOT_CONNECTED = -3;
        int NET_CONNECTED_TIME_OUT = -4;
        int ERROR_CODE_30029 = 30029;
        int ERROR_CODE_30030 = 30030;
        int ERROR_CODE_30031 = 30031;
        int ERROR_CODE_30032 = 30032;
        int ERROR_CODE_30033 = 30033;
        int ERROR_CODE_30034 = 30034;
        int ERROR_CODE_30035 = 30035;
        int ERROR_CODE_30036 = 30036;
        int ERROR_CODE_30037 = 30037;
        int ERROR_CODE_30038 = 30038;
        int ERROR_CODE_30039 = 30039;
        int ERROR_CODE_30040 = 30040;
        int ERROR_CODE_30041 = 30041;
        int ERROR_CODE_30042 = 30042;
        int ERROR_CODE_30048 = 30048;
        int ERROR_CODE_30049 = 30049;
        int ERROR_CODE_30050 = 30050;
        int ERROR_CODE_30051 = 30051;
        int ERROR_CODE_30052 = 30052;
        int ERROR_CODE_30102 = 30102;
    }

    public interface MapElementTag {
        String ROUTE_CHOOSER_ROUTE_LINE_TAG = "route_chooser_route_line_tag";
        String ROUTE_CHOOSER_NAME_MARKER_TAG = "route_chooser_name_marker_tag";
        String ROUTE_CHOOSER_POINT_MARKER_TAG = "route_chooser_point_marker_tag";
    }

    /**
     * The levels rise in steps: common 10, light fee icon 20, dark fee icon 30, car 35, start or
     * end 40. A new level needs a value between its neighbours to keep this order.
     */
    public interface MarkerZIndex {
        int MARKER_Z_INDEX_COMMON = 10;
        int MARKER_Z_INDEX_FEES_ICON_LIGHT = 20;
        int MARKER_Z_INDEX_FEES_ICON_DARK = 30;
        int MARKER_Z_INDEX_CAR = 35;
        int MARKER_Z_INDEX_START_OR_END = 40;
    }

    /**
     * The common line level 10 equals the common marker level 10, so the two share a value.
     */
    public interface LineZIndex {
        int LINE_Z_INDEX_COMMON = 10;
        int LINE_Z_INDEX_HIGH_LIGHT = 20;
    }

    /**
     * 刷新原因
     */
    public interface UpdateReason {
        int DRIVER_MODIFY_DEST = 1;      // 司机改终点
        int DRIVER_CHANGE_ROUTE = 2;     // 司机改线
        int DRIVER_AVOID_CONGESTION = 3; // 司机躲避拥堵
        int DRIVER_CHANG_MAIN_OR_SUB_ROUTE = 4; // 司机改主辅路
        int DRIVER_HAS_YAW = 5; // 司机起偏
    }

    /**
     * This value also repeats its field name in lower case, spelling included.
     */
    public static final String PREFERENCE_TIP_VIEW_FIST_SHOW = "preference_tip_view_fist_show";
}
