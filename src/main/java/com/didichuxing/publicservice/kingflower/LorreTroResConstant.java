/*
 * Constants naming the popup resource slots requested from the server, and the scene keys under
 * which the resource manager files fetched popups.
 */
package com.didichuxing.publicservice.kingflower;

/**
 * Description: 资源相关的常量
 */
public class LorreTroResConstant {
    /**
     * 资源Name
     */
    public static final String RES_HOME_POPUP = "p_home_popup";
    /**
     * Suffix that can follow a popup name. The manager matches by prefix, so p_home_popup_zaoniao
     * still maps to the home scene.
     */
    public static final String RES_BOOKING_ORDER_SUF = "_zaoniao";
    public static final String RES_IN_SERVICE_POPUP = "p_running_popup";
    public static final String RES_END_POPUP = "p_end_popup";
    public static final String RES_PAY_FINISH_POPUP = "p_pay_finish_popup";
    public static final String RES_CANCEL_POPUP = "p_cancel_popup";
    public static final String RES_THIRD_CSJ = "third_commercial_chuanshanjia";

    /**
     * Only HOME, IN_SERVICE, END_SERVICE, PAY_FINISH and CANCEL_SERVICE are reached from a
     * resource name. The others can only arrive as a current scene.
     */
    public interface SceneKeys {
        String HOME = "home";
        String CONFIRM = "confirm";
        String WAITING = "waiting";
        String IN_SERVICE = "inService";
        String END_SERVICE = "endService";
        String PAY_FINISH = "payFinish";
        String CANCEL_SERVICE = "cancelService";
    }
}
