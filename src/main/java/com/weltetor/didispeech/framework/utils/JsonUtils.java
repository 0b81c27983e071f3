// JSON helper of the speech SDK.
package com.weltetor.didispeech.framework.utils;

import java.util.Map;
import org.json.JSONObject;

public final class JsonUtils {
  private JsonUtils() {}

  /** The map's entries as a JSON object (nested maps and collections as JSON too). */
  public static JSONObject paseHashMap(Map<?, ?> map) {
    JSONObject json = new JSONObject();
    if (map == null) {
      return json;
    }
    for (Map.Entry<?, ?> e : map.entrySet()) {
      try {
        json.put(String.valueOf(e.getKey()), JSONObject.wrap(e.getValue()));
      } catch (org.json.JSONException ignore) {
      }
    }
    return json;
  }
}
