/*
 * Serves recent-location queries from two stores. A listener registered with GPSFLPUnifier in init
 * keeps the last 20 valid locations in a memory queue, which getLocationHistory reads. clearCache
 * only unregisters that listener and leaves queued entries in place. The other queries read
 * LocationStorage's list, which is oldest first, filter or trim it, and return each entry passed
 * through DIDILocation.cloneFrom.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class DIDILocBusinessHelperImpl implements IDIDILocBusinessHelper {

    private final int capacity = 20;
    /**
     * ArrayBlockingQueue rejects offers when full, so the listener evicts the head before adding.
     * For example, the 21st location removes the oldest of the 20.
     */
    private Queue<DIDILocation> locations = new ArrayBlockingQueue<DIDILocation>(capacity);

    private LocationUpdateInternalListener listener = new LocationUpdateInternalListener() {
        @Override
        public final void onLocationUpdate(DIDILocation location, long sequenceId) {
            // Invalid locations are ignored, so the queue holds only locations that passed
            // Utils.isValidDidiLocation.
            if (Utils.isValidDidiLocation(location)) {
                if (locations.size() == capacity) {
                    locations.remove();
                }
                locations.offer(location);
            }
        }

        @Override
        public final void onLocationError(ErrInfo err, long sequenceId) {

        }
    };

    private static class SingletonHolder{
        static DIDILocBusinessHelperImpl instance = new DIDILocBusinessHelperImpl();
    }

    public static DIDILocBusinessHelperImpl getInstance() {

        return SingletonHolder.instance;
    }

    private DIDILocBusinessHelperImpl() {

    }

    @Override
    public final List<DIDILocation> getLocationCache(int expectCount) {

        List<DIDILocation> cache = new ArrayList<DIDILocation>();
        // The entries are filtered by age rather than counted, so fewer than expectCount may come
        // back. A null result from storage gives an empty list.
        List<DIDILocation> ret = LocationStorage.getInstance().getRecentLocations(expectCount);
        if (ret != null) {
            for (DIDILocation location : ret) {
                // For example, with now at 100000 and a localTime of 65000, the 35000 ms gap
                // exceeds 30000 and the entry is skipped.
                if ((System.currentTimeMillis() - location.getLocalTime()) > 30 * 1000) {  // 抛弃半分钟以前的缓存
                    continue;
                }
                cache.add(DIDILocation.cloneFrom(location));
            }
        }
        return cache;
    }

    @Override
    public final void init(Context context) {

        GPSFLPUnifier.getInstance().addListener(listener);
    }

    @Override
    public final void clearCache() {

        GPSFLPUnifier.getInstance().removeListener(listener);
    }

    @Override
    public final List<DIDILocation> getLocationHistory(int needCount) {

        DIDILocation[] src = new DIDILocation[0];
        // toArray copies the queue in FIFO order, so the newest locations sit at the end of dest.
        List<DIDILocation> dest = new ArrayList<DIDILocation>(Arrays.asList(locations.toArray(src)));
        if(dest.size() <= 0) {
            return dest;
        }

        int actualSize = dest.size();
        // realCount is the smaller of needCount and the queue size, and the newest realCount
        // entries are kept. With 20 entries and needCount 5, indices 15 to 19 remain. needCount
        // must be non-negative, or subList throws.
        int realCount = needCount < actualSize ? needCount : actualSize;
        dest = dest.subList(actualSize - realCount, actualSize);

        List<DIDILocation> ret = new ArrayList<DIDILocation>();
        for (DIDILocation location : dest) {
            ret.add(DIDILocation.cloneFrom(location));
        }

        return ret;
    }

    @Override
    public final List<LocDataDef.LocWifiInfo> getWifiList() {

        return WifiManagerWrapper.getInstance().getWifiList(true);
    }

    /**
     * The newest count locations LocationStorage recorded, oldest first.
     */
    @Override
    public final List<DIDILocation> getRecentLocations(int count) {
        List<DIDILocation> ret = new ArrayList<DIDILocation>();
        List<DIDILocation> recent = LocationStorage.getInstance().getRecentLocations(count);
        if (recent != null) {
            for (DIDILocation location : recent) {
                ret.add(DIDILocation.cloneFrom(location));
            }
        }
        return ret;
    }

    /**
     * The newest count recorded locations that came from satellites, oldest first.
     */
    @Override
    public final List<DIDILocation> getRecentGPSLocations(int count) {
        List<DIDILocation> gps = new ArrayList<DIDILocation>();
        // Integer.MAX_VALUE asks storage for everything, because filtering happens before trimming
        // to count.
        List<DIDILocation> recent = LocationStorage.getInstance().getRecentLocations(Integer.MAX_VALUE);
        if (recent != null) {
            for (DIDILocation location : recent) {
                String source = location.getSource();
                if (DIDILocation.SOURCE_GPS.equals(source) || DIDILocation.SOURCE_FLP_GPS.equals(source)) {
                    gps.add(DIDILocation.cloneFrom(location));
                }
            }
        }
        int size = gps.size();
        // The last count matches are kept; with 7 matches and count 3, this is subList(4, 7). The
        // result is copied into a new list instead of returning a view of gps.
        return new ArrayList<DIDILocation>(gps.subList(size - (count < size ? count : size), size));
    }

    /**
     * The newest count recorded locations that are valid and still effective, oldest first.
     */
    @Override
    public final List<DIDILocation> getRecentEffectiveLocations(int count) {
        List<DIDILocation> effective = new ArrayList<DIDILocation>();
        List<DIDILocation> recent = LocationStorage.getInstance().getRecentLocations(Integer.MAX_VALUE);
        if (recent != null) {
            for (DIDILocation location : recent) {
                if (Utils.isValidDidiLocation(location) && location.isEffective()) {
                    effective.add(DIDILocation.cloneFrom(location));
                }
            }
        }
        int size = effective.size();
        // Trims the same way as getRecentGPSLocations, after keeping only entries that are valid
        // and report isEffective.
        return new ArrayList<DIDILocation>(effective.subList(size - (count < size ? count : size), size));
    }

    /**
     * The newest recorded location in the given coordinate type, or null when there is none.
     */
    @Override
    public final DIDILocation getNewestGeneratedLoc(int coordinateType) {
        List<DIDILocation> recent = LocationStorage.getInstance().getRecentLocations(Integer.MAX_VALUE);
        if (recent != null) {
            // Scans from the end of the oldest-first list, so the first match is the newest
            // location; null entries are skipped.
            for (int i = recent.size() - 1; i >= 0; i--) {
                DIDILocation location = recent.get(i);
                if (location != null && location.getCoordinateType() == coordinateType) {
                    return DIDILocation.cloneFrom(location);
                }
            }
        }
        return null;
    }
}
