/*
 * Shared string page ids and entrance tags used to identify poi selection pages and how they were
 * entered, plus the duration of the search card animation.
 */
package com.sdk.address.util;

public class PoiSelectConstant
{
    public static final String DEPARTURE_CONFIRM_PAGE_ID = "pickupconfirm";
    public static final String POI_SELECT_START_END_PAGE_ID = "startdestination";
    public static final String POI_SELECT_SINGLE_END_PAGE_ID = "'indvdestination";
    public static final String COMMON_ADDRESS_SETTING_PAGE_ID = "setting_page";
    public static final String ORDER_CONFIRM_PAGE_ID = "'checkpage";
    public static final String MAIN_PAGE_ID = "homepage";
    //点击搜索列表项进入选点页的入口
    public static final String SEARCH_LIST_ITEM_PAGE_ENTRANCE = "search_list_item_click_entrance";
    public static final String SEARCH_SECOND_PAGE_ENTRANCE = "search_second_page_entrance";
    //点击 marker 进入选点页的入口
    public static final String SEARCH_MARKER_CLICK_ENTRANCE = "search_marker_click_entrance";
    /**
     * Single duration shared by the search card animations, so changing it changes them all
     * together.
     */
    public static final int SEARCH_CARD_ANIMATE_TIME = 360;

}
