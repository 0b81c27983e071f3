/*
 * Gathers the shared codes and keys of the performance tool: integer launch-mode codes, two event
 * names, the parameter keys of launch and page reports, and the platform name. boostModeName turns
 * a mode code into a display label.
 */
package com.didi.tools.performance;

public class Constants {

    //未知启动
    public static final int BOOST_MODE_UNKNOWN = 0;
    //标准启动
    public static final int BOOST_MODE_LAUNCH = 1;
    //拉端唤醒
    public static final int BOOST_MODE_PULL = 2;
    //自启动
    public static final int BOOST_MODE_AUTO = 3;

    /**
     * Event names; LaunchSpeedUpload sends its launch map under KEY_LAUNCH.
     */
    public static final String KEY_PAGE = "tech_dagger_page";
    public static final String KEY_LAUNCH = "tech_dagger_launch";

    /**
     * Keys of the map built in LaunchSpeedUpload.upload. Basics, stages, pages, customs, extras,
     * exclude_times and customize_params hold JSON strings from JsonUtils, while the cost and
     * duration keys below hold long millisecond values.
     */
    public static final String LAUNCH_BASICS = "basics";
    public static final String LAUNCH_STAGES = "stages";
    public static final String LAUNCH_PAGES = "pages";
    public static final String LAUNCH_CUSTOMS = "customs";
    public static final String LAUNCH_EXTRAS = "extras";
    public static final String LAUNCH_EXCLUDE_TIMES = "exclude_times";
    public static final String LAUNCH_BUSINESS_PARAMS = "customize_params";
    public static final String LAUNCH_BUSINESS_COST = "total_cost_customize";

    public static final String LAUNCH_MODE = "launchMode";
    public static final String LAUNCH_MODE_NAME = "launchModeName";
    public static final String LAUNCH_TOTAL_COST = "total_cost";
    public static final String LAUNCH_STAGES_TOTAL_DURATION = "stages_total_duration";
    public static final String LAUNCH_MAIN_TOTAL_COST = "page_total_cost";
    public static final String LAUNCH_MAIN_PAGE_NAME = "main_page_name";
    public static final String LAUNCH_IMPORTANCE = "importance";
    public static final String LAUNCH_PROCESS1 = "process1";
    public static final String LAUNCH_PROCESS2 = "process2";

    public static final String PAGE_PAGE_NAME = "name";
    public static final String PAGE_API_TOTAL_COST = "api_total_cost";
    public static final String PAGE_ENTIRE_LOAD_COST = "entire_load_cost";
    public static final String PAGE_FIRST_LOAD_COST = "first_load_cost";
    public static final String PAGE_TYPE = "type";
    public static final String PAGE_APIS = "apis";

    /**
     * Sent as the bs1 entry of the basics in every launch report.
     */
    public static final String SYSTEM_NAME = "android";

    /**
     * Codes 1 to 3 get their own labels, and every other value, including 0 and negatives, falls
     * through to the unknown label; for example boostModeName(2) returns the pull-launch label and
     * boostModeName(7) the unknown one.
     */
    public static String boostModeName(int boostMode) {
        switch (boostMode) {
            case BOOST_MODE_LAUNCH:
                return "launch启动";
            case BOOST_MODE_PULL:
                return "拉端启动";
            case BOOST_MODE_AUTO:
                return "自启动";
            case BOOST_MODE_UNKNOWN:
            default:
                return "未知启动";
        }
    }

}
