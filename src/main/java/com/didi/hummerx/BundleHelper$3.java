/*
 * A Gson type token that lets the manifest JSON be parsed into a HashMap of string keys to string
 * values.
 */
package com.didi.hummerx;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class BundleHelper$3 extends TypeToken<HashMap<String, String>> {
    public BundleHelper$3() {
    }
}
