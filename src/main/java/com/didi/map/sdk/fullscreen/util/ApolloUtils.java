package com.didi.map.sdk.fullscreen.util;

import android.content.Context;

public class ApolloUtils {
    public static Object isSpecialPhoneModel(Context p0) { return null; }
}
