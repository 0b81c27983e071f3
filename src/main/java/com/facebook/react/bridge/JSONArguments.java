// Stands in for React Native's JSONArguments (the app's RN fork): org.json values to bridge maps/arrays.
package com.facebook.react.bridge;

import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArguments {
  public static WritableMap fromJSONObject(JSONObject obj) throws JSONException {
    WritableMap map = Arguments.createMap();
    Iterator<String> keys = obj.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object v = obj.get(key);
      if (v instanceof JSONObject) {
        map.putMap(key, fromJSONObject((JSONObject) v));
      } else if (v instanceof JSONArray) {
        map.putArray(key, fromJSONArray((JSONArray) v));
      } else if (v instanceof String) {
        map.putString(key, (String) v);
      } else if (v instanceof Integer) {
        map.putInt(key, (Integer) v);
      } else if (v instanceof Number) {
        map.putDouble(key, ((Number) v).doubleValue());
      } else if (v instanceof Boolean) {
        map.putBoolean(key, (Boolean) v);
      } else if (v == null || v == JSONObject.NULL) {
        map.putNull(key);
      } else {
        throw new JSONException("Unexpected value in JSON object: " + v);
      }
    }
    return map;
  }

  public static WritableArray fromJSONArray(JSONArray arr) throws JSONException {
    WritableArray out = Arguments.createArray();
    for (int i = 0; i < arr.length(); i++) {
      Object v = arr.get(i);
      if (v instanceof JSONObject) {
        out.pushMap(fromJSONObject((JSONObject) v));
      } else if (v instanceof JSONArray) {
        out.pushArray(fromJSONArray((JSONArray) v));
      } else if (v instanceof String) {
        out.pushString((String) v);
      } else if (v instanceof Integer) {
        out.pushInt((Integer) v);
      } else if (v instanceof Number) {
        out.pushDouble(((Number) v).doubleValue());
      } else if (v instanceof Boolean) {
        out.pushBoolean((Boolean) v);
      } else if (v == null || v == JSONObject.NULL) {
        out.pushNull();
      } else {
        throw new JSONException("Unexpected value in JSON array: " + v);
      }
    }
    return out;
  }
}
