/*
 * Counts map gestures in three static maps, one per gesture kind. A caller names the current
 * gesture with setCurrentAction, recordCurrentAction adds one to the matching map, and
 * clearCurrentAction resets the name. Names other than fling, pinch-in and pinch-out are ignored.
 */
package com.didi.map.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DynamicStatisUtils {
    
    static String currentAction;
    static Map<String, Object> pinchStats = new HashMap<String, Object>();
    static Map<String, Object> expandStats = new HashMap<String, Object>();
    static Map<String, Object> flingStats = new HashMap<String, Object>();
    private static int statCounter = 0;
    
    private DynamicStatisUtils() {
    }
    
    public static void clearCurrentAction() {
        currentAction = null;
    }
    
    public static void setCurrentAction(String ctx) {
        currentAction = ctx;
    }
    
    /**
     * Recording does not clear currentAction, so two calls without a new setCurrentAction count
     * the same gesture twice; null or empty names are skipped.
     */
    public static void recordCurrentAction() {
        if (!TextUtils.isEmpty(currentAction)) {
            recordAction(currentAction);
        }
    }
    
    /**
     * Fling counts under action_id "move", pinch-in under "pinch" and pinch-out under "expand".
     */
    private static void recordAction(String action) {
        if (action.equals("map_fling")) {
            recordFling();
        } else if (action.equals("map_pinchin_twoFinger")) {
            recordPinch();
        } else if (action.equals("map_pinchout_twoFinger")) {
            recordExpand();
        }
    }
    
    private static void recordFling() {
        if (flingStats == null) {
            flingStats = new HashMap<String, Object>();
        }
        if (!flingStats.containsKey("action_id")) {
            flingStats.put("action_id", "move");
        }
        // The first count is stored as the String "1" and later ones as Integer; String.valueOf
        // then parseInt reads both, so "1" becomes 2, then 3.
        if (flingStats.containsKey("action_count")) {
            flingStats.put("action_count", Integer.parseInt(String.valueOf(flingStats.get("action_count"))) + 1);
        } else {
            flingStats.put("action_count", "1");
        }
    }
    
    private static void recordPinch() {
        if (pinchStats == null) {
            pinchStats = new HashMap<String, Object>();
        }
        if (!pinchStats.containsKey("action_id")) {
            pinchStats.put("action_id", "pinch");
        }
        if (pinchStats.containsKey("action_count")) {
            pinchStats.put("action_count", Integer.parseInt(String.valueOf(pinchStats.get("action_count"))) + 1);
        } else {
            pinchStats.put("action_count", "1");
        }
    }
    
    private static void recordExpand() {
        if (expandStats == null) {
            expandStats = new HashMap<String, Object>();
        }
        if (!expandStats.containsKey("action_id")) {
            expandStats.put("action_id", "expand");
        }
        if (expandStats.containsKey("action_count")) {
            expandStats.put("action_count", Integer.parseInt(String.valueOf(expandStats.get("action_count"))) + 1);
        } else {
            expandStats.put("action_count", "1");
        }
    }
}
