/*
 * Bundles what the departure component takes from its host: the context, the map, a callback, the
 * map type names, a business id and the passenger flag.
 */
package com.didi.sdk.map.mapbusiness.departure.extra;

import android.content.Context;

import com.didi.common.map.Map;

import java.io.Serializable;

public class DepartureParam implements Serializable{
    public Context context;
    public Map map;
    public ISupportCallback listener;
    public String mapType;
    public String mapSdkType;
    public int bizId ;
    /**
     * 表示乘客端、司机端
     */
    public boolean isPassenger = true;

    /**
     * HpDepartureMarker.create makes no pin when this or the map is null.
     */
    public Context getContext() {
        return context;
    }

    public Map getMap() {
        return map;
    }
}
