/*
 * Builds event parameter maps and reports them to Omega analytics for the passenger route-chooser
 * screens, one static method per event. Methods that read the order id and route count take them
 * from the static fields RouteChooserEntry.mChooseRouteParams and RouteChooserEntry.routeNum, so
 * those fields must already be set to appear in the report; the rest take ids from their
 * arguments. Pre-trip events add an ischooseroute flag, in-trip events do not. Timestamps come in
 * three forms: milliseconds as a Long, milliseconds as a String, or seconds as a String.
 */
package com.didi.sdk.psgroutechooser.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.widget.ITabItem;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客路线选优埋点
 */
public class RCOmegaUtil {

    //================== 页面路线类  ==================
    // 路线详情页 打点
    public static void trackRouteEvent(String pEvent) {
        // Shared body for parameterless pre-trip events: order_id is left out entirely, not sent
        // as null, when no route params are set yet.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        // Sent as a Long of epoch milliseconds, unlike the String timestamps of the map_mp_
        // methods below.
        omegaMap.put("timestamp", System.currentTimeMillis());
        // A routeNum above 1 gives 0 and anything else, including 0 or a negative value, gives 1;
        // for example routeNum 3 reports 0 and routeNum 1 reports 1.
        if (RouteChooserEntry.routeNum > 1) {
            omegaMap.put("ischooseroute", 0);
        } else {
            omegaMap.put("ischooseroute", 1);
        }
        Omega.trackEvent(pEvent, omegaMap);
    }

    // 行程中路线选择页 打点
    public static void trackTripRouteEvent(String pEvent) {
        // Same as trackRouteEvent but with no ischooseroute flag, so in-trip reports do not depend
        // on routeNum.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        Omega.trackEvent(pEvent, omegaMap);
    }

    /**
     * 路线等待页偏好路线 tab 点击 埋点
     */
    public static void map_mp_rp_await_prefer_route_tab_ck(@Nullable String order_id, @Nullable String pid, int count){
        // Ids come from the arguments, not from RouteChooserEntry; a null or empty id leaves its
        // key out, because TextUtils.isEmpty treats both alike.
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        // count is sent as its decimal text under "type", so 2 becomes "2"; the timestamp is also
        // text here.
        omegaMap.put("type", String.valueOf(count));
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_await_prefer_route_tab_ck", omegaMap);
    }

    /**
     * 路线等待页偏好路线 tab 展示 埋点
     */
    public static void map_mp_rp_await_prefer_route_tab_sw(@Nullable String order_id, @Nullable String pid){
        // Display counterpart of the tab click above: same optional ids, no "type" key.
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_await_prefer_route_tab_sw", omegaMap);
    }

    /**
     * 设置路线偏好按钮点击 埋点
     * 路线等待页设置入口点击 埋点
     */
    public static void map_mp_rp_await_routesave_icon_ck(@Nullable String order_id, @Nullable String pid, int count){
        // Same keys and rules as map_mp_rp_await_prefer_route_tab_ck; only the event name differs.
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        omegaMap.put("type", String.valueOf(count));
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_await_routesave_icon_ck", omegaMap);
    }

    /**
     * 设置路线偏好按钮出现 埋点
     * 路线等待页设置入口展示 埋点
     */
    public static void map_mp_rp_await_routesave_icon_sw(@Nullable String order_id, @Nullable String pid){
        // Same keys as the other await display events; only the event name differs.
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_await_routesave_icon_sw", omegaMap);
    }

    /**
     * 设置路线偏好按钮点击 埋点（行中路线等待页）
     * 路线等待页设置入口点击 埋点（行中路线等待页）
     */
    public static void map_mp_rp_drive_prefer_route_tab_ck(@Nullable String order_id,@Nullable String pid, int count){
        // In-trip counterpart of the await tab click, with the same optional ids and the count as
        // text under "type".
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        omegaMap.put("type", String.valueOf(count));
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_drive_prefer_route_tab_ck", omegaMap);
    }

