package com.kf.universal.pay.onecar.view.listener;

/**
 * Listener for prepay view.
 *
 */
public interface UniversalPrepayViewListener extends UniversalPayViewBaseListener {

    /**
     * Delivers the prepay outcome as a string.
     */
    void onPrepayResult(String result);

}
