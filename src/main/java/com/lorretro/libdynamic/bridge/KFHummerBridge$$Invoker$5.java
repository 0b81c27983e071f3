/*
 * Gson TypeToken subclass capturing NAPICallback, used for the requestNetwork callback slot.
 */
package com.lorretro.libdynamic.bridge;

import com.didi.hummer.core.engine.napi.NAPICallback;
import com.google.gson.reflect.TypeToken;

class KFHummerBridge$$Invoker$5 extends TypeToken<NAPICallback> {
      public KFHummerBridge$$Invoker$5() {
      }
    }
