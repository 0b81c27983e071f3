package com.didi.drouter.store;

import android.content.Context;

/** Creates the implementation object of one registered service (see RouterMeta.d). */
public interface IRouterProxy {
    Object newInstance(Context context);
}
