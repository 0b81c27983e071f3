/*
 * Singleton facade that forwards host location data and settings to a VDR location provider and a
 * sensor trace manager, and relays the provider's callbacks to one VDRListener. initialize must
 * run first: it stores the context, obtains both components with the wake handler and registers
 * the provider callback. Most later calls are null-guarded and do nothing before that, but
 * setLogInterface and isReady dereference locationProvider directly.
 */
package com.didi.flp.v1;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

class VDRManager {

    /**
     * Receives the events relayed by the provider callback that initialize registers.
     */
    interface VDRListener {
        void onStatusChanged(int status);
        void onLocationChanged(DidiVDRLocation vdrLocation);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        static final VDRManager instance = new VDRManager();
    }

    private Context context;
    private DidiVDRLocationProvider locationProvider = null;
    private VDRSensorTraceManager traceManager = null;
    /**
     * Read each time a callback fires, so setListener may be called before or after initialize;
     * events that arrive while it is null are dropped.
     */
    private VDRListener listener = null;

    private VDRManager() {
    }

    static VDRManager getInstance() {
        return InstanceHolder.instance;
    }

    final void initialize(Context hostContext, Handler wakeHandler) {
        this.context = hostContext;

        // The same wake handler is given to both the provider and the trace manager.
        locationProvider = DidiVDRLocationProvider.getInstance(this.context, wakeHandler, false);
        traceManager = VDRSensorTraceManager.getInstance();
        traceManager.init(this.context, wakeHandler);

        locationProvider.setLocationListener(new VDRLocationListener() {
            @Override
            public void onLocationChanged(DidiVDRLocation didiVDRLocation) {
                if (listener != null) {
                    listener.onLocationChanged(didiVDRLocation);
                }
            }

            @Override
            public void onStatusChanged(int i) {
                if (listener != null) {
                    // the provider's status is always reported as 0
                    listener.onStatusChanged(0);
                }
            }
        });
    }

    final void recordSensorEvent(String event) {
        if (traceManager != null) {
            traceManager.recordEvent(event);
        }
    }

    final void recordVdrEvent(String event) {
        if (locationProvider != null) {
            locationProvider.recordEvent(event);
        }
    }

    final void setLogInterface(final IBamaiLogInterface logInterface) {
        // Adapts the host log interface to the provider's; logInterface must be non-null, since
        // each message is forwarded to it.
        locationProvider.setLogInterface(new VDRLogInterface() {
            @Override
            public void log(String s) {
                logInterface.log(s);
            }

            @Override
            public void trace(String s) {
                logInterface.trace(s);
            }
        });
    }

    final void startSensorTrace() {
        // A non-positive configured interval leaves tracing off and logs nothing.
        long interval = ApolloProxy.getInstance().getSensorTraceInterval();
        if (traceManager != null && interval > 0) {
            traceManager.setTraceInterval(interval);
            traceManager.startTrace();
            StringUtils.log("[FLP.VDR] --> start sensor trace with " + String.valueOf(interval));
        }
    }

    final void stopSensorTrace() {
        if (traceManager != null) {
            traceManager.stopTrace();
            // The log records the stop time in epoch milliseconds, while the start log records the
            // interval.
            StringUtils.log("[FLP.VDR] --> stop sensor trace at " + System.currentTimeMillis());
        }
    }

    final void feedLocation(Location location) {
        // Location fixes go to both the trace manager and the provider; GPS status and sensor data
        // below go to the trace manager only.
        if (traceManager != null) {
            traceManager.updateLocation(location);
        }
        if (locationProvider != null) {
            locationProvider.updateLocation(location);
        }
    }

    final void feedGpsStatus(GpsStatus status) {
        if (traceManager != null) {
            traceManager.updateGpsStatus(status);
        }
    }

    final void feedSensorData(long timestamp, String data) {
        if (traceManager != null) {
            traceManager.recordSensorData(timestamp, data);
        }
    }

    /**
     * 设置 LinkInfo
     */
    final void setLinkInfo(VDRLinkInfo linkInfo) {
        // Like the other provider setters, this is ignored until initialize has created the
        // provider.
        if (null != locationProvider) {
            locationProvider.setLinkInfo(linkInfo);
        }
    }

    /**
     * 设置定位模式
     */
    final void setLocationMode(int locationMode) {
        if (null != locationProvider) {
            locationProvider.setLocationMode(locationMode);
        }
    }

    /**
     * 设置 Provider 模式
     */
    final void setProviderMode(int providerMode) {
        if (null != locationProvider) {
            locationProvider.setProviderMode(providerMode);
        }
    }

    /**
     * 请求更新
     */
    final void startLocating() {
        // Locating can only start after initialize; before that the call has no effect.
        if (null != locationProvider) {
            locationProvider.startLocating();
        }
    }

    /**
     * 设置Map Match 点
     */
    public final void setMapMatchPoints(GeoPoint[] geoPoints) {
        if (null != locationProvider) {
            locationProvider.setMapMatchPoints(geoPoints);
        }
    }

    /**
     * 设置当前 决策因子
     */
    public final void setConfig(boolean hybrid_flag, Map<String, String> conf_param) {
        if (null != locationProvider) {
            locationProvider.setConfig(hybrid_flag, conf_param);
        }
    }

    final void stopLocating() {
        // Mirrors startLocating and likewise does nothing before initialize.
        if (null != locationProvider) {
            locationProvider.stopLocating();
        }
    }

    final boolean isReady() {
        // Throws NullPointerException if called before initialize, unlike the guarded methods.
        return locationProvider.isReady();
    }

    final void setListener(VDRListener l) {
        // Replaces any earlier listener; passing null stops relaying without unregistering the
        // provider callback.
        this.listener = l;
    }
}
