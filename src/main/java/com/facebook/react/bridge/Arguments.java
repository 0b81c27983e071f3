// Stands in for React Native's Arguments helper (the app's RN fork): builds bridge maps and arrays and
// converts between them and Android Bundles / Java collections.
package com.facebook.react.bridge;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }

  public static WritableArray createArray() {
    return new WritableNativeArray();
  }

  /** Puts one Java value (boxed primitive, String, Map, List, array, Bundle, bridge value) in a map. */
  private static void put(WritableMap map, String key, Object value) {
    if (value == null) {
      map.putNull(key);
    } else if (value instanceof Boolean) {
      map.putBoolean(key, (Boolean) value);
    } else if (value instanceof Number) {
      map.putDouble(key, ((Number) value).doubleValue());
    } else if (value instanceof CharSequence || value instanceof Character) {
      map.putString(key, value.toString());
    } else if (value instanceof ReadableMap) {
      map.putMap(key, (ReadableMap) value);
    } else if (value instanceof ReadableArray) {
      map.putArray(key, (ReadableArray) value);
    } else if (value instanceof Bundle) {
      map.putMap(key, fromBundle((Bundle) value));
    } else if (value instanceof Map) {
      map.putMap(key, makeNativeMap(castMap(value)));
    } else if (value instanceof Iterable || value.getClass().isArray()) {
      map.putArray(key, makeNativeArray(value));
    } else {
      map.putString(key, value.toString());
    }
  }

  private static void push(WritableArray array, Object value) {
    if (value == null) {
      array.pushNull();
    } else if (value instanceof Boolean) {
      array.pushBoolean((Boolean) value);
    } else if (value instanceof Number) {
      array.pushDouble(((Number) value).doubleValue());
    } else if (value instanceof CharSequence || value instanceof Character) {
      array.pushString(value.toString());
    } else if (value instanceof ReadableMap) {
      array.pushMap((ReadableMap) value);
    } else if (value instanceof ReadableArray) {
      array.pushArray((ReadableArray) value);
    } else if (value instanceof Bundle) {
      array.pushMap(fromBundle((Bundle) value));
    } else if (value instanceof Map) {
      array.pushMap(makeNativeMap(castMap(value)));
    } else if (value instanceof Iterable || value.getClass().isArray()) {
      array.pushArray(makeNativeArray(value));
    } else {
      array.pushString(value.toString());
    }
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> castMap(Object value) {
    return (Map<String, Object>) value;
  }

  public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
    WritableNativeMap out = new WritableNativeMap();
    if (map != null) {
      for (Map.Entry<String, Object> e : map.entrySet()) {
        put(out, e.getKey(), e.getValue());
      }
    }
    return out;
  }

  /** From a List/Iterable or a Java array. */
  public static WritableNativeArray makeNativeArray(Object objects) {
    WritableNativeArray out = new WritableNativeArray();
    if (objects == null) {
      return out;
    }
    if (objects.getClass().isArray()) {
      int n = java.lang.reflect.Array.getLength(objects);
      for (int i = 0; i < n; i++) {
        push(out, java.lang.reflect.Array.get(objects, i));
      }
    } else {
      for (Object o : (Iterable<?>) objects) {
        push(out, o);
      }
    }
    return out;
  }

  public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = createMap();
    if (bundle == null) {
      return map;
    }
    for (String key : bundle.keySet()) {
      put(map, key, bundle.get(key));
    }
    return map;
  }

  /** Nested maps become Bundles, arrays become ArrayLists of Bundles/values. */
  public static Bundle toBundle(ReadableMap readableMap) {
    if (readableMap == null) {
      return null;
    }
    Bundle bundle = new Bundle();
    ReadableMapKeySetIterator it = readableMap.keySetIterator();
    while (it.hasNextKey()) {
      String key = it.nextKey();
      switch (readableMap.getType(key)) {
        case Null:
          bundle.putString(key, null);
          break;
        case Boolean:
          bundle.putBoolean(key, readableMap.getBoolean(key));
          break;
        case Number:
          bundle.putDouble(key, readableMap.getDouble(key));
          break;
        case String:
          bundle.putString(key, readableMap.getString(key));
          break;
        case Map:
          bundle.putBundle(key, toBundle(readableMap.getMap(key)));
          break;
        case Array:
          bundle.putSerializable(key, toList(readableMap.getArray(key)));
          break;
      }
    }
    return bundle;
  }

  private static ArrayList<Object> toList(ReadableArray array) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < array.size(); i++) {
      switch (array.getType(i)) {
        case Map:
          list.add(toBundle(array.getMap(i)));
          break;
        case Array:
          list.add(toList(array.getArray(i)));
          break;
        case Null:
          list.add(null);
          break;
        case Boolean:
          list.add(array.getBoolean(i));
          break;
        case Number:
          list.add(array.getDouble(i));
          break;
        default:
          list.add(array.getString(i));
      }
    }
    return list;
  }
}
