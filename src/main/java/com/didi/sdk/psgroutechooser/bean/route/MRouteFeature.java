package com.didi.sdk.psgroutechooser.bean.route;

import java.io.Serializable;
import java.util.ArrayList;

/** Facts of a route shown on its tab: tolls (yuan), traffic lights, and toll gates. */
public class MRouteFeature implements Serializable {
    public long motorwayCharge;
    public long trafficLightNum;
    public ArrayList<MTollGateInfo> tollGateInfos;
}
