/*
 * A singleton created when the class loads that holds one handler name, its hybrid-bridge callback
 * and a data string, where each register or setData call overwrites the values stored before.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import com.didi.onehybrid.jsbridge.CallbackFunction;

public class SeamIdentifyH5tModel {
    private String handlerName;
    private CallbackFunction callback;
    private String data;

    public final void setData(String data) {
        this.data = data;
    }

    private SeamIdentifyH5tModel() {
    }

    private static SeamIdentifyH5tModel instance = new SeamIdentifyH5tModel();

    public static SeamIdentifyH5tModel getInstance() {
        return instance;
    }

    public final void register(String handlerName, CallbackFunction callback) {
        this.handlerName = handlerName;
        this.callback = callback;
    }

}
