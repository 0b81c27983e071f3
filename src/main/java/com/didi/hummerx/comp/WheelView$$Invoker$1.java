/*
 * Captures List<String> so Gson can parse the wheel's item data.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class WheelView$$Invoker$1 extends TypeToken<List<String>> {
    public WheelView$$Invoker$1() {}
}