    /**
     * 设置路线偏好按钮出现 埋点（行中路线等待页）
     * 路线等待页设置入口展示 埋点（行中路线等待页）
     */
    public static void map_mp_rp_drive_prefer_route_tab_sw(@Nullable String order_id, @Nullable String pid){
        // In-trip counterpart of the await tab display; no "type" key.
        Map<String, Object> omegaMap = new HashMap<>();
        if (!TextUtils.isEmpty(order_id)) {
            omegaMap.put("g_OrderId", order_id);
        }
        if (!TextUtils.isEmpty(pid)) {
            omegaMap.put("passenger_id", pid);
        }
        omegaMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Omega.trackEvent("map_mp_rp_drive_prefer_route_tab_sw", omegaMap);
    }

    /**
     *  路线选择页“确认”点击
     */
    public static void pax_multiroute_confirm_click(long route_id,
                                                    int taptype, String label_name) {
        // Reported under "kf_multiroute_confirm_ck", not the method name; callers searching
        // reports by method name will not find it.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            omegaMap.put("ischooseroute", 0);
        } else {
            omegaMap.put("ischooseroute", 1);
        }
        omegaMap.put("route_id",route_id);
        // The taptype argument is stored under "rank", and label_name under "labelname".
        omegaMap.put("rank",taptype);
        omegaMap.put("labelname", label_name);

