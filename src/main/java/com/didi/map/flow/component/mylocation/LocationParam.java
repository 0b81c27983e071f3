/*
 * Carries the Android context and map from which MyLocation and its marker are built.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;

import com.didi.common.map.Map;

public class LocationParam {
    public Context context;
    public Map map;
}
