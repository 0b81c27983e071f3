/*
 * Captures Map<String, Object> so Gson can parse trackError attributes.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class Omega$$Invoker$2 extends TypeToken<Map<String, Object>> {
    public Omega$$Invoker$2() {}
}
