/*
 * Lets a web page ask to be told about back presses: setBackPressListener stores the page's
 * callback when the flag is true and clears it when false.
 */
package com.zenvinia.sdk.fusionbridge.module;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

public class WebTitleModule extends BaseHybridModule {
    private static final String TAG = "WebTitleModule";

    private CallbackFunction callbackFunction;

    public WebTitleModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    @JsInterface(a = "setBackPressListener")
    public void interceptBackKey(boolean isNeedListener, CallbackFunction callbackFunction) {
        if (isNeedListener) {
            this.callbackFunction = callbackFunction;
        } else {
            this.callbackFunction = null;
        }
    }

    /**
     * null means the page has not registered, or has turned off, back-press listening.
     */
    public CallbackFunction getCallbackFunction() {
        return this.callbackFunction;
    }

}
