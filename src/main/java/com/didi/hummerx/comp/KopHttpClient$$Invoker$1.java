/*
 * Captures HMXKopHttpClient.Request so Gson can parse the post request type.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class KopHttpClient$$Invoker$1 extends TypeToken<HMXKopHttpClient.Request> {
    public KopHttpClient$$Invoker$1() {}
}
