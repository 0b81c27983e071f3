package com.didi.safety.onesdk.callback;

import com.didi.safety.onesdk.OneSdkError;

public interface DarkMarkCallback {

    void onWaterMarkResult(WaterMarkResult result);

    default void onError(OneSdkError error) {
    }

    class WaterMarkResult {
        /**
         * Stays -2 until it is assigned. data stays null if it is never set.
         */
        public int status = -2;
        public byte[] data;
        /** The marked picture (JPEG), the mark put in, and what happened. */
        public byte[] markJpg;
        public int mark;
        public String message;
    }
}
