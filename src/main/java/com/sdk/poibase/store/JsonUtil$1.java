/*
 * Captures the generic type ArrayList<JsonPrimitive> so Gson can read it.
 */
package com.sdk.poibase.store;

import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class JsonUtil$1 extends TypeToken<ArrayList<JsonPrimitive>> {
}
