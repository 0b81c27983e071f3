/*
 * Gson type token whose getType() yields Object, used by Apollo$$Invoker.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class Apollo$$Invoker$1 extends TypeToken<Object> {
    public Apollo$$Invoker$1() {
    }
}
