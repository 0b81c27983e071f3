package com.didi.safety.onesdk.callback;

public interface DarkMarkCallback {

    void onWaterMarkResult(WaterMarkResult result);

    default void onError() {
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
