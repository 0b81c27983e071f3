/*
 * Routes location, GPS status, sensor events, road link info and fused positions into a VDR
 * location provider and a sensor trace manager, and reads back the provider's last location. It is
 * a singleton created through a holder class, and init must run first because it builds both
 * collaborators from the given Context and Handler. Most methods check for null and do nothing
 * before init, but setLogInterface dereferences the provider directly and so relies on init having
 * run. Sensor tracing is started and stopped separately, at an interval read from a config proxy,
 * and is synchronized so the two calls do not interleave.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.VDRLinkInfo;

/**
 * 发送VDR数据到DidiVDRLocationProvider模块，并获取其定位结果
 */
public class VDRManager2 {

    private Context context;
    private DidiVDRLocationProvider locationProvider;
    private VDRSensorTraceManager sensorTraceManager;

    private VDRManager2() {
    }

    /**
     * The JVM initialises the holder class on the first getInstance call, which makes creation
     * lazy and thread safe without locking.
     */
    private static class InstanceHolder {
        static final VDRManager2 instance = new VDRManager2();
    }

    public static VDRManager2 getInstance() {
        return InstanceHolder.instance;
    }

    final void init(Context context, Handler handler) {
        this.context = context;
        // The provider comes from its own singleton factory and posts its work on the given
        // handler.
        locationProvider = DidiVDRLocationProvider.getInstance(this.context, handler, true);
        sensorTraceManager = VDRSensorTraceManager.getInstance();
        // The trace manager shares the same handler as the provider.
        sensorTraceManager.init(this.context, handler);
    }

    final void setTraceTag(String tag) {
        if (null != sensorTraceManager) {
            sensorTraceManager.addMark(tag);
        }
    }

    final void setProviderTag(String tag) {
        if (null != locationProvider) {
            locationProvider.onStatusMessage(tag);
        }
    }

    final void setLogInterface(final IBamaiLogInterface logInterface) {
        // Adapts the logging interface: info maps to onInfo and warn maps to onDebug.
        locationProvider.setLogInterface(new VDRLogInterface() {
            @Override
            public final void info(String tag) {
                logInterface.onInfo(tag);
            }

            @Override
            public final void warn(String tag) {
                logInterface.onDebug(tag);
            }
        });
    }

    final synchronized void startSensorTrace() {
        // A sample time of zero or less leaves tracing off; tracing starts only with a positive
        // interval.
        long wtInterval = ApolloProxy.getInstance().getVdrSensorSampleTime();
        if (null != sensorTraceManager && wtInterval > 0) {
            sensorTraceManager.setTraceInterval(wtInterval);
            sensorTraceManager.start();
            StringUtils.logError("[FLP.VDR] --> start sensor trace with " + wtInterval);
        }
    }

    final synchronized void stopSensorTrace() {
        if (null != sensorTraceManager) {
            sensorTraceManager.stop();
            StringUtils.logError("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis());
        }
    }

    /**
     * The same location goes to the trace recorder first and then to the provider.
     */
    final void feedLocation(Location location) {
        if (null != sensorTraceManager) {
            sensorTraceManager.onLocationChanged(location);
        }
        if (null != locationProvider) {
            locationProvider.onLocationChanged(location);
        }
    }

    final void feedGpsStatus(GpsStatus gpsStatus) {
        if (null != sensorTraceManager) {
            sensorTraceManager.onGpsStatusChanged(gpsStatus);
        }
    }

    final void recordSensorEvent(long timestamp, String sensorEvent) {
        if (null != sensorTraceManager) {
            sensorTraceManager.onTraceTick(timestamp, sensorEvent);
        }
    }

    final void setLinkInfo(VDRLinkInfo linkInfo) {
        if (null != locationProvider) {
            locationProvider.updateLinkInfo(linkInfo);
        }
    }

    /**
     * The same int tag is passed to both the provider and the trace manager; the provider null
     * check also covers the trace manager, since init sets both.
     */
    final void enableMotionState(int tag) {
        if(null!=locationProvider) {
            locationProvider.setReportInterval(tag);
            sensorTraceManager.onGpsFixed(tag);
        }
    }

    final void stop() {
        if (null != locationProvider) {
            locationProvider.start();
        }
    }

    final void start() {
        if (null != locationProvider) {
            locationProvider.stop();
        }
    }

    final void setMotionState(int tag) {
        if(null!=locationProvider) {
            locationProvider.setSampleMode(tag);
            sensorTraceManager.onGpsEvent(tag);
        }
    }

    public final void feedFlpLocation(FLPLocation flpLocation) {
        if (null != locationProvider) {
            // Copies the fused fix field by field into an FLPPosition; flpLocation must not be
            // null.
            FLPPosition position = new FLPPosition(flpLocation.getLongitude(), flpLocation.getLatitude(), flpLocation.getTimestamp(), flpLocation.getAccuracy(), flpLocation.getBearing(), flpLocation.getCoordinateType());
            position.setFlpStrategyVersion(flpLocation.getFlpStrategyVersion());
            locationProvider.onFlpPositionChanged(position);
        }
    }

    public final DidiVDRLocation getVDRLocation() {
        if (null != locationProvider) {
            DidiVDRLocation location = locationProvider.getLastLocation();
            if (location != null) {
                // Only src values 1 and 2 are returned; any other value is logged and null is
                // returned.
                if (location.src == 1 || location.src == 2) {
                    return location;
                } else {
                    StringUtils.logError("[FLP.VDR] --> VDRManager2.getVDRLocation src tag invalid:" + location.src);
                }
            }
        }
        return null;
    }
}
