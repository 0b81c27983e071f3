package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;

/**
 * Fusion Location Provider abstraction.
 *
 */
public abstract class FusionLocationProvider {

  private static FusionLocationProvider instance = null;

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

}
