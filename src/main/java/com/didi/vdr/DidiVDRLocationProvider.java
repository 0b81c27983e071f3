/*
 * Abstract entry point to the location engine. getInstance lazily builds one process-wide
 * provider, always the v2p implementation. Callers then drive it through start, GPS, FLP and link
 * updates, and stop.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.VDRLinkInfo;

public abstract class DidiVDRLocationProvider {

    private static DidiVDRLocationProvider instance = null;

    /**
     * The double-checked lock creates the instance once, so the context and handler of the first
     * call are kept and later arguments are ignored. The application context is stored, so a
     * passed Activity is not held.
     */
    public static DidiVDRLocationProvider getInstance(Context context, Handler handler, boolean isDebug) {
        if (instance == null) {
            synchronized (DidiVDRLocationProvider.class) {
                if (instance == null) {
                    instance = new com.didi.vdr.v2p.DidiVDRLocationProvider(context.getApplicationContext(), handler);
                }
            }
        }

        return instance;
    }


    public abstract void start();

    public abstract void setSampleMode(int mode);

    /**
     * 上报GPS位置
     *
     * @param location GPS位置
     */
    public abstract void onLocationChanged(Location location);

    /**
     * 接入方实现日志接口设置
     *
     * @param logInterface impl
     */
    public abstract void setLogInterface(VDRLogInterface logInterface);

    /**
     * 上报FLP位置
     *
     * @param position 位置
     */
    public void onFlpPositionChanged(FLPPosition position) {

    }

    public abstract void updateLinkInfo(VDRLinkInfo linkInfo);

    public abstract void onStatusMessage(String status);


    public abstract void stop();

    public abstract void setReportInterval(int interval);


    /**
     * The base class has no fix to offer and returns null; as with onFlpPositionChanged,
     * subclasses override this as needed.
     */
    public DidiVDRLocation getLastLocation() {
        return null;
    }

}
