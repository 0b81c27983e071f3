/*
 * Gson type token for List<Object>, used by Banner$$Invoker's setData case.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class Banner$$Invoker$1 extends TypeToken<List<Object>> {
    public Banner$$Invoker$1() {
    }
}
