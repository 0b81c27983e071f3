/*
 * Keeps short histories of recent location inputs so that a network location request can attach
 * them: this SDK's own network location results, GPS fixes, OS network-provider fixes, and cell
 * identities, plus a throttled list of orientation angles. Each list has its own read-write lock.
 * Update methods push the newest entry to the front and trim the tail to a cap computed in the
 * constructor from ApolloProxy parameters. Getters copy up to a per-request count of leading
 * entries and add each entry's age. After init, the lists are either loaded from and saved to
 * PoiStoreWrapper storage on app backgrounding, or the stored copies are erased, depending on
 * save_to_local.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.coordinate.transformation.GCJ02Transform;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocCacheManager {

    /**
     * When true, dolog also writes each message through SystemUtils.log at priority 4, in addition
     * to the forced LogHelper log.
     */
    public static boolean isDebugReqDDNLP;

    public final ReentrantReadWriteLock ddnlpLock = new ReentrantReadWriteLock();
    /**
     * Newest-first history of pre_didi_nlp_t entries, guarded by ddnlpLock; the constructor
     * replaces the default cap of 5.
     */
    public final LinkedList ddnlpList = new LinkedList();
    public int ddnlpMax = 5;

    public final ReentrantReadWriteLock gpsLock = new ReentrantReadWriteLock();
    public final LinkedList gpsList = new LinkedList();
    public int gpsMax = 5;

    public final ReentrantReadWriteLock sysNlpLock = new ReentrantReadWriteLock();
    public final LinkedList sysNlpList = new LinkedList();
    public int sysNlpMax = 5;

    public final ReentrantReadWriteLock cellLock = new ReentrantReadWriteLock();
    /**
     * Holds Cgi objects newest first, like the LinkedLists, but is an ArrayList; index 0 is the
     * entry updateOSCgi compares against.
     */
    public final ArrayList cellList = new ArrayList();
    public int cellMax = 5;

    /**
     * Only read back through getReqNlpLocHistoryCnt; no list here is sized by it.
     */
    public int locHistoryCount = 20;

    /**
     * Unlike the other histories this one is oldest first: samples are appended at the tail and
     * evicted from the head.
     */
    public final LinkedList orientationList = new LinkedList();
    public final ReentrantReadWriteLock orientationLock = new ReentrantReadWriteLock();
    /**
     * Wall-clock milliseconds of the last accepted orientation sample, used by addOrientationX to
     * throttle; written only under orientationLock's write lock.
     */
    public long lastOrientationTime = 0;

    public Context appContext;
    /**
     * Set by the first init call so that later calls return before registering a second listener
     * or scheduling another load.
     */
    public volatile boolean initialized;
    /**
     * Seeded from the monitor at construction so the state listener can ignore callbacks that
     * repeat the current state.
     */
    public volatile AppStateMonitor.AppState appState = AppStateMonitor.getInstance().getAppState();

    /**
     * The nested class is initialised on the first getInstance call, and JVM class initialisation
     * runs the constructor once for INSTANCE.
     */
    public static class Holder{
        public static final LocCacheManager INSTANCE = new LocCacheManager();
    }   

    public static LocCacheManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Read once in the constructor; the caps and the per-request counts used by the getters all
     * come from this object.
     */
    @NonNull
    public final ApolloProxy.LocsdkCacheLocParams cacheParams;

    /**
     * One list serves both request kinds, so each cap is the larger of the two counts and each
     * getter later takes its own count. Example: union count 3 and v3 count 5 give ddnlpMax 5; a
     * v3 request receives up to 5 entries and a union request up to 3.
     */
    public LocCacheManager() {
        this.cacheParams = ApolloProxy.getLocsdkCacheLocParams();
        this.ddnlpMax = Math.max(cacheParams.req_union_nlp_pre_nlp_count, cacheParams.req_nlp_pre_nlp_count);
        this.gpsMax = Math.max(cacheParams.req_union_nlp_pre_gps_count, cacheParams.req_nlp_pre_gps_count);
        this.sysNlpMax = Math.max(cacheParams.req_union_nlp_pre_sys_nlp_count, cacheParams.req_nlp_pre_sys_nlp_count);
        this.cellMax = Math.max(cacheParams.req_union_nlp_cell_precells_count, cacheParams.req_nlp_cell_precells_count);
        this.locHistoryCount = cacheParams.req_union_nlp_loc_history;
    }

    /**
     * Must run before persistence can work, since load, save and delete all build the store from
     * appContext.
     */
    public void init(@NonNull Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        appContext = context.getApplicationContext();
        if (cacheParams.save_to_local) {
            // Runs on the worker thread when called from the main thread, so reading storage does
            // not block the UI.
            runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromLocal();
                }
            });
            // Registered only when persistence is on; saving happens on app-state changes rather
            // than on every update.
            AppStateMonitor.getInstance().addOnAppStateChangedListener(new AppStateMonitor.OnAppStateChangedListener() {
                @Override
                public void onAppStateChanged(AppStateMonitor.AppState state) {
                    if (appState == state) {
                        return;
                    }
                    appState = state;
                    // Only a transition into BACKGROUND triggers a save; other new states just
                    // update appState.
                    if (appState == AppStateMonitor.AppState.BACKGROUND) {
                        runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                saveDataToLocal();
                            }
                        });
                    }
                }
            });
        } else {
            // With persistence off, lists stored by an earlier run are overwritten so they cannot
            // be loaded later.
            runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    deleteAllLocalData();
                }
            });
        }
    }

    // Moves the task off the main thread; runs it inline when already on another thread.
    public static void runOnWorkThread(@NonNull Runnable task) {
        final boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            // If the shared worker thread has stopped, each task gets its own new Thread instead.
            if (ThreadDispatcher.getWorkThread().isAlive()) {
                ThreadDispatcher.getWorkThread().post(task);
            } else {
                new Thread(task).start();
            }
        } else {
            task.run();
        }
    }

    /**
     * Ignores responses with a non-zero ret_code or no locations, and does nothing when the cap is
     * zero or negative. It keeps the location with the highest confidence; because the comparison
     * is strict, ties keep the earlier one. Example: confidences 0.6, 0.9, 0.9 select the second
     * entry.
     */
    public void updateDDNLPLocation(@NonNull LocationServiceResponse res, long elapseTimeMs) {
        if (this.ddnlpMax <= 0) {
            return;
        }
        if (res == null || res.ret_code != 0 || res.locations == null || res.locations.size() <= 0) {
            return;
        }
        location_info_t finalLoc = res.locations.get(0);
        for (location_info_t loc : res.locations) {
            if (loc.confidence > finalLoc.confidence) {
                finalLoc = loc;
            }
        }
        // The wall-clock timestamp is stored so that getReqNlpPreDDNLPList can later compute the
        // entry's age.
        pre_didi_nlp_t tmp = new pre_didi_nlp_t(finalLoc.lon_gcj, finalLoc.lat_gcj, finalLoc.accuracy, finalLoc.confidence, elapseTimeMs, res.getCoordinateType(), finalLoc.re_type, System.currentTimeMillis());
        Lock lock = ddnlpLock.writeLock();
        try {
            lock.lock();
            int size = ddnlpList.size();
            // Evicting the oldest tail entry before inserting keeps the size at the cap. Example:
            // with cap 5 and five entries, index 4 is removed and the new entry goes to index 0,
            // leaving five.
            if (size >= ddnlpMax) {
                ddnlpList.remove(size - 1);
            }
            ddnlpList.add(0, tmp);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Only fixes that Utils.isGpsLocation accepts are recorded; any other location is silently
     * ignored.
     */
    public void updateCurrentLocation(@NonNull DIDILocation loc) {
        if (this.gpsMax <= 0) {
            return;
        }
        if (Utils.isGpsLocation(loc)) {
            pre_gps_t tmp = new pre_gps_t();
            tmp.ts = System.currentTimeMillis();
            tmp.lon = loc.getLongitude();
            tmp.lat = loc.getLatitude();
            tmp.acy = loc.getAccuracy();
            tmp.dir = loc.getBearing();
            tmp.spd = loc.getSpeed();
            // The satellite count comes from the location's extras bundle under this key.
            tmp.sat_num = loc.getExtra().getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM");
            Lock lock = gpsLock.writeLock();
            try {
                lock.lock();
                int size = gpsList.size();
                if (size >= gpsMax) {
                    gpsList.remove(size - 1);
                }
                gpsList.add(0, tmp);
            } finally {
                lock.unlock();
            }
        }
    }

    public void updateOSNLPLocation(@NonNull Location osLoc) {
        if (this.sysNlpMax <= 0) {
            return;
        }
        sys_nlp_t tmp = new sys_nlp_t();
        // The OS fix is converted with GCJ02Transform.transform, and the result's first two
        // elements are used as longitude and latitude, so this history holds GCJ-02 coordinates
        // like the other sources.
        double[] dArr = GCJ02Transform.transform(osLoc.getLongitude(), osLoc.getLatitude(), osLoc.getAltitude());
        tmp.lon = dArr[0];
        tmp.lat = dArr[1];
        tmp.spd = osLoc.getSpeed();
        tmp.dir = osLoc.getBearing();
        tmp.ts = System.currentTimeMillis();
        tmp.acy = osLoc.getAccuracy();
        Lock lock = this.sysNlpLock.writeLock();
        try {
            lock.lock();
            int size = this.sysNlpList.size();
            if (size >= this.sysNlpMax) {
                this.sysNlpList.remove(size - 1);
            }
            this.sysNlpList.add(0, tmp);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Only a consecutive repeat is suppressed: the new cell is compared with the newest entry
     * alone. Example: seeing cells A, B, A in turn yields [A, B, A].
     */
    public void updateOSCgi(@NonNull Cgi cgi) {
        if (this.cellMax <= 0) {
            return;
        }
        Lock lock = this.cellLock.writeLock();
        try {
            lock.lock();
            int size = this.cellList.size();
            // The size check short-circuits first, so get(0) is never called on an empty list.
            if (size <= 0 || !((Cgi) this.cellList.get(0)).isSame(cgi)) {
                if (size >= this.cellMax) {
                    this.cellList.remove(size - 1);
                }
                this.cellList.add(0, cgi);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * An orientation_count of 0 disables collection. Samples arriving less than
     * orientation_interval milliseconds after the last accepted one are dropped. Example: with
     * interval 1000 and the last sample at 5000, a sample at 5600 is dropped and one at 6000 is
     * kept.
     */
    public void addOrientationX(float angle) {
        if (this.cacheParams.orientation_count == 0) {
            return;
        }
        Lock lock = this.orientationLock.writeLock();
        try {
            lock.lock();
            long cur = System.currentTimeMillis();
            // Returning here still releases the write lock through the finally block.
            if (cur - this.lastOrientationTime < this.cacheParams.orientation_interval) {
                return;
            }
            this.lastOrientationTime = cur;
            this.orientationList.add(Float.valueOf(angle));
            // Trimming from the head keeps the latest orientation_count samples in arrival order.
            if (this.orientationList.size() > this.cacheParams.orientation_count) {
                this.orientationList.remove(0);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a copy taken under the read lock, so later additions do not change the caller's
     * list; when collection is disabled, returns an empty list without locking.
     */
    public map_orientation getMapOrientation() {
        if (this.cacheParams.orientation_count == 0) {
            return new map_orientation(this.cacheParams.orientation_interval, this.cacheParams.orientation_count, this.lastOrientationTime, new LinkedList());
        }
        Lock lock = this.orientationLock.readLock();
        try {
            lock.lock();
            LinkedList<Float> tmpList = new LinkedList<>(this.orientationList);
            return new map_orientation(this.cacheParams.orientation_interval, this.cacheParams.orientation_count, this.lastOrientationTime, tmpList);
        } finally {
            lock.unlock();
        }
    }

    public int getReqNlpLocHistoryCnt() {
        return this.locHistoryCount;
    }

    /**
     * These getters report the caps, which are the larger of the two request counts, not the count
     * a particular request kind receives.
     */
    public int getReqNlpPreDdnlpCnt() {
        return this.ddnlpMax;
    }

    public int getReqNlpPreSysNlpCnt() {
        return this.sysNlpMax;
    }

    public int getReqNlpPreGpsCnt() {
        return this.gpsMax;
    }

    /**
     * Takes min(request-kind count, cached size) entries from the front, so the newest come first.
     * Each entry is copied into a new object, leaving cached entries untouched. dt is the age in
     * whole seconds, truncated by integer division. Example: an entry recorded 4500 ms ago gets dt
     * 4.
     */
    public List<pre_didi_nlp_t> getReqNlpPreDDNLPList(boolean isNLPV3) {
        Lock lock = this.ddnlpLock.readLock();
        try {
            lock.lock();
            int reqCount = isNLPV3 ? this.cacheParams.req_nlp_pre_nlp_count : cacheParams.req_union_nlp_pre_nlp_count;
            int count = Math.min(reqCount, this.ddnlpList.size());
            LinkedList<pre_didi_nlp_t> ret = new LinkedList<>();
            if (count <= 0) {
                return ret;
            }
            for (int i = 0; i < count; i++) {
                pre_didi_nlp_t tmp = (pre_didi_nlp_t) this.ddnlpList.get(i);
                pre_didi_nlp_t dst = new pre_didi_nlp_t(tmp.lon, tmp.lat, tmp.acy, tmp.conf, tmp.elapse_time, tmp.type, tmp.re_type,tmp.ts);
                dst.dt = (System.currentTimeMillis() - tmp.ts) / 1000;
                ret.add(dst);
            }
            return ret;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same selection as the network-location getter; the copy carries the age in dt, and ts is not
     * copied.
     */
    public List<pre_gps_t> getReqNlpPreGpsList(boolean isNLPV3) {
        Lock lock = this.gpsLock.readLock();
        try {
            lock.lock();
            int reqCount = isNLPV3 ? this.cacheParams.req_nlp_pre_gps_count : this.cacheParams.req_union_nlp_pre_gps_count;
            int count = Math.min(reqCount, this.gpsList.size());
            LinkedList<pre_gps_t> ret = new LinkedList<>();
            if (count <= 0) {
                return ret;
            }
            for (int i = 0; i < count; i++) {
                pre_gps_t tmp = (pre_gps_t) this.gpsList.get(i);
                pre_gps_t dst = new pre_gps_t();
                dst.dt = (System.currentTimeMillis() - tmp.ts) / 1000;
                dst.lon = tmp.lon;
                dst.lat = tmp.lat;
                dst.acy = tmp.acy;
                dst.dir = tmp.dir;
                dst.spd = tmp.spd;
                dst.sat_num = tmp.sat_num;
                ret.add(dst);
            }
            return ret;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlike the GPS copy, this copy keeps the original ts alongside the computed age in dt.
     */
    public List<sys_nlp_t> getReqNlpPreSysNlpList(boolean isNLPV3) {
        Lock lock = this.sysNlpLock.readLock();
        try {
            lock.lock();
            int reqCount = isNLPV3 ? this.cacheParams.req_nlp_pre_sys_nlp_count : this.cacheParams.req_union_nlp_pre_sys_nlp_count;
            int count = Math.min(reqCount, this.sysNlpList.size());
            LinkedList<sys_nlp_t> ret = new LinkedList<>();
            if (count <= 0) {
                return ret;
            }
            for (int i = 0; i < count; i++) {
                sys_nlp_t tmp = (sys_nlp_t) this.sysNlpList.get(i);
                sys_nlp_t dst = new sys_nlp_t();
                long dt = (System.currentTimeMillis() - tmp.ts) / 1000;
                dst.lon = tmp.lon;
                dst.lat = tmp.lat;
                dst.spd = tmp.spd;
                dst.dir = tmp.dir;
                dst.ts = tmp.ts;
                dst.acy = tmp.acy;
                dst.dt = dt;
                ret.add(dst);
            }
            return ret;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The age subtracts detectedTs from the current time in seconds, so detectedTs is treated as
     * epoch seconds. mcc and mnc_sid are parsed with Long.parseLong; a non-numeric value throws
     * NumberFormatException out of this method, and the read lock is still released.
     */
    public List<pre_cells_t> getReqNlpPreCellList(boolean isNLPV3) {
        Lock lock = this.cellLock.readLock();
        try {
            lock.lock();
            int reqCount = isNLPV3 ? this.cacheParams.req_nlp_cell_precells_count : this.cacheParams.req_union_nlp_cell_precells_count;
            int count = Math.min(reqCount, this.cellList.size());
            LinkedList<pre_cells_t> ret = new LinkedList<>();
            if (count <= 0) {
                return ret;
            }
            for (int i = 0; i < count; i++) {
                Cgi tmp = (Cgi) this.cellList.get(i);
                pre_cells_t dst = new pre_cells_t();
                long dt = System.currentTimeMillis() / 1000 - tmp.detectedTs;
                dst.mcc = Long.parseLong(tmp.mcc);
                dst.mnc_sid = Long.parseLong(tmp.mnc_sid);
                dst.lac_nid = tmp.lac_nid;
                dst.cellid_bsid = tmp.cid_bid;
                dst.type = tmp.type;
                dst.dt = dt;
                dst.rssi = tmp.sig;
                dst.earfcn = tmp.earfcn;
                dst.rsrp = tmp.rsrp;
                dst.rsrq = tmp.rsrq;
                dst.pci = tmp.pci;
                dst.timeDiff = tmp.timeDiff;
                dst.rssnr = tmp.rssnr;
                dst.csiRsrp = tmp.csiRsrp;
                dst.csiRsrq = tmp.csiRsrq;
                dst.csiSinr = tmp.csiSinr;
                dst.cid5g = tmp.cid_bid_5g;
                ret.add(dst);
            }
            return ret;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Synchronized with saveDataToLocal and deleteAllLocalData so that storage operations on this
     * instance do not interleave. Each stored list is read under the matching write lock and
     * merged into the live list. Any exception logs the message and erases all stored lists.
     */
    private synchronized void loadDataFromLocal() {
        dolog("loadDataFromLocal, t::" + Thread.currentThread());
        try {
            AddressPoiStore storeManager = PoiStoreWrapper.getInstance(this.appContext);
            List<pre_didi_nlp_t> cachePreDDNLPList = storeManager.getList("locPreDDNLPList", pre_didi_nlp_t.class);
            Lock lock = this.ddnlpLock.writeLock();
            try {

                lock.lock();
                if (cachePreDDNLPList != null) {

                    dolog("loadDataFromLocal, cachePreDDNLPList:" + cachePreDDNLPList.size());
                    // Stored entries are appended after any entries recorded since startup, so
                    // live entries stay in front before the tail is trimmed. Example: live [X],
                    // stored [A,B,C,D,E], cap 5 gives [X,A,B,C,D].
                    this.ddnlpList.addAll(cachePreDDNLPList);
                    while (this.ddnlpList.size() > this.ddnlpMax) {
                        this.ddnlpList.remove(this.ddnlpList.size() - 1);
                    }
                } else {
                    dolog("loadDataFromLocal, cachePreDDNLPList is null");
                }

            } finally {
                lock.unlock();
            }

            lock = this.gpsLock.writeLock();
            try {
                lock.lock();
                List<pre_gps_t> cachePreGpsList = storeManager.getList("locPreGpsList", pre_gps_t.class);
                if (cachePreGpsList != null) {

                    dolog("loadDataFromLocal, cachePreGpsList:" + cachePreGpsList.size());
                    this.gpsList.addAll(cachePreGpsList);
                    while (this.gpsList.size() > this.gpsMax) {
                        this.gpsList.remove(this.gpsList.size() - 1);
                    }
                } else {
                    dolog("loadDataFromLocal, cachePreGpsList is null");
                }

            } finally {
                lock.unlock();
            }

            lock = this.sysNlpLock.writeLock();
            try {
                lock.lock();
                List<sys_nlp_t> cachePreSysNlpList = storeManager.getList("locPreSysNlpList", sys_nlp_t.class);
                if (cachePreSysNlpList != null) {

                    dolog("loadDataFromLocal, cachePreSysNlpList:" + cachePreSysNlpList.size());
                    this.sysNlpList.addAll(cachePreSysNlpList);
                    while (this.sysNlpList.size() > this.sysNlpMax) {
                        this.sysNlpList.remove(this.sysNlpList.size() - 1);
                    }
                } else {
                    dolog("loadDataFromLocal, cachePreSysNlpList is null");
                }

            } finally {
                lock.unlock();
            }

            lock = this.cellLock.writeLock();
            try {
                lock.lock();
                List<Cgi> cachePreCellList = storeManager.getList("locPreCellList", Cgi.class);
                if (cachePreCellList != null) {

                    dolog("loadDataFromLocal, cachePreCellList:" + cachePreCellList.size());
                    this.cellList.addAll(cachePreCellList);
                    while (this.cellList.size() > this.cellMax) {
                        this.cellList.remove(this.cellList.size() - 1);
                    }

                } else {
                    dolog("loadDataFromLocal, cachePreCellList is null");
                }

            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            dolog("loadDataFromLocal, e:" + e.getMessage());
            // Erasing here means unreadable stored data is not tried again on a later load.
            deleteAllLocalData();
        }
    }

    /**
     * Holds each list's read lock while it is serialized, so writers cannot change it mid-write.
     * Lists are stored under the same keys loadDataFromLocal reads. A failure is only logged;
     * stored data is left as it is.
     */
    private synchronized void saveDataToLocal() {
        dolog("saveDataToLocal, t::" + Thread.currentThread());
        try {
            int nlpCount;
            int gpsCount;
            int sysNlpCount;
            int cellCount;
            AddressPoiStore storeManager = PoiStoreWrapper.getInstance(this.appContext);
            Lock lamdaLock = this.ddnlpLock.readLock();
            try {
                lamdaLock.lock();
                nlpCount = this.ddnlpList.size();
                storeManager.putJsonObj("locPreDDNLPList", this.ddnlpList);
            } finally {
                lamdaLock.unlock();
            }
            lamdaLock = this.gpsLock.readLock();
            try {
                lamdaLock.lock();
                gpsCount = this.gpsList.size();
                storeManager.putJsonObj("locPreGpsList", this.gpsList);
            } finally {
                lamdaLock.unlock();
            }
            lamdaLock = this.sysNlpLock.readLock();
            try {
                lamdaLock.lock();
                sysNlpCount = this.sysNlpList.size();
                storeManager.putJsonObj("locPreSysNlpList", this.sysNlpList);
            } finally {
                lamdaLock.unlock();
            }
            lamdaLock = this.cellLock.readLock();
            try {
                lamdaLock.lock();
                cellCount = this.cellList.size();
                storeManager.putJsonObj("locPreCellList", this.cellList);
            } finally {
                lamdaLock.unlock();
            }
            dolog("saveDataToLocal, ok, mPreDDNLPList:" + nlpCount + ", mPreGpsList:" + gpsCount + ", mPreSysNlpList:" + sysNlpCount + ", mPreCellList:" + cellCount);
        } catch (Exception e) {
            dolog("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    /**
     * Overwrites each of the four keys that load and save use, via putAndSave; called from init
     * when persistence is off and from loadDataFromLocal on failure.
     */
    public final synchronized void deleteAllLocalData() {
        dolog("deleteAllLocalData, t::" + Thread.currentThread());
        try {
            AddressPoiStore storeManager = PoiStoreWrapper.getInstance(this.appContext);
            storeManager.putAndSave("locPreDDNLPList", "");
            storeManager.putAndSave("locPreGpsList", "");
            storeManager.putAndSave("locPreSysNlpList", "");
            storeManager.putAndSave("locPreCellList", "");
            dolog("deleteAllLocalData, ok");
        } catch (Exception e) {
            dolog("deleteAllLocalData, e:" + e.getMessage());
        }
    }

    /**
     * Every message goes to LogHelper.forceLogBamai with a class prefix, whatever the debug flag
     * says.
     */
    public static void dolog(String s) {
        LogHelper.forceLogBamai("LocCacheManager: " + s);
        if (isDebugReqDDNLP) {
            SystemUtils.log(4, "lcyLocCacheManager: ", s, null);
        }
    }
}
