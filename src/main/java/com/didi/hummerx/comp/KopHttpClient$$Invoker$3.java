/*
 * Captures HMXKopHttpClient.Request so Gson can parse the upload request type.
 */
package com.didi.hummerx.comp;

import com.google.gson.reflect.TypeToken;

class KopHttpClient$$Invoker$3 extends TypeToken<HMXKopHttpClient.Request> {
    public KopHttpClient$$Invoker$3() {}
}
