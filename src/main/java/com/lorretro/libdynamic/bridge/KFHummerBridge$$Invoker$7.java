/*
 * Gson TypeToken subclass capturing ICallback, used for the showPopup callback slot.
 */
package com.lorretro.libdynamic.bridge;

import com.didi.hummer.core.engine.base.ICallback;
import com.google.gson.reflect.TypeToken;

class KFHummerBridge$$Invoker$7 extends TypeToken<ICallback> {
      public KFHummerBridge$$Invoker$7() {
      }
    }
