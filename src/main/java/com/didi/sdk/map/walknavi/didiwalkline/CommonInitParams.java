/*
 * Mutable holder of app and map-vendor settings passed at initialization; appName and appVersion
 * start as empty strings, while the other fields stay null or zero until set.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.MapVendor;

public class CommonInitParams {

    /**
     * app name
     */
    public String appName = "";

    /**
     * app版本
     */
    public String appVersion = "";

    /**
     * 地图服务商
     */
    public MapVendor vendor;

    public MapVendor mapVendor;

    public String phoneNum;

    public int productId;

    public String token;

}
