package com.didi.onehybrid.jsbridge;

/**
 * The callback handed to a bridge method when the page passed none: its answers go nowhere.
 */
public class DummyCallbackToJS implements CallbackFunction {
    @Override
    public void onCallBack(Object... args) {
    }
}
