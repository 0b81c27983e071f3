/*
 * Holds one static Gson instance built with default GsonBuilder settings; the type parameter is
 * bounded by BaseObject.
 */
package com.zenvinia.onecar.kit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvinia.sdk.push.http.BaseObject;

public class JsonKit<T extends BaseObject> {

    private static final Gson gson = new GsonBuilder().create();

}
