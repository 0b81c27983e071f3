/*
 * Constants that identify beacon deployments by UUID and by major value. The two UUID strings
 * differ only in letter case, so both parsed UUID fields compare equal.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import java.util.UUID;

public class BleUuids {

    public static final String UUIDSTR_OF_JING_TAI_KEJI_WANLI = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    public static final UUID UUID_OF_JING_TAI_KEJI_WANLI = UUID.fromString(UUIDSTR_OF_JING_TAI_KEJI_WANLI);

    public static final String UUIDSTR_OF_DAXING_AIRPORT = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    public static final UUID UUID_OF_DAXING_AIRPORT = UUID.fromString(UUIDSTR_OF_DAXING_AIRPORT);// 大兴机场


    // 北京南站
    public static final int MAJOR_OF_BEIJING_SOUTH_RAILWAY_STATION = 5003;
}
