/*
 * Bridge function that only calls BaseFunction's int constructor, whose argument is ignored, and
 * adds nothing else.
 */
package com.zenvinia.sdk.sidebar.web.function.account;

import com.zenvinia.sdk.sidebar.web.function.BaseFunction;

public class CallbackUserAuthStateFunction extends BaseFunction {

    public CallbackUserAuthStateFunction() {
        super(0);
    }
}
