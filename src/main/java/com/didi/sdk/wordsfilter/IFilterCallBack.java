/*
 * Declares the callbacks a words filter reports through, plus a shared do-nothing instance.
 */
package com.didi.sdk.wordsfilter;

public interface IFilterCallBack {

    static class CallbackType {
    }

    void onLog(int errorCode, String text);

    String onReplace(int panelType, String text, byte[] reason);

    static final IFilterCallBack EMPTY_CALLBACK = new IFilterCallBack() {
        @Override
        public final void onLog(int errorCode, String text) {
        }

        @Override
        public final String onReplace(int panelType, String text, byte[] reason) {
            // onReplace on the no-op instance yields null rather than any text.
            return null;
        }
    };
}
