/*
 * Holds the map, vendor, context and feature switches that a selector reads directly through
 * public fields. cityId goes into each address commit.
 */
package com.didi.map.poiconfirm;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.sdk.poibase.AddressGetUserInfoCallback;

public class PoiConfirmSelectorConfig {

    public Context context;
    public MapVendor mapVendor;
    public Map map;
    public String appKey;
    public int bizType;
    public boolean enableRecommend;
    public boolean enableFence;
    public boolean enableAdsorb;
    public AddressGetUserInfoCallback userInfoCallback;
    public String locale;
    public int cityId;
    public static final class Builder {

    }
}