        Omega.trackEvent("kf_multiroute_confirm_ck", omegaMap);
    }

    /**
     * 路线列表页点击 路线按钮
     */
    public static void pax_multiroute_route_click(int type, long route_id,
                                                  int taptype, String labelName,
                                                  int ETA, int eda) {
        // Argument names and report keys are crossed: the type argument goes to "taptype", taptype
        // goes to "rank", and ETA goes to lowercase "eta".
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            omegaMap.put("ischooseroute", 0);
        } else {
            omegaMap.put("ischooseroute", 1);
        }
        omegaMap.put("taptype", type);
        omegaMap.put("route_id", route_id);
        omegaMap.put("rank", taptype);
        omegaMap.put("labelname", labelName);
        omegaMap.put("eta", ETA);
        omegaMap.put("eda", eda);

        // Reported as "kf_multiroute_route_ck".
        Omega.trackEvent("kf_multiroute_route_ck", omegaMap);
    }

    /**
     * 路线等待页Toast 出现
     */
    public static void pax_multiroute_toast_tripbegin() {
        // Delegates to trackRouteEvent, so it carries order_id, timestamp and ischooseroute.
        trackRouteEvent("pax_multiroute_toast_tripbegin");
    }


    /**
     * 点击【返回】按钮 log数据
     */
    public static void pax_multiroute_back_click() {
        trackRouteEvent("pax_multiroute_back_click");
    }

    /**
     * 路线选择页页面进入
     */
    public static void pax_multiroute_page_enter() {
        // The reported name is "kf_multiroute_page_en", not the method name.
        trackRouteEvent("kf_multiroute_page_en");
    }

    /**
     * 路线选择页页面展示、拖动触发
     */
    public static void pax_multiroute_page_zoom_drag(int times, int type) {
        // Unlike the other pre-trip events, order_id is always present, as an empty string when
        // params are missing, and no timestamp or ischooseroute is sent.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        } else {
            omegaMap.put("order_id", "");
        }
        omegaMap.put("times", times);
        omegaMap.put("type", type);

        Omega.trackEvent("pax_multiroute_page_zoom_drag", omegaMap);
    }


    /**
     * 路线List 展示
     */
    public static void pax_multiroute_choose_show() {
        trackRouteEvent("pax_multiroute_choose_show");
    }

    /**
     * 路线List 列表点击
     */
    public static void pax_multiroute_choose_click() {
        trackRouteEvent("pax_multiroute_choose_click");
    }

    /**
     * 页面进入后台
     */
    public static void pax_multiroute_enterbackground() {
        trackRouteEvent("pax_multiroute_enterbackground");
    }

    /**
     * 页面返回前台
     */
    public static void pax_multiroute_becomeactive() {
        trackRouteEvent("pax_multiroute_becomeactive");
    }

    /**
     * 刷新按钮 点击
     */
    public static void pax_multiroute_refresh_click(int type) {
        // The type argument is reported under "isrequest".
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            omegaMap.put("ischooseroute", 0);
        } else {
            omegaMap.put("ischooseroute", 1);
        }
        omegaMap.put("isrequest", type);
        Omega.trackEvent("pax_multiroute_refresh_click", omegaMap);
    }

    /**
     * 多路线的弹窗出现和点击
     * <p>
     * passenger_id 乘客id
     * order_id 订单号
     * business_id 业务线
     * page 页面
     */
    public static void pax_multiroute_popup_trigger(String result,
                                                    String action) {
        // Passenger, order, business id, page, result and noremind_click are all skipped together
        // when params are missing, while ischooseroute is always sent; this event has no
        // timestamp.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("passenger_id", RouteChooserEntry.mChooseRouteParams.getPassengerId());
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
            omegaMap.put("business_id", RouteChooserEntry.mChooseRouteParams.getBizType());
            // The page value is fixed to "pick" for every caller.
            omegaMap.put("page", "pick");
            omegaMap.put("result", result);
            omegaMap.put("noremind_click", action);
        }
        if (RouteChooserEntry.routeNum > 1) {
            omegaMap.put("ischooseroute", 0);
        } else {
            omegaMap.put("ischooseroute", 1);
        }

        Omega.trackEvent("pax_multiroute_popup_trigger", omegaMap);
    }

    // ================== 行程中 ==================
    // 行程中路线选择 页面进入
    public static void pax_multiroute_trip_page_enter() {
        // In-trip events go through trackTripRouteEvent and so carry no ischooseroute flag.
        trackTripRouteEvent("kf_multiroute_trip_page_en");
    }

    /**
     * 行程中 路线列表页点击 路线按钮
     */
    public static void pax_multiroute_trip_route_click(int type, long route_id,
                                                       int taptype, String labelName,
                                                       int ETA, int eda) {
        // Mirrors pax_multiroute_route_click, with the same crossed type/taptype keys, minus the
        // ischooseroute flag.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("taptype", type);
        omegaMap.put("route_id", route_id);
        omegaMap.put("rank", taptype);
        omegaMap.put("labelname", labelName);
        omegaMap.put("eta", ETA);
        omegaMap.put("eda", eda);

        Omega.trackEvent("kf_multiroute_trip_route_ck", omegaMap);
    }

    /**
     * 行程中路线选择页 点击确认
     */
    public static void pax_multiroute_trip_confirm_click(long route_id, int taptype, String label_name, String traceId) {
        // Adds trace_id as passed, so a null traceId is stored as a null value.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("route_id", route_id);
        omegaMap.put("rank", taptype);
        omegaMap.put("labelname", label_name);
        omegaMap.put("trace_id", traceId);
        Omega.trackEvent("kf_multiroute_trip_confirm_ck", omegaMap);
    }

    /**
     * 路线选择页 切换路线成功/失败
     */
    public static void pax_multiroute_trip_confirm_result(String traceId, int error) {
        // error is the integer as given; the method does not interpret it.
        Map<String, Object> omegaMap = new HashMap<>();
        if (RouteChooserEntry.mChooseRouteParams != null) {
            omegaMap.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }
        omegaMap.put("timestamp", System.currentTimeMillis());

        omegaMap.put("trace_id", traceId);
        omegaMap.put("error", error);

        Omega.trackEvent("pax_multiroute_trip_confirm_result", omegaMap);
    }

    /**
     * 行程中路线选择页 点击【返回】按钮
     */
    public static void pax_multiroute_trip_back_click() {
        trackTripRouteEvent("pax_multiroute_trip_back_click");
    }

    /**
     * 页面返回前台
     */
    public static void pax_multiroute_trip_becomeactive() {
        trackTripRouteEvent("pax_multiroute_trip_becomeactive");
    }

    /**
     * 页面进入后台
     */
    public static void pax_multiroute_trip_enterbackground() {
        trackTripRouteEvent("pax_multiroute_trip_enterbackground");
    }

    /**
     * 前置入口 偏好选择 显示埋点
     */
    public static void trackRoutePreferenceEntranceShow(long routeId, String info, String pid, String orderId) {
        // Every value comes straight from the arguments with no emptiness checks, so null strings
        // are put into the map as nulls.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("text", info);
        omegaMap.put("pid", pid);
        omegaMap.put("order_id", orderId);

        // Pre-trip entrance display; the in-trip version below differs only in event name.
        Omega.trackEvent("map_mp_rp_pick_routepref_sw", omegaMap);
    }
    /**
     * 行程中入口 偏好选择 显示埋点
     */
    public static void trackOnTripRoutePreferenceEntranceShow(long routeId, String info, String pid, String orderId) {
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("text", info);
        omegaMap.put("pid", pid);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_trip_routepref_sw", omegaMap);
    }

    /**
     * 前置入口 偏好选择 点击埋点
     */
    public static void trackRoutePreferenceEntranceClick(long routeId, String info, String orderId) {
        // Click variant: the info argument is reported under "pid", and there is no "text" key.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("pid", info);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_pick_routepref_ck", omegaMap);
    }
    /**
     * 行程中入口 偏好选择 点击埋点
     */
    public static void trackOnTripRoutePreferenceEntranceClick(long routeId, String info, String orderId) {
        // In-trip click: same key layout as the pre-trip click, with info under "pid".
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("pid", info);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_trip_routepref_ck", omegaMap);
    }

    /**
     * 显示路线偏好的弹窗 显示时埋点
     */
    public static void trackPreferenceDialogShow(long routeId, String msg, String stage, String pid, String orderId) {
        // msg is reported under "route_preferences"; stage, pid and order id are passed through
        // unchecked.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("route_preferences", msg);
        omegaMap.put("stage", stage);
        omegaMap.put("pid", pid);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_routepref_pop_sw", omegaMap);
    }

    /**
     * 路线偏好弹窗 toast 展示埋点
     */
    public static void trackPreferenceDialogToastShow(long routeId, String msg, String stage, String pid, String orderId) {
        // Same as the dialog display event except that msg goes under "toast".
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("toast", msg);
        omegaMap.put("stage", stage);
        omegaMap.put("pid", pid);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_routepref_pop_toast_sw", omegaMap);
    }

    /**
     * 路线偏好弹窗 点击时埋点
     */
    public static void trackPreferenceDialogItemClick(long routeId, String msg, String stage, String pid, String orderId) {
        // Same keys as the dialog display event; only the event name differs.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("timestamp", System.currentTimeMillis());
        omegaMap.put("routeid", routeId);
        omegaMap.put("route_preferences", msg);
        omegaMap.put("stage", stage);
        omegaMap.put("pid", pid);
        omegaMap.put("order_id", orderId);

        Omega.trackEvent("map_mp_rp_routepref_pop_ck", omegaMap);
    }

    /**
     * 价格提示气泡 展示埋点
     */
    public static void trackRideHailingPriceAlertBubbleDisplay(String bubbleType, int tipsType, String showTransTip) {
        // bubbleType is reported as "page_from"; no order id or timestamp is attached.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("page_from", bubbleType);
        omegaMap.put("tips_type", tipsType);
        omegaMap.put("tips_text", showTransTip);

        Omega.trackEvent("wyc_multiroute_price_tips_sw", omegaMap);
    }

    /**
     * 价格图标 点击埋点
     */
    public static void trackRideHailingPriceIconClick(String pageFrom) {
        // Carries only page_from.
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("page_from", pageFrom);
        Omega.trackEvent("wyc_multiroute_price_icon_click", omegaMap);
    }

    /**
     * 价格图标 展示埋点
     */
    public static void trackRideHailingPriceIconDisplay(String pageFrom) {
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("page_from", pageFrom);
        Omega.trackEvent("wyc_multiroute_price_icon_sw", omegaMap);
    }


    /**
     * 选路解释横幅 展示埋点
     */
    public static void trackRouteSelectExplainShowEvent(int tripType, long routeId, String orderId) {
        // tripType is reported as "scene_type".
        Map<String, Object> map = new HashMap<>();
        map.put("scene_type", tripType);
        map.put("route_id", routeId);
        if (!TextUtils.isEmpty(orderId)) {
            // 可能为空
            map.put("g_OrderId", orderId);
        }
        map.put("timestamp", System.currentTimeMillis());
        Omega.trackEvent("map_route_banner_during_sw", map);
    }
    /**
     * 路线选择页 路线标签点击
     * @param tabItem 被点击的路线卡片
     * @param type 点击类型（tab 或路线）
     */
    public static void map_mp_rp_waitpage_routeselect_routelabel_ck(ChooseRouteParams pms, ITabItem tabItem, long traceId, ClickType type) {
        // Ids come from the pms argument rather than RouteChooserEntry, and both are skipped when
        // pms is null.
        Map<String, Object> map = new HashMap<>();
        if (pms != null) {
            map.put("order_id", pms.getOrderId());
            map.put("pid", pms.getPassengerId());
        }
        // Whole seconds as text: 12345678 ms becomes "12345".
        map.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // traceId is stored as a Long here, while the display event below sends its trace id as a
        // String.
        map.put("trace_id", traceId);
        // route_id and labelname need both the tab item and its route, while rank needs only the
        // tab item.
        if (tabItem != null && tabItem.getRoute() != null) {
            map.put("route_id", tabItem.getRoute().routeId);
            map.put("labelname", tabItem.getRoute().routeLabel);
        }
        if (tabItem != null) {
            map.put("rank", tabItem.getIndex());
        }
        // Tab clicks map to 1 and route clicks to 0; any other type, or null, leaves click_type
        // out.
        if (type == ClickType.CLICK_TYPE_TAB) {
            map.put("click_type", 1);
        } else if (type == ClickType.CLICK_TYPE_ROUTE) {
            map.put("click_type", 0);
        }
        Omega.trackEvent("map_mp_rp_waitpage_routeselect_routelabel_ck", map);
    }

    /**
     * 路线选择页 路线标签展示
     * @param response 多路线结果，用于上报 trace_id 与路线个数
     */
    public static void map_mp_rp_waitpage_routeselect_routelabel_sw(ChooseRouteParams pms, PsgMultiRouteResponse response) {
        Map<String, Object> map = new HashMap<>();
        if (pms != null) {
            map.put("order_id", pms.getOrderId());
            map.put("pid", pms.getPassengerId());
        }
        map.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        if (response != null) {
            // The response's logId is sent as the trace id text.
            map.put("trace_id", String.valueOf(response.logId));
            List<MRoute> routes = response.routes;
            // A null route list counts as 0; with a null response neither trace_id nor routenum is
            // sent.
            map.put("routenum", (routes != null ? routes.size() : 0)); // 包含的多路线个数
        }
        Omega.trackEvent("map_mp_rp_waitpage_routeselect_routelabel_sw", map);
    }

    /**
     * 路线等待页 toast 展示
     */
    public static void map_mp_rp_waitpage_toast_sw(ChooseRouteParams pms, String errno, long traceId, int channel) {
        Map<String, Object> map = new HashMap<>();
        if (pms != null) {
            map.put("order_id", pms.getOrderId());
            map.put("pid", pms.getPassengerId());
        }
        map.put("timestamp", (System.currentTimeMillis() / 1000) + ""); // 事件发生的时间戳，单位为秒
        map.put("trace_id", traceId);
        // The channel argument is what goes under "error"; errno is not put into the map.
        map.put("error", channel);
        Omega.trackEvent("map_mp_rp_waitpage_toast_sw", map);
    }

    /**
     * 路线选择页 toast 后展示
     */
    public static void map_mp_rp_waitpage_routeselect_after_toast_sw(ChooseRouteParams pms, long traceId, int channel) {
        // Same keys as map_mp_rp_waitpage_toast_sw; only the event name differs.
        Map<String, Object> map = new HashMap<>();
        if (pms != null) {
            map.put("order_id", pms.getOrderId());
            map.put("pid", pms.getPassengerId());
        }
        map.put("timestamp", (System.currentTimeMillis() / 1000) + ""); // 事件发生的时间戳，单位为秒
        map.put("trace_id", traceId);
        map.put("error", channel);
        Omega.trackEvent("map_mp_rp_waitpage_routeselect_after_toast_sw", map);
    }
}
