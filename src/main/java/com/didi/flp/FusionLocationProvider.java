package com.didi.flp;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;

import java.util.Map;

/**
 * Fusion Location Provider abstraction.
 *
 */
public abstract class FusionLocationProvider {

  private static volatile FusionLocationProvider instance = null;

  /**
   * Get an instance of FusionlocationProvider engine.
   */
  public static FusionLocationProvider getInstance(Context context) {
    // Double-checked: the inner test stops a thread that waited on the lock from creating a second
    // engine.
    if (instance == null) {
      synchronized (FusionLocationProvider.class) {
        if (instance == null) {
          // Only the first caller's context is used; later contexts are ignored.
          instance = new com.didi.flp.v2.FusionLocationProvider(context);
        }
      }
    }
    // Always the same v2 engine for the life of the process.
    return instance;
  }

  public abstract void start();

  // Gps
  public abstract void updateLocation(Location location);
  /**
   * Raw NMEA sentence with its timestamp, for the engine to consume.
   */
  public abstract void feedNmea(long timestamp, String nmea);
  public abstract void updateGpsStatus(GpsStatus gs, long sysTime);

  // NLP model
  @Deprecated
  public abstract void setNlpModel(FLPNlpManager.INLPModel nlpModel);


  public abstract void setLocationListener(FLPLocationListener listener);
  public abstract void setLogInterface(IBamaiLogInterface logInterface);
  public abstract void setBizCode(String bizCode);
  public abstract void stop();

  //测试接口
  public abstract void setMockLocation(Location loc);

  // Navigation and map-matching input. An engine that has no use for an input keeps the
  // plain behaviour below; the ones that mirror an older entry point forward to it.

  /** Same as updateLocation. */
  public void updateGPS(Location location) {
    updateLocation(location);
  }

  /** Same as feedNmea. */
  public void updateNmeaInfo(long timestamp, String nmea) {
    feedNmea(timestamp, nmea);
  }

  public void updateGnssStatus(GnssStatus status, long timestamp) {
  }

  /** Same as setNlpModel. */
  public void setNLPModel(FLPNlpManager.INLPModel nlpModel) {
    setNlpModel(nlpModel);
  }

  /** Same as setLocationListener. */
  public void setFLPLocationListener(FLPLocationListener listener) {
    setLocationListener(listener);
  }

  /** Same as stop. */
  public void destroyFLP() {
    stop();
  }

  public void updateBluetoothLoc(Location location) {
  }

  public void setDidiWifiLocation(DidiWifiLocation wifiLocation) {
  }

  /** Route guidance data of the current route, as handed over by the navigation engine. */
  public void setRGData(byte[] data) {
  }

  /** Map-matching link of the current position. */
  public void setMMInfo(VDRLinkInfo linkInfo) {
  }

  /** Last link handed to setMMInfo, or null. */
  public VDRLinkInfo getLastMMInfo() {
    return null;
  }

  public void updateRouteIds(long[] routeIds, long currentRouteId) {
  }

  public void setSlopeStatus(int slopeStatus) {
  }

  /** 0 outside a tunnel, 1 or 2 inside one. */
  public void setTunnelFlag(int tunnelFlag) {
  }

  public int getTunnelFlag() {
    return 0;
  }

  public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
  }

  public void setVDRInertialConfig(boolean enabled, Map<String, String> config) {
  }

  public void setNaviStopInfo(int stopTag) {
  }

  public void setUid(String uid) {
  }

  /** Order stage and order of the driver or passenger using the app. */
  public void onDriverStateChanged(int orderStage, String orderStatus, String orderId) {
  }

}
