/*
 * Smooths a location stream by accuracy: a fix no worse than the current base fix replaces it,
 * while a worse one is pulled toward the base in proportion to how much worse it is. The accepted
 * or blended fix becomes the new base. The base is saved per scene through PoiStoreWrapper at most
 * once per autoSaveTime on updates, and on every background or stop event. The constructor
 * restores the saved base only if it is recent enough.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.smooth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.CacheLocation;
import com.sdk.poibase.homecompany.PoiStoreWrapper;

public class SSAccuracyImpl implements ISmoothingStrategy {

    public final void log(String msg) {
        Utils.logForLcyDebugAndForceBamai("SStrategy-SSAccuracyImpl-" + scene + " " + msg);
    }

    public final Context context;
    /**
     * Lower and upper bounds used to clamp both accuracies before they are compared; a value
     * outside is treated as the nearer bound.
     */
    public final float minAccuracy;
    public final float maxAccuracy;

    public final long autoSaveTime;
    /**
     * Starts at 0, so the first base update always saves.
     */
    public long lastSaveTime;

    public final String scene;

    /**
     * 上一个基准定位点
     */
    public DIDILocation lastBaseLoc;

    public SSAccuracyImpl(@NonNull Context context, float minAccuracy, float maxAccuracy, long autoSaveSeconds, long effectiveTimeSeconds, String scene) {
        this.context = context;
        this.minAccuracy = minAccuracy;
        this.maxAccuracy = maxAccuracy;
        autoSaveTime = autoSaveSeconds * 1000;
        this.scene = scene;

        DIDILocation didiLocation = null;
        try {
            CacheLocation cache = PoiStoreWrapper.getInstance(context).getJsonObj("LOCSDK_PREFS_SSACCURACY_LAST_LOCATION_" + scene, CacheLocation.class);
            didiLocation = DIDILocation.loadCacheLocation(cache);
            log("loadFromLocal, didiLocation:" + didiLocation);
        } catch (Exception e) {
            log("loadFromLocal, e:" + e.getMessage());
            didiLocation = null;
        }

        if (didiLocation != null) {
            // Age from the fix's local time, truncated to whole seconds: with 60 s allowed, a
            // point 60.9 s old is kept and one 61 s old is dropped. A local time later than now
            // gives a negative age, which is also kept.
            long delta = System.currentTimeMillis() - didiLocation.getLocalTime();
            if ((delta / 1000) <= effectiveTimeSeconds) {
                lastBaseLoc = didiLocation;
            }
        }

        log("init, minAccuracy: " + minAccuracy
                + ", maxAccuracy:" + maxAccuracy
                + ", mAutoSaveTime:" + autoSaveTime
                + ", effectiveTime:" + effectiveTimeSeconds
                + ", mLastBaseLoc:" + lastBaseLoc);
    }

    public final synchronized void saveToLocal(String refer) {
        String log = "saveToLocal, refer:" + refer;
        try {
            if (lastBaseLoc != null) {
                CacheLocation cache = CacheLocation.fromDIDILocation(lastBaseLoc);
                PoiStoreWrapper.getInstance(context).putJsonObj("LOCSDK_PREFS_SSACCURACY_LAST_LOCATION_" + scene, cache);

                // Set only after the put returns, so a failed save is tried again on the next
                // update.
                lastSaveTime = System.currentTimeMillis();

                log += ", saved, mLastBaseLoc:" + lastBaseLoc;
            } else {
                log += ", null";
            }
            log(log);
        } catch (Exception e) {
            log(log + ", e:" + e.getMessage());
        }
    }

    public final void updateBaseLoc(DIDILocation didiLocation) {
        lastBaseLoc = didiLocation;

        long delta = System.currentTimeMillis() - lastSaveTime;
        if (delta >= autoSaveTime) {
            saveToLocal("checkSaveLoc-" + delta);
        }
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public DIDILocation getSmoothingLoc(@NonNull DIDILocation newDL) {

        // With no base yet, the first fix is accepted unchanged.
        if (lastBaseLoc == null) {
            updateBaseLoc(newDL);
            return newDL;
        }

        float lastAccuracy = lastBaseLoc.getAccuracy();
        float newAccuracy = newDL.getAccuracy();

        String log = "getSmoothingLoc";
        log += ", lastAcc:" + lastAccuracy + ", newAcc:" + newAccuracy;

        // Smaller accuracy values are better. Because of the clamp, two fixes both worse than
        // maxAccuracy compare equal, and the new one is then accepted as is.
        float biggestLastAcc = Math.min(Math.max(lastAccuracy, minAccuracy), maxAccuracy);
        float biggestNewAcc = Math.min(Math.max(newAccuracy, minAccuracy), maxAccuracy);
        if (biggestLastAcc >= biggestNewAcc) {
            updateBaseLoc(newDL);
            return newDL;
        }

        float delta = biggestNewAcc - biggestLastAcc;
        // 新点被拉了多少
        float alpha = delta / biggestNewAcc;

        double retLon = lastBaseLoc.getLongitude() + (newDL.getLongitude() - lastBaseLoc.getLongitude()) * (1 - alpha);
        double retLat = lastBaseLoc.getLatitude() + (newDL.getLatitude() - lastBaseLoc.getLatitude()) * (1 - alpha);
        float retAcc = biggestLastAcc + delta * (1 - alpha);

        DIDILocation retDL = DIDILocation.cloneSmoothFrom(newDL, retLon, retLat, retAcc);

        log += ", alpha:" + alpha
                + ", last:" + lastBaseLoc
                + ", new:" + newDL
                + ", retLoc:" + retDL;

        log(log);

        // The blended fix becomes the base, so a run of poor fixes draws the base toward them step
        // by step.
        updateBaseLoc(retDL);

        return retDL;
    }

    @Override
    public void onBackground() {
        saveToLocal("onBackground");
    }

    @Override
    public void onStop() {
        saveToLocal("onStop");
    }
}
