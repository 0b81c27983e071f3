package com.didi.sdk.data;

import android.content.Context;

public interface LocationDataGenerator2 {
    /** The map type the location and map SDKs run with. */
    String getMapType(Context context);
}
