/*
 * Listener whose state-change callback is empty, so any state change is ignored.
 */
package com.zenvinia.sdk.webview;

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

class WebActivity$5 implements OnToggleStateChangeListener {
    @Override
    public void onStateChanged() {
    }
}
