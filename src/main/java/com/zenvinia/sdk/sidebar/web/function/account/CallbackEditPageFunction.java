/*
 * Bridge function that only calls BaseFunction's int constructor, whose argument is ignored, and
 * adds no behaviour.
 */
package com.zenvinia.sdk.sidebar.web.function.account;

import com.zenvinia.sdk.sidebar.web.function.BaseFunction;

/**
 *编辑页返回
 */
public class CallbackEditPageFunction extends BaseFunction {

    public CallbackEditPageFunction() {
        super(0);
    }
}
