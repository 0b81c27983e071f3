/*
 * Static conversion helpers between PoiSelectParam and AddressParam; every method here returns
 * null whatever its argument, so callers must handle a null result.
 */
package com.didi.map.google;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;

public class BizUtil {
    public static AddressParam convertToAddressParam(PoiSelectParam p0) { return null; }
    public static AddressParam getAddressFromPoiselectParam(PoiSelectParam p0) { return null; }
    public static Object getCommonType(PoiSelectParam p0) { return null; }
    public static Object getPoiselectFromAddressParam(AddressParam p0) { return null; }
    public static AddressParam toAddressParam(PoiSelectParam p0) { return null; }
}
