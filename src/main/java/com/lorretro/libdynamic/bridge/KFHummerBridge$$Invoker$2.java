/*
 * Gson TypeToken subclass capturing raw Map for the onTripShare parameters.
 */
package com.lorretro.libdynamic.bridge;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class KFHummerBridge$$Invoker$2 extends TypeToken<Map> {
      public KFHummerBridge$$Invoker$2() {
      }
    }
