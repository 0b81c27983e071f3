/*
 * Holds the resource-position names used by this module, each paired with an xspm code, and a
 * lookup from name to code. The static block fills xspmMap once when the class is initialised, and
 * getXspm reads it afterwards. WebxResUtil puts the looked-up code and PRODUCT_KEY on every Xpos
 * it reports, and a resource missing from the map gets a null code.
 */
package com.didichuxing.publicservice.kingflower.utils;

import java.util.HashMap;
import java.util.Map;

public final class WebxConstant {
    /**
     * The map is public and non-final, so any code can replace it or add entries. HashMap is not
     * synchronized, so writes after start-up must not run at the same time as lookups.
     */
    public static Map<String, String> xspmMap = new HashMap<String, String>();

    static {
        // Each put pairs a name constant with its _XSPM partner. A new resource position needs
        // both constants and a put here; a name without a put still compiles, but getXspm returns
        // null for it. All 28 names are distinct strings, so no later put overwrites an earlier
        // one.
        xspmMap.put(WebxConstant.RUNNING_RED_PACKET, WebxConstant.RUNNING_RED_PACKET_XSPM);
        xspmMap.put(WebxConstant.TRIP_FLOAT_ICON, WebxConstant.TRIP_FLOAT_ICON_XSPM);
        // The constants are compile-time String constants, so reading them here, above their
        // declarations, still gets their values rather than null.
        xspmMap.put(WebxConstant.HOME_PREFERENTIAL_BANNER,WebxConstant.HOME_PREFERENTIAL_BANNER_XSPM);
        xspmMap.put(WebxConstant.START_PAGE,WebxConstant.START_PAGE_XSPM);
        xspmMap.put(WebxConstant.HOME_XPANEL,WebxConstant.HOME_XPANEL_XSPM);
        xspmMap.put(WebxConstant.END_XPANEL,WebxConstant.END_XPANEL_XSPM);
        xspmMap.put(WebxConstant.WAITING_CAR_XPANEL,WebxConstant.WAITING_CAR_XPANEL_XSPM);
        xspmMap.put(WebxConstant.SLIDE_BOTTOM_BANNER,WebxConstant.SLIDE_BOTTOM_BANNER_XSPM);
        xspmMap.put(WebxConstant.RUNNING_XPANEL,WebxConstant.RUNNING_XPANEL_XSPM);
        xspmMap.put(WebxConstant.CANCEL_XPANEL,WebxConstant.CANCEL_XPANEL_XSPM);
        xspmMap.put(WebxConstant.HOME_MAP_P2P,WebxConstant.HOME_MAP_P2P_XSPM);
        xspmMap.put(WebxConstant.PAY_FINISH_BOTTOM_ICON,WebxConstant.PAY_FINISH_BOTTOM_ICON_XSPM);
        xspmMap.put(WebxConstant.PAY_FINISH_XPANEL,WebxConstant.PAY_FINISH_XPANEL_XSPM);
        // The popup entries are put in a different order from their declarations below. HashMap
        // keeps no order, so the order has no effect.
        xspmMap.put(WebxConstant.HOME_POPUP,WebxConstant.HOME_POPUP_XSPM);
        xspmMap.put(WebxConstant.RUNNING_POPUP,WebxConstant.RUNNING_POPUP_XSPM);
        xspmMap.put(WebxConstant.CANCEL_POPUP,WebxConstant.CANCEL_POPUP_XSPM);
        xspmMap.put(WebxConstant.END_POPUP,WebxConstant.END_POPUP_XSPM);
        xspmMap.put(WebxConstant.PAY_FINISH_POPUP,WebxConstant.PAY_FINISH_POPUP_XSPM);
        xspmMap.put(WebxConstant.NAV,WebxConstant.NAV_XSPM);
        xspmMap.put(WebxConstant.SUPER_BANNER,WebxConstant.SUPER_BANNER_XSPM);
        xspmMap.put(WebxConstant.TASK,WebxConstant.TASK_XSPM);
        xspmMap.put(WebxConstant.HOME_CORE_LEFT,WebxConstant.HOME_CORE_LEFT_XSPM);
        xspmMap.put(WebxConstant.HOME_CORE_RIGHT_UP,WebxConstant.HOME_CORE_RIGHT_UP_XSPM);
        // The code for this name comes from the constant spelled HHOME_CORE_RIGHT_DOWN_XSPM.
        xspmMap.put(WebxConstant.HOME_CORE_RIGHT_DOWN,WebxConstant.HHOME_CORE_RIGHT_DOWN_XSPM);
        xspmMap.put(WebxConstant.HOME_COUPON_PKG,WebxConstant.HOME_COUPON_PKG_XSPM);
        xspmMap.put(WebxConstant.HOME_SAFE_AREA,WebxConstant.HOME_SAFE_AREA_XSPM);
        xspmMap.put(WebxConstant.HOME_OTHER_BANNER,WebxConstant.HOME_OTHER_BANNER_XSPM);
        xspmMap.put(WebxConstant.BRAND_MIND,WebxConstant.BRAND_MIND_XSPM);
    }

