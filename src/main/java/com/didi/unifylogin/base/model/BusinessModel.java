/*
 * Returns a new BusinessNetBiz on every call, so each caller gets its own RPC proxy.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.api.BusinessNetBiz;
import com.didi.unifylogin.base.net.BusinessNet;

public class BusinessModel implements ILoginBaseModel {
    public static BusinessNet getNet(Context context) {
        return new BusinessNetBiz(context);
    }
}
