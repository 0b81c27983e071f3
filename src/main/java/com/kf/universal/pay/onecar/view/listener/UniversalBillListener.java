/*
 * Callbacks for a bill chosen as a URL string, or for dismissal.
 */
package com.kf.universal.pay.onecar.view.listener;

public interface UniversalBillListener {
    void onBillSelected(String url);

    void onBillDismissed();
}
