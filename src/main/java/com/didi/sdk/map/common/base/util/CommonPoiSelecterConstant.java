/*
 * Shared string keys for the POI selection screens: operation tags that name how the point was
 * moved or chosen, language codes, confirm-mode names and a bubble animation duration. rule in
 * CommonPoiSelectUtil compares the current language with LANG_EN_US to choose English wrapping.
 * PoiConfirmMode groups the confirm-mode names for annotation checks.
 */
package com.didi.sdk.map.common.base.util;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonPoiSelecterConstant {

    public static final String UNKNOWN = "unknown";

    public static final String OPERATION_KEY = "operation_key";

    public static final String CHANGECITY_OPERATION = "change_city";
    public static final String CHANGELANG_OPERATION = "change_lang";

    public static final String CHANGEPROD_OPERATION = "change_product";

    public static final String CHANGEPROD_SUB_OPERATION = "change_sub_product";

    public static final String DRAGMAP_OPERATION = "drag_map";
    public static final String FOLLOW_OPERATION = "follow_location";
    public static final String SELECT_FUNCTION = "select_function";
    public static final String DEFAULT_OPERATION = "default";
    public static final String BACKTOLOC_OPERATION = "back_to_loc";

    public static final String TAB_OPERATION = "tab_poi";
    public static final String SUGPOI_OPERATION = "sug_poi";
    public static final String SUG_LIST_TAIL_OPERATION = "sug_list_tail";

    public static final String REC_TAB_HEAD_OPERATION = "rec_tab_head";

    public static final String RECPOI_OPERATION = "rec_poi";

    /**
     * 输入框/地图点标
     */
    public static final String DEPARTURE = "departure";
    /**
     * These codes are compared with LocaleCodeHolder's current language, and only an exact
     * LANG_EN_US match switches rule to word-based wrapping.
     */
    public static final String LANG_CN = "zh-CN";
    public static final String LANG_EN_US = "en-US";

    /**
     * 中心点定位失败
     */
    public static final String LOCPOIINVALID_OPERATION  = "loc_poi_invalid";

    /**
     * 逆地址
     */
    public static final String SPECIFY_COORDINATE = "specify_coordinate";

    /**
     * This field is not final, so any code can reassign the shared duration, and every later
     * reader sees the new value.
     */
    public static long BUBBLE_ANIMATION_DURATION_TIME = 480;

    /**
     * 推荐点
     */
    public static final String CLICK_REC_POINT = "click_poi";

    public static final String CLICK_SEARCH_POI = "search_poi";

    public static final String COMMON_ADDRESS_CONFIRM = "common_address_confirm_mode";
    public static final String MINIBUS_DESTINATION_CONFIRM = "minibus_destination_confirm_mode";
    public static final String MINIBUS_DEPARTURE_CONFIRM = "minibus_departure_confirm_mode";
    public static final String DESTIANTION_CONFIRM = "destination_confirm_mode";

    /**
     * 扫码地点
     */
    public static final String SCAN_QR_POI_OPERATION = "scan_QR_poi";

    /**
     * 收藏地址
     */
    public static final String ADDRESS_COMMON = "address_book";

    /**
     * 卡片列表点击的地址
     */
    public static final String CLICK_CARD_LIST_POI = "click_card_list_poi";

    public static final String ORDER_AFTER_START_POI_MODIFY = "order_after_start_poi_confirm";


    /**
     * With SOURCE retention, the annotation exists only for lint checks: a String marked with it
     * should be one of these five confirm-mode constants. Nothing of it remains at runtime.
     */
    @StringDef({ COMMON_ADDRESS_CONFIRM, MINIBUS_DESTINATION_CONFIRM, MINIBUS_DEPARTURE_CONFIRM, DESTIANTION_CONFIRM, ORDER_AFTER_START_POI_MODIFY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiConfirmMode{}

}
