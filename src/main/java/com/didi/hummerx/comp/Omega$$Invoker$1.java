/*
 * Captures Map<String, Object> so Gson can parse trackEvent attributes.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class Omega$$Invoker$1 extends TypeToken<Map<String, Object>> {
    public Omega$$Invoker$1() {}
}
