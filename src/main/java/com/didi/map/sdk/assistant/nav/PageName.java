/*
 * Holds the page identifiers used by the assistant and translates each one into a second naming
 * scheme through getPageNameForOmega.
 */
package com.didi.map.sdk.assistant.nav;

/**
 * 页面名称
 */
public class PageName {
    public static final String PAGE_PSNGER_MAIN = "psnger_main";
    public static final String PAGE_SELF_DRIVING_REC = "rec_page";
    public static final String PAGE_SELF_DRIVING_SUG = "sug_page";
    public static final String PAGE_SELF_DRIVING_REPORT = "self_driving_report";
    public static final String PAGE_CRUISE = "page_cruise";
    public static final String PAGE_CARHAILING_REC = "direc_page";
    public static final String PAGE_SELF_DRIVING_HOME = "main_page";
    public static final String PAGE_POI_DETAIL = "poi_page";
    public static final String PAGE_NONE = "none";
    public static final String PAGE_SELF_NAVIGATION = "navi_page";
    public static final String PAGE_SELF_NAVIGATION_REPORT = "self_navigation_report";
    public static final String PAGE_SELF_NAVIGATION_QUICKSETTINGS = "self_navigation_quicksettings";

    /**
     * Returns the fixed counterpart of a page constant. For example, "navi_page" gives "fullnavi"
     * and "rec_page" gives "recommend", while PAGE_CRUISE and PAGE_NONE map to the same text they
     * hold. Any other string falls to the default and yields "none", so a new page constant needs
     * its own case here. A null page throws NullPointerException, because switching on a null
     * String does.
     */
    public static String getPageNameForOmega(String page) {
        String name;
        switch (page) {
            case PAGE_NONE:
                name = "none";
                break;
            case PAGE_PSNGER_MAIN:
                name = "sixfive_homepage";
                break;
            case PAGE_SELF_DRIVING_REC:
                name = "recommend";
                break;
            case PAGE_SELF_DRIVING_SUG:
                name = "textsearch";
                break;
            case PAGE_SELF_DRIVING_REPORT:
                name = "driving_report";
                break;
            case PAGE_CRUISE:
                name = "page_cruise";
                break;
            case PAGE_SELF_DRIVING_HOME:
                name = "homepage";
                break;
            case PAGE_POI_DETAIL:
                name = "poi_detail";
                break;
            case PAGE_SELF_NAVIGATION:
                name = "fullnavi";
                break;
            case PAGE_SELF_NAVIGATION_REPORT:
                name = "navi_report";
                break;
            case PAGE_SELF_NAVIGATION_QUICKSETTINGS:
                name = "quick_setting";
                break;
            default:
                name = "none";
                break;
        }
        return name;
    }
}
