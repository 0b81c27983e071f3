/*
 * Captures HMXKopHttpClient.Request so Gson can parse the download request type.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class KopHttpClient$$Invoker$2 extends TypeToken<HMXKopHttpClient.Request> {
    public KopHttpClient$$Invoker$2() {}
}
