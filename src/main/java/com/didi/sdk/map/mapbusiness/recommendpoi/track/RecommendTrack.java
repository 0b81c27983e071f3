/*
 * Static wrappers that send recommendation and guess-destination events to OmegaSDK. Each method
 * builds a fresh attribute map, or none at all, so calls share no state and can come in any order.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class RecommendTrack {

    /**
     * The message text itself is the key and the code is its value; for example ("timeout", 504)
     * sends {timeout=504}.
     */
    public static void trackReceiveError(String retmsg, Object retcode) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put(retmsg, retcode);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceiveerror_sw","", maps);
    }

    /**
     * The two ints go under the fixed keys bid and pushtop.
     */
    public static void trackReceive(int pushBid, int pushTop) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("bid", pushBid);
        maps.put("pushtop", pushTop);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceive_sw","", maps);
    }

    public static void trackReceiveCall() {
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceive_sw_call");
    }

    public static void trackGuessDestination() { // 猜目的地算法信息获取
        OmegaSDK.trackEvent("requireDig_guessDestination_get");
    }

    /**
     * Sends the failure reason as the only attribute, under the key reason.
     */
    public static void trackGuessDestinationFail(String reason) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("reason", reason);
        OmegaSDK.trackEvent("requireDig_guessDestination_get_fail","",maps);
    }
}
