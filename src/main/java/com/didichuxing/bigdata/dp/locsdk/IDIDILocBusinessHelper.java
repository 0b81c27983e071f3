/*
 * Read-side contract set up with a Context that returns stored location history, a clearable
 * cache, scanned Wi-Fi entries, and recent locations as all, GPS or effective, each taking a
 * count. It also returns the newest generated location in a requested coordinate type.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

/**
 * 对外接口定义
 */
public interface IDIDILocBusinessHelper {
    void init(Context context);

    List<DIDILocation> getLocationHistory(int count);

    List<DIDILocation> getLocationCache(int count);

    void clearCache();

    List<LocDataDef.LocWifiInfo> getWifiList();

    List<DIDILocation> getRecentLocations(int count);

    List<DIDILocation> getRecentGPSLocations(int count);

    List<DIDILocation> getRecentEffectiveLocations(int count);

    DIDILocation getNewestGeneratedLoc(int coordinateType);

}
