/*
 * Carries location details as a nested object. @Keep stops code shrinking from removing or
 * renaming these classes and their fields.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import androidx.annotation.Keep;

@Keep
public class ModifyStartExternInfo {

    @Keep
    public static class LocInfo {
        public String loc_provider; // 定位提供方
        public double lat; // 纬度
        public double lng; // 经度
        public float  loc_accuracy; // 	精准度
        public long loc_timestamp; // 	定位时间戳
    }
    public LocInfo loc_info;

}
