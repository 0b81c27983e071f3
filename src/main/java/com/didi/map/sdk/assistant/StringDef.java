/*
 * Shared constants for the assistant: parameter keys, caller identifiers, float view keys, a
 * default failure text, elder-mode page names and click sources, and product ids.
 */
package com.didi.map.sdk.assistant;

public class StringDef {

    public static final String PARAMS_CALLER = "param_caller";
    public static final String FROM_CRUISE = "cruise";
    public static final String FROM_PSNGER_OLD_MAN_REC = "psnger_old_man_rec";
    public static final String FROM_PSNGER_REC = "psnger_rec";
    public static final String ONLINE_CAR_OLDMAN_PASSENGER = "online_car_oldman_passenger";
    /**
     * Unlike the other caller values, this one is upper case, so any string compared with it must
     * match that case exactly.
     */
    public static final String ONLINE_CAR_HAILING_PASSENGER = "ONLINE_CAR_HAILING_PASSENGER";

    public static final String PARAMS_FLOAT_VIEW_TYPE = "float_view_type";
    public static final String PARAMS_FLOAT_VIEW_TEXT = "float_view_text";
    /**
     * Fixed Chinese copy, presented as-is rather than looked up from resources.
     */
    public static final String DEFAULT_FAILED_BROADCAST = "这可真是难为我了，小助手还是更擅长帮你查询地点";

    /**
     * 乘客老人模式下的上车点录制
     */
    public static final String PAGE_OLDMAN_REC_START = "start_rec_page";

    /**
     * 乘客老人模式下的下车点录制
     */
    public static final String PAGE_OLDMAN_REC_END = "end_rec_page";
    /**
     * 乘客老人模式首页点击来源
     */
    public static final int FROM_SOURCE_OLDMAN_HOME = 1;

    /**
     * 乘客老人模式录制建议点击来源
     */
    public static final int FROM_SOURCE_OLDMAN_REC_SUG = 2;


    /**
     * The five product ids are distinct ints from 1 to 5, so each value identifies exactly one
     * product.
     */
    public static class AssistantProductId {

        public static final int PRODUCT_HAITUN = 1;
        public static final int PRODUCT_CRUISE = 2;
        public static final int PRODUCT_PSNGER_REC = 3;

        /**
         * 老人，产品ID
         */
        public static final int PRODUCT_PSNGER_OLDMAN_REC = 4;
        /**
         * 司机版（老人）产品
         */
        public static final int PRODUCT_DRIVER_OLDMAN_REC = 5;

    }

    /**
     * 老人模式 产品标识对应key：
     * key=对应产品 value=产品id
     */
    public static final String PSNGER_OLD_MAN_PRODUCT_ID = "psnger_old_man_product_id";

    /**
     * 乘客老人模式语音录制 信道标识key
     */
    public static final String PSNGER_OLD_MAN_PRODUCT_ACCKEY = "psnger_old_man_product_acckey";

    /**
     * 老人语音录制，统一入口，数据来源标示key:
     * 可能是 首页点击
     * 也有可能是 建议点击
     */
    public static final String PARAMS_OLDMAN_FROM_SOURCE = "oldman_from_source";
}
