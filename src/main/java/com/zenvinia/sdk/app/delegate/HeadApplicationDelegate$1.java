/*
 * Gives the dependency layer the constant names in Constant.NAMES, returning that same shared
 * array on every call.
 */
package com.zenvinia.sdk.app.delegate;

import com.didi.sdk.dependency.ConstantListener;
import com.zenvinia.sdk.Constant;

class HeadApplicationDelegate$1 implements ConstantListener {
    @Override
    public final String[] getConstantNames() {
        return Constant.NAMES;
    }

    public HeadApplicationDelegate$1() {
    }
}
