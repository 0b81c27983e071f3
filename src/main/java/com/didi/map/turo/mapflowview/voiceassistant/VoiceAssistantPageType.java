/*
 * Integer page codes used in VoiceAssistantConfig.pageType, plus a mapping from a code to a
 * page-name string.
 */
package com.didi.map.turo.mapflowview.voiceassistant;

public class VoiceAssistantPageType {
    /**
     * Zero is also the default of an unset int field, so a fresh VoiceAssistantConfig reports
     * NONE.
     */
    public static final int NONE = 0;
    /**
     * dolhpin首页
     */
    public static final int DOLPHIN_HOME = 1;
    /**
     * 全屏导航页面
     */
    public static final int FULLSCREEN_NAVI = 2;
    /**
     * POI详情页
     */
    public static final int POI_DETAIL = 3;
    /**
     * dolhpin推荐页
     */
    public static final int DOLPHIN_RECOMMEND = 4;
    /**
     * 6.5首页
     */
    public static final int SIX_POINT_FIVE_HOME = 5;
    /**
     * 滴车全屏页面
     */
    public static final int DIDI_CLIENT_REC = 6;
    /**
     * 起点推荐页
     */
    public static final int ELDER_START_REC = 7;
    /**
     * 终点推荐页
     */
    public static final int ELDER_END_REC = 8;

    /**
     * 页面转换对应关系 1-main_page 2-navi_page 3-poi_page 4-rec_page 5-psnger_main 7-start_rec_page
     * 8-end_rec_page 其他-direc_page
     */
    public static String convertPageType(int pageType) {
        // NONE and DIDI_CLIENT_REC have no case here, so they map to "direc_page" like any unknown
        // value: 6 gives "direc_page", and so do 0 and 42.
        switch (pageType) {
            case DOLPHIN_HOME:
                return "main_page";
            case FULLSCREEN_NAVI:
                return "navi_page";
            case POI_DETAIL:
                return "poi_page";
            case DOLPHIN_RECOMMEND:
                return "rec_page";
            case SIX_POINT_FIVE_HOME:
                return "psnger_main";
            case ELDER_START_REC:
                return "start_rec_page";
            case ELDER_END_REC:
                return "end_rec_page";
            default:
                return "direc_page";

        }
    }
}
