/*
 * Integer codes for the assistant view state, with two helpers that sort them into forbidden and
 * visible groups.
 */
package com.didi.map.sdk.assistant.orange;

public class OrangeViewState {
    public static final int STATE_NONE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_HIDDEN = 200;
    public static final int STATE_FOBIDDEN = 300;
    public static final int STATE_NOT_ALLOW = 400;
    public static final int STATE_ON_THE_PHONE = 500;


    public OrangeViewState() {
    }

    public static boolean isForbiddenState(int state) {
        return state == STATE_FOBIDDEN || state == STATE_ON_THE_PHONE;
    }

    /**
     * Every state except hidden and not-allowed counts as visible, including STATE_NONE and both
     * forbidden states.
     */
    public static boolean isVisibleState(int state) {
        return STATE_HIDDEN != state && STATE_NOT_ALLOW != state;
    }
}
