/*
 * Captures the generic type ArrayList<JsonObject> so Gson can read it.
 */
package com.sdk.poibase.store;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class JsonUtil$2 extends TypeToken<ArrayList<JsonObject>> {
}
