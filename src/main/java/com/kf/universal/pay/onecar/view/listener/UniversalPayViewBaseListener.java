package com.kf.universal.pay.onecar.view.listener;

/**
 * Base listener shared by the pay views.
 *
 */
public interface UniversalPayViewBaseListener {

    void onPayViewShown();

    void onPayViewHidden();

    /**
     * Reports a checked channel and whether it is dynamic.
     */
    void onPayMethodChecked(int channelId, boolean isDynamic);

}
