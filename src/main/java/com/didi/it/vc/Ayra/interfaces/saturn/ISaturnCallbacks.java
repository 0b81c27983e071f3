package com.didi.it.vc.Ayra.interfaces.saturn;

/**
 * Base of every Saturn (signalling server) callback: reports a failure with its reason.
 */
public interface ISaturnCallbacks {

    void onCallbackError(String error);
}
