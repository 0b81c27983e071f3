/*
 * Groups the string identifiers of assistant actions into nested holder classes: general device
 * and dialog actions, navigation actions, search-suggestion actions and one further constant.
 * Other code compares these values with equals against the action string of a received result. For
 * example, AssistantOmegaReport checks ActionResult.action against CHAT_BROADCAST and OPEN_URL to
 * decide which extra fields to report. Matching is exact and case-sensitive, so what must agree
 * with incoming data is a constant's value, not its Java name.
 */
package com.didi.map.sdk.assistant.action;

public class Action {
    public static class Common {
        public static final String VOLUME_CHANGE = "volume_change";
        public static final String MAP_SCALE_CHANGE = "map_scale_change";
        /**
         * The value, "televi_change", differs from the constant's name, so trace incoming data by
         * the value.
         */
        public static final String CLAIRYANCE_CHANGE = "televi_change";
        //亮度
        public static final String BRIGHT_CHANGE = "bright_change";
        public static final String CHAT_BROADCAST = "chat_broadcast";
        public static final String SHOW_NAVI_LINE = "show_navi_line";
        //忽略
        public static final String IGNORE = "ignore";
        //弹窗确认
        public static final String POP_OPT_CONFIRM = "pop_opt_confirm";
        //弹窗取消
        public static final String POP_OPT_CANCEL = "pop_opt_cancel";
        //异常信息
        public static final String EXCEPTION = "exception";

        public static final String EXCEPTION_NET_UNAVAILABLE = "exception_net_unavailable";
        public static final String REPORT_SUCCESS = "report_success";
        //url跳转
        public static final String OPEN_URL = "open_url";
        public static final String MAP_THEME_CHANGE = "map_theme_change";
        //关机操作
        public static final String SHUTDOWN = "shutdown";
    }

    public static class Navi {
        //语音播报
        public static final String NAVI_BROADCAST_CHANGE = "navi_broadcast_change";
        //开启语音广播
        public static final String NAVI_VOICE_ON = "navi_voice_on";
        //关闭语音广播
        public static final String NAVI_VOICE_OFF = "navi_voice_off";
        //打开或关闭播报下一个路口
        public static final String NAVI_BROADCAST_NEXT = "navi_broadcast_next";
        /**
         * The value is "turn_on_voice_square", which does not follow the navi_ prefix the name
         * suggests.
         */
        public static final String NAVI_OPEN_VOICE_SQUARE = "turn_on_voice_square";

        public static final String NAVI_POSITION_CORRECT = "navi_position_correct";
        //全览路况
        public static final String NAVI_VIEW_FULL = "navi_view_full";
        //局部路况
        public static final String NAVI_VIEW_PART = "navi_view_part";
        //全览与局部切换
        public static final String NAVI_VIEW_SWITCH = "navi_view_switch";
        //多条路线切换
        public static final String NAVI_ROUTE_SWITCH = "navi_route_switch";
        //模式切换
        public static final String NAVI_MODE_SWITCH = "navi_mode_switch";
        public static final String CHANGE_ROAD = "change_road";
        public static final String REFRESH_ROAD = "refresh_road";
        public static final String NAVI_FUNC_START = "navi_func_start";

        public static final String NAVI_FUNC_STOP = "navi_func_stop";

        public static final String ETA_FUNC_START = "eta_func_start";
        /**
         * The value is "road_condition_broadcast" and does not echo the constant name, so search
         * for the value when tracing where this action arrives.
         */
        public static final String NAVI_TRAFFIC_FIND = "road_condition_broadcast";

        //开启路况信息
        public static final String NAVI_TRAFFIC_ON = "navi_traffic_on";
        //关闭路况信息
        public static final String NAVI_TRAFFIC_OFF = "navi_traffic_off";

        //报告路况
        public static final String NAVI_TRAFFIC_REPORT = "traffic_report_request_position";
        /**
         * Pairs with NAVI_TRAFFIC_REPORT just above: both values share the traffic_report_request_
         * prefix, one ending in position and this one in type.
         */
        public static final String NAVI_TRAFFIC_REPORT_TYPE = "traffic_report_request_type";
        public static final String TRAFFIC_REPORT_SUCCESS = "traffic_report_success";
        public static final String EDA_FUNC_START = "eda_func_start";
        public static final String NAVI_POI_FUNC_START = "navi_poi_func_start";

        /**
         * The NAVI_END_REPLACE_ values give three outcome cases (null, single, multiple), followed
         * by confirm, cancel and ignore. Each is a distinct string, so a new case needs its own
         * constant.
         */
        public static final String NAVI_END_REPLACE_NULL = "navi_end_replace_null";

        public static final String NAVI_END_REPLACE_SINGLE = "navi_end_replace_single";

        public static final String NAVI_END_REPLACE_MULTIPLE = "navi_end_replace_multiple";
        public static final String NAVI_END_REPLACE_CONFIRM = "navi_end_replace_confirm";

        public static final String NAVI_END_REPLACE_CANCEL = "navi_end_replace_cancel";

        public static final String NAVI_END_REPLACE_IGNORE = "navi_end_replace_ignore";
    }

    public static class Sug {
        public static final String SUG_FUNC_START = "sug_func_start";
        public static final String SUG_EXA_FUNC_START = "sug_exa_func_start";
        /**
         * The value is exactly "rec_func_star", and comparisons must use that string.
         */
        public static final String REC_FUNC_START = "rec_func_star";
    }

    public static class Constants {
        public static final String TRAFFIC_REPORT_EXIT = "traffic_report_exit";
    }
}
