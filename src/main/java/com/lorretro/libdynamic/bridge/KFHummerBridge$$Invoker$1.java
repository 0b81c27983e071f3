/*
 * Gson TypeToken subclass that captures ICallback, so getType() yields that type for
 * onOpenAddressBook.
 */
package com.lorretro.libdynamic.bridge;

import com.didi.hummer.core.engine.base.ICallback;
import com.google.gson.reflect.TypeToken;

class KFHummerBridge$$Invoker$1 extends TypeToken<ICallback> {
      public KFHummerBridge$$Invoker$1() {
      }
    }