    /**
     *
     * 根据资源位名称获取xspm
     */
    public static String getXspm(String resId){
        // Plain map lookup. For example, "p_task" gives "c2180", while an unknown name or null
        // gives null.
        return  xspmMap.get(resId);
    }
    /**
     * Sent as prodKey with every exposure and click that WebxResUtil reports.
     */
    public static final String PRODUCT_KEY = "kf-passenger-app";
    /**
     * Lookups match the string values, not the constant names, so callers must pass these exact p_
     * strings.
     */
    public static final String RUNNING_RED_PACKET = "p_running_red_packet";//运行中-红包雨
    public static final String RUNNING_RED_PACKET_XSPM = "c1839";//运行中-红包雨
    public static final String TRIP_FLOAT_ICON = "p_trip_float_icon";//行程中悬浮icon
    public static final String TRIP_FLOAT_ICON_XSPM = "c1838";//行程中悬浮icon
    public static final String HOME_PREFERENTIAL_BANNER = "p_home_preferential_banner";//首页-优惠中心banner
    public static final String HOME_PREFERENTIAL_BANNER_XSPM = "c548";//首页-优惠中心banner
    public static final String START_PAGE = "p_startpage";//开屏页
    public static final String START_PAGE_XSPM = "c2150";//开屏页
    public static final String HOME_XPANEL = "p_home_xpanel";//首页综合xpanel
    public static final String HOME_XPANEL_XSPM = "c550";//首页综合xpanel
    public static final String END_XPANEL = "p_end_xpanel";//结束页
    public static final String END_XPANEL_XSPM = "c1251";//结束页
    public static final String WAITING_CAR_XPANEL = "p_waiting_car_xpanel";//等待接单页
    public static final String WAITING_CAR_XPANEL_XSPM = "c1252";//等待接单页
    /**
     * This name and its code are the only pair here without a description.
     */
    public static final String SLIDE_BOTTOM_BANNER = "p_slide_bottom_banner";
    public static final String SLIDE_BOTTOM_BANNER_XSPM = "c553";
    public static final String RUNNING_XPANEL = "p_running_xpanel";//行程中页
    public static final String RUNNING_XPANEL_XSPM = "c556";//行程中页
    public static final String CANCEL_XPANEL = "p_cancel_xpanel";//取消页
    public static final String CANCEL_XPANEL_XSPM = "c559";//取消页
    /**
     * Keys match by value, so this entry is found with p_home_map_p2d.
     */
    public static final String HOME_MAP_P2P = "p_home_map_p2d";//地图运营位
    public static final String HOME_MAP_P2P_XSPM = "c2154";//地图运营位
    public static final String PAY_FINISH_BOTTOM_ICON = "p_pay_finish_bottom_icon";//支付完成页底部icon入口
    public static final String PAY_FINISH_BOTTOM_ICON_XSPM = "c561";//支付完成页底部icon入口
    public static final String PAY_FINISH_XPANEL = "p_pay_finish_xpanel";//支付完成页
    public static final String PAY_FINISH_XPANEL_XSPM = "c2153";//支付完成页
    /**
     * The five popup entry names follow, each directly followed by its code.
     */
    public static final String CANCEL_POPUP = "p_cancel_popup";//取消页弹层入口
    public static final String CANCEL_POPUP_XSPM = "c558";//取消页弹层入口
    public static final String HOME_POPUP = "p_home_popup";//首页弹层入口
    public static final String HOME_POPUP_XSPM = "c552";//首页弹层入口
    public static final String RUNNING_POPUP = "p_running_popup";//行程中弹层入口
    public static final String RUNNING_POPUP_XSPM = "c555";//行程中弹层入口
    public static final String END_POPUP = "p_end_popup";//行程完成弹层入口
    public static final String END_POPUP_XSPM = "c557";//行程完成弹层入口
    public static final String PAY_FINISH_POPUP = "p_pay_finish_popup";//支付完成弹层入口
    public static final String PAY_FINISH_POPUP_XSPM = "c560";//支付完成弹层入口

    /**
     * These names and codes follow the same pairing as above and each has its own put in the
     * static block.
     */
    public static final String NAV = "p_nav";//顶部导航栏
    public static final String NAV_XSPM = "c2178";//顶部导航栏
    public static final String SUPER_BANNER = "p_super_banner";//超级banner
    public static final String SUPER_BANNER_XSPM = "c2179";//超级banner
    public static final String TASK = "p_task";//金刚区下任务区
    public static final String TASK_XSPM = "c2180";//金刚区下任务区
    public static final String HOME_CORE_LEFT = "p_home_core_left";//首页核心区左侧用于置灰
    public static final String HOME_CORE_LEFT_XSPM = "c2181";//首页核心区左侧用于置灰
    public static final String HOME_CORE_RIGHT_UP = "p_home_core_right_up";//首页核心区右上日出时间
    public static final String HOME_CORE_RIGHT_UP_XSPM = "c2182";//首页核心区右上日出时间
    public static final String HOME_CORE_RIGHT_DOWN = "p_home_core_right_down";//首页核心区右下品牌宣传
    public static final String HHOME_CORE_RIGHT_DOWN_XSPM = "c2183";//首页核心区右下品牌宣传
    public static final String HOME_COUPON_PKG = "p_home_coupon_pkg";//下单一体页券包
    public static final String HOME_COUPON_PKG_XSPM = "c2184";//下单一体页券包
    public static final String HOME_SAFE_AREA = "p_home_safe_area";//首页安全区二级页面
    public static final String HOME_SAFE_AREA_XSPM = "c2185";//首页安全区二级页面
    public static final String HOME_OTHER_BANNER ="p_home_other_banner";//首页其他页面底部banner
    public static final String HOME_OTHER_BANNER_XSPM ="c2186";//首页其他页面底部banner
    public static final String BRAND_MIND = "p_brand_mind";//品牌心智诉求
    public static final String BRAND_MIND_XSPM = "c2187";//品牌心智诉求

}
