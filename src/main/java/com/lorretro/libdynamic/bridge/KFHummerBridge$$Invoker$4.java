/*
 * Gson TypeToken subclass capturing RequestOptions, so getType() gives the requestNetwork options
 * type.
 */
package com.lorretro.libdynamic.bridge;

import com.google.gson.reflect.TypeToken;
import com.lorretro.libdynamic.model.RequestOptions;

class KFHummerBridge$$Invoker$4 extends TypeToken<RequestOptions> {
      public KFHummerBridge$$Invoker$4() {
      }
    }
