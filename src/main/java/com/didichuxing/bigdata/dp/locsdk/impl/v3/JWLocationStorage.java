/*
 * Process-wide singleton holding location caches: the last location, a history list, and lists for
 * pre-request server NLP, system NLP and pending records, together with a ReentrantReadWriteLock.
 * The list sizes come from LocCacheManager once, when the singleton is built. The context starts
 * as DIDILocationManagerImpl.appContext, and init replaces it with the application context.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class JWLocationStorage {
    /**
     * volatile so a write from one thread is visible to readers on other threads without locking.
     */
    public volatile DIDILocation lastLocation;
    public final LinkedList<DIDILocation> locationHistory = new LinkedList<DIDILocation>();
    public Context context;
    public final int historyCount;

    public final LinkedList<pre_didi_nlp_t> preDdnlpList = new LinkedList<>();
    public final LinkedList preSysNlpList = new LinkedList();
    public final int preDdnlpCount;
    public final int preSysNlpCount;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final LinkedList pendingList = new LinkedList();
    public final int preGpsCount;

    /**
     * The JVM creates the instance on the first getInstance call, and class initialisation makes
     * that creation happen only once.
     */
    public static class SingletonHolder {
        public static final JWLocationStorage instance = new JWLocationStorage();
    }

    public static JWLocationStorage getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The counts are final, so later changes in LocCacheManager do not affect this instance.
     */
    public JWLocationStorage() {
        this.context = DIDILocationManagerImpl.appContext;
        historyCount = LocCacheManager.getInstance().getReqNlpLocHistoryCnt();
        preSysNlpCount = LocCacheManager.getInstance().getReqNlpPreSysNlpCnt();
        preDdnlpCount = LocCacheManager.getInstance().getReqNlpPreDdnlpCnt();
        preGpsCount = LocCacheManager.getInstance().getReqNlpPreGpsCnt();
    }

    /**
     * Keeps the application context instead of the argument, so a short-lived context passed in is
     * not retained.
     */
    public void init(@NonNull Context context) {

        this.context = context.getApplicationContext();
    }
}
