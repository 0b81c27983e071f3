/*
 * Merges several location sources into one strategy: GPS, an optional fused provider, DIDI NLP, OS
 * NLP and a Tencent strategy created on demand. It pushes GPS fixes to a listener and answers
 * on-demand location requests. start() builds the providers once, guarded by the started flag, and
 * stop() tears them down and clears lastLocation. requestLocation and requestNlpFallback use
 * gpsManager, didiNlpManager and osNlpManager without null checks, so start must run before any
 * request. A request prefers a live or last-known GPS fix. Otherwise it may restart GPS, checks
 * the fused or OS NLP fix against EvilTransform's boundary, and then either hands off to the
 * asynchronous DIDI NLP fallback or picks a fused, Tencent or OS NLP fix. Mode and interval
 * changes are posted to ThreadDispatcher instead of being applied on the caller's thread.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.R;

class DIDILocationStrategy implements ILocationStrategy
{
  private Context context;

  private LocationUpdateInternalListener updateListener;

  private GpsManager gpsManager;

  private GoogleFLPManager googleFlpManager;

  private OSNLPManager osNlpManager;

  private DIDINLPManager didiNlpManager;

  private TencentLocationStrategy tencentStrategy;

  /**
   * Holds the GPS result of the latest requestLocation, or null when that request found no GPS
   * fix. The NLP fallback callbacks drop their result while it is non-null.
   */
  private DIDILocation lastLocation;

  /**
   * Kept so that stopGps removes the same interceptor instance that initGps added to the shared
   * GpsManager.
   */
  private StrategyInterceptor<Location> gpsInterceptor;
  /**
   * Written by setInterval's posted task and read in requestLocation to schedule single locates in
   * SAVE_GPS_POWER mode.
   */
  private volatile long updateInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();
  /**
   * Time of the last GPS start or restart; it keeps automatic restarts at least 120000 ms apart.
   */
  private long lastRestartTime = 0L;
  private long flpInterval = 1000L;

  /**
   * Makes start and stop idempotent. It also gates startTencentStrategy and the lazy
   * fused-provider start in setLocateMode.
   */
  private volatile boolean started = false;
  /**
   * In this class it is only reset, to false, in stop.
   */
  public boolean roaming = false;

  public DIDILocationStrategy(Context context) {
    this.context = context;
  }

  @Override
  public final void start()
  {
    // Repeated calls are ignored, so providers are never created twice.
    if (this.started) {
      return;
    }

    initGps();

    // The fused provider starts only in HIGH_ACCURATE mode; setLocateMode can start or stop it
    // later.
    if (Config.locateMode == Config.LocateMode.HIGH_ACCURATE) {
      initGoogleFlp();
    }

    initDidiNlp();
    initOsNlp();

    SensorMonitor.getInstance(this.context).start();

    // Set only after every init call returns, so an exception during init leaves started false.
    this.started = true;

    LogHelper.log("loc type didi, nlp is google: " + Utils.isGoogleNlp(this.context));
  }

  private void initDidiNlp()
  {
    this.didiNlpManager = new DIDINLPManager(this.context);

    this.didiNlpManager.start();
  }

  private void initOsNlp()
  {
    this.osNlpManager = OSNLPManager.getInstance();

    this.osNlpManager.init(this.context);
    this.osNlpManager.start();
  }

  private void initGoogleFlp()
  {
    this.googleFlpManager = new GoogleFLPManager(this.context);

    this.googleFlpManager.start(this.flpInterval); } 

  private void initGps() {
    this.gpsManager = GpsManager.getInstance();
    this.gpsInterceptor = FilterJumpGPSStrategyInterceptor.getInstance(this.context);
    this.gpsManager.addInterceptor(this.gpsInterceptor);
    this.gpsManager.start(this.context, Config.locateMode);
    // Counts this start as a restart, so the automatic restart in requestLocation waits at least
    // 120000 ms after start.
    this.lastRestartTime = Utils.getCurrentTime();
    // Each fix gets coordinate flag 0 outside China and 1 inside, has its time adjusted, and goes
    // to the listener. Fixes are dropped while no listener is set.
    this.gpsManager.setGpsListener(new GpsManager.GPSListener() {
      @Override
      public final void onLocation(Location location) {
        if (DIDILocationStrategy.this.updateListener != null) {
          DIDILocation l = DIDILocation.loadFromSystemLoc(location, ETraceSource.gps, EvilTransform.isOutOfChina(location) ? 0 : 1);
          LocNTPHelper.adjustTime(l);
          DIDILocationStrategy.this.updateListener.onLocationUpdate(l, 0L);
        }
      }
    });
  }

  @Override
  public final void stop() {
    // Nothing to release if start never ran.
    if (!this.started) {
      return;
    }

    stopGps();
    stopGoogleFlp();
    stopDidiNlp();
    stopOsNlp();

    this.roaming = false;

    // The Tencent strategy is created only inside requestLocation, so it may still be null here.
    if (this.tencentStrategy != null) {
      this.tencentStrategy.stop();
      this.tencentStrategy = null;
    }

    SensorMonitor.getInstance(this.context).stop();

    // Cleared so that a fallback callback arriving after a restart is not blocked by a stale GPS
    // result.
    this.lastLocation = null;

    this.started = false;
  }

  private void stopDidiNlp()
  {
    if (this.didiNlpManager != null) {
      this.didiNlpManager.stop();
      this.didiNlpManager = null;
    }
  }

  private void stopOsNlp()
  {
    if (this.osNlpManager != null) {
      this.osNlpManager.stop();
      this.osNlpManager = null;
    }
  }

  private void stopGps() {
    if (this.gpsManager != null) {
      // The listener and interceptor are removed before destroy because the GpsManager instance
      // comes from a shared getInstance.
      this.gpsManager.setGpsListener(null);
      this.gpsManager.removeInterceptor(this.gpsInterceptor);
      this.gpsManager.destroy();
      this.gpsManager = null;
    }
  }

  private void stopGoogleFlp()
  {
    if (this.googleFlpManager != null) {
      this.googleFlpManager.stop();
      this.googleFlpManager = null;
    }
  }

  @Override
  public final void requestLocation(@NonNull LocConfessor.RetrieveLocationCallback callback)
  {
    ErrInfo errInfo = new ErrInfo((byte) 0);

    // Without location permission the request fails at once with code 101 and no provider is
    // queried.
    if (!Utils.hasLocationPermission(this.context)) {
      setErrorCode(this.context, 101, errInfo);
      callback.onFailure(errInfo);
      return;
    }

    int locateMode = Config.locateMode.ordinal();
    // gpsManager is dereferenced here without a check, which requires start to have run.
    boolean isValidSysLoc = this.gpsManager.hasValidGpsLocation();

    DIDILocation didiGpsLocation = null;
    OSLocationWrapper gpsLocation;
    if (isValidSysLoc) {
      gpsLocation = this.gpsManager.getLastLocation();
    } else {
      // When no live fix exists, a cached last-known fix is accepted as valid.
      gpsLocation = this.gpsManager.locateFromLastKnown();
      if (gpsLocation != null) {
        LogHelper.logVerbose("[gps-lastKnownLocation]success");
        isValidSysLoc = true;
      }
    }

    if ((isValidSysLoc) && (gpsLocation != null)) {
      didiGpsLocation = DIDILocation.loadFromSystemLoc(gpsLocation, ETraceSource.gps, EvilTransform.isOutOfChina(gpsLocation.getLocation()) ? 0 : 1);
      // A non-null lastLocation makes any still-pending NLP fallback callbacks discard their
      // result.
      this.lastLocation = didiGpsLocation;

      LogHelper.log("loop:gps valid!");
      // The GPS result is also handed to DIDI NLP as its last location.
      this.didiNlpManager.setLastLocation(didiGpsLocation);
    } else {
      // No usable GPS fix: the request may restart GPS and then consults the other providers.
      long lastUseTime = Utils.getCurrentTime();
      // Restart GPS when it has delivered nothing for 2 minutes and was not restarted in that time
      if ((lastUseTime - this.gpsManager.getLastUpdateTime() > 120000L) && 
        (lastUseTime - this.lastRestartTime > 120000L) && 
        (locateMode == Config.LocateMode.HIGH_ACCURATE.ordinal()) && 
        (!Utils.isGpsRestartDisabled(this.context)) && 
        (SensorMonitor.getInstance(this.context).isGpsEnabled())) {
        LogHelper.log("restart gps");
        this.gpsManager.restart(this.context, Config.LocateMode.HIGH_ACCURATE);
        // Recording the time spaces restarts apart. For example, a restart at t=0 blocks the next
        // one until more than 120000 ms have passed, even if GPS stays silent.
        this.lastRestartTime = lastUseTime;
      }

      // Cleared before any fallback so the NLP callbacks are allowed to deliver.
      this.lastLocation = null;

      Location googleLocation = null;
      if (this.googleFlpManager != null) {
        googleLocation = this.googleFlpManager.getLastLocation();
      }

      Location osLocation = null;
      if (this.osNlpManager != null) {
        osLocation = this.osNlpManager.getLastLocation();
      }

      DIDILocation tnLocation = null;
      if (this.tencentStrategy != null) {
        // The Tencent fix is read before the strategy may be created below, so the first request
        // that creates it gets nothing from it.
        tnLocation = this.tencentStrategy.getLocation((ErrInfo) null);
      }

      // The fused fix is tested when present; the OS fix is tested only when the fused fix is
      // null.
      boolean inBoundary = isInBoundary(googleLocation, osLocation);

      // Outside the boundary, or with neither fix, DIDI NLP answers asynchronously through
      // requestNlpFallback. This method then returns without calling the callback itself.
      if (!inBoundary) {
        requestNlpFallback(callback);

        return;
      }

      // Inside the boundary, the fused fix wins with coordinate flag 0.
      if (googleLocation != null) {
        didiGpsLocation = DIDILocation.loadFromSystemLoc(googleLocation, ETraceSource.googleflp, 0);
        this.didiNlpManager.setLastLocation(didiGpsLocation);

        LogHelper.logVerbose(String.format("[roam loc]flp: %.6f, %.6f, %.6f, %d", new Object[] { Double.valueOf(googleLocation.getLongitude()), Double.valueOf(googleLocation.getLatitude()), Float.valueOf(googleLocation.getAccuracy()), Long.valueOf(googleLocation.getTime()) }));
      } else {
        // With this Apollo feature on, DIDI NLP is used even inside the boundary when no fused fix
        // exists.
        boolean useDiditNlp = Apollo.getFeature("locsdk_use_didi_nlp_taiwan").isEnabled();
        LogHelper.logVerbose("[apollo]APOLLO_USE_DIDI_NLP_TAIWAN:" + String.valueOf(useDiditNlp));
        if (useDiditNlp) {
          requestNlpFallback(callback);

          return;
        }
        // The first such request creates the Tencent strategy; startTencentStrategy only starts it
        // while this strategy is started.
        if (this.tencentStrategy == null) {
          this.tencentStrategy = new TencentLocationStrategy(this.context);
          startTencentStrategy();
        }
        // The Tencent fix is used only with coordinate type 0; otherwise the OS NLP fix is used.
        // If neither is usable, didiGpsLocation stays null and the request fails.
        if ((tnLocation != null) && (tnLocation.getCoordinateType() == 0)) {
          this.didiNlpManager.setLastLocation(tnLocation);
          LogHelper.logVerbose(String.format("[roam loc]tencent: %.6f, %.6f, %.6f, %d", new Object[] { Double.valueOf(tnLocation.getLongitude()), Double.valueOf(tnLocation.getLatitude()), Float.valueOf(tnLocation.getAccuracy()), Long.valueOf(tnLocation.getTime()) }));
          didiGpsLocation = tnLocation;
        } else if (osLocation != null) {
          didiGpsLocation = DIDILocation.loadFromSystemLoc(osLocation, ETraceSource.nlp, 0);

          this.didiNlpManager.setLastLocation(didiGpsLocation);

          LogHelper.logVerbose(String.format("[roam loc]nlp: %.6f, %.6f, %.6f, %d", new Object[] { Double.valueOf(osLocation.getLongitude()), Double.valueOf(osLocation.getLatitude()), Float.valueOf(osLocation.getAccuracy()), Long.valueOf(osLocation.getTime()) }));
        }
      }

    }

    // In SAVE_GPS_POWER mode, every request reaching this point schedules one GPS locate using the
    // current updateInterval.
    if ((locateMode == Config.LocateMode.SAVE_GPS_POWER.ordinal()) && 
      (this.gpsManager != null)) {
      this.gpsManager.scheduleSingleLocate(this.updateInterval);
    }

    // fillErrorInfo picks a reason from the service, GPS and network state only when no result was
    // found and no code was set.
    if ((didiGpsLocation == null) && (errInfo.getErrorCode() == 0)) {
      fillErrorInfo(errInfo, this.context);
    }

    if (didiGpsLocation != null) {
      callback.onSuccess(didiGpsLocation);
      return;
    }
    callback.onFailure(errInfo);
  }

  /**
   * Both callbacks discard their result if lastLocation became non-null, meaning a later
   * requestLocation found GPS in the meantime.
   */
  private void requestNlpFallback(LocConfessor.RetrieveLocationCallback callback)
  {
    DIDINLPManager.DIDINLPLocationCallback nlpFallback = new DIDINLPManager.DIDINLPLocationCallback() {
      @Override
      public final void onSuccess(DIDILocation location) {
        if (DIDILocationStrategy.this.lastLocation != null) {
          return;
        }
        callback.onSuccess(location);
      }
      @Override
      public final void onFailure(ErrInfo errInfo) {
        if (DIDILocationStrategy.this.lastLocation != null) {
          return;
        }
        // With OS NLP stopped there is no backup, so the failure passes through unchanged.
        if (DIDILocationStrategy.this.osNlpManager == null) {
          callback.onFailure(errInfo);
          return;
        }
        Location osNlpLocation = DIDILocationStrategy.this.osNlpManager.getLastLocation();
        // On DIDI NLP failure, the latest OS NLP fix is delivered with flag 1, tracked as an Omega
        // event and stored as DIDI NLP's last location.
        if (osNlpLocation != null) {
          DIDILocation tmpLocation = DIDILocation.loadFromSystemLoc(osNlpLocation, ETraceSource.nlp, 1);
          callback.onSuccess(tmpLocation);
          OmegaSDK.trackEvent("nlp_backup_outer_loop");
          LogHelper.log("[network locate]: use nlp as backup");
          DIDILocationStrategy.this.didiNlpManager.setLastLocation(tmpLocation);
        }
        else {
          callback.onFailure(errInfo);
        }
      }
    };
    // DIDI NLP receives the current OS NLP fix before the request. osNlpManager is used here
    // without a check, which requires start to have run.
    this.didiNlpManager.setOsNlpLocation(DIDILocation.loadFromSystemLoc(this.osNlpManager.getLastLocation(), ETraceSource.nlp, 1));
    this.didiNlpManager.requestLocation(nlpFallback);
  }

  private static boolean isInBoundary(Location googleLocation, Location osLocation)
  {
    boolean inBoundary = false;
    // Returns false when both fixes are null or the tested fix lies outside the boundary.
    if (googleLocation != null) {
      if (EvilTransform.isInBoundary(googleLocation.getLongitude(), googleLocation.getLatitude())) {
        inBoundary = true;
        LogHelper.log(String.format("boundary flp: %.6f, %.6f, %d", new Object[] { Double.valueOf(googleLocation.getLongitude()), Double.valueOf(googleLocation.getLatitude()), Long.valueOf(googleLocation.getTime()) }));
      }
    } else if (osLocation != null) {
      if (EvilTransform.isInBoundary(osLocation.getLongitude(), osLocation.getLatitude())) {
        inBoundary = true;
        LogHelper.log(String.format("boundary nlp: %.6f, %.6f, %d", new Object[] { Double.valueOf(osLocation.getLongitude()), Double.valueOf(osLocation.getLatitude()), Long.valueOf(osLocation.getTime()) }));
      }
    }
    return inBoundary;
  }

  private void startTencentStrategy() {
    // The Tencent strategy is started only while this strategy runs and one has been created.
    if ((!this.started) || (this.tencentStrategy == null)) {
      return;
    }
    this.tencentStrategy.start();
  }

  @Override
  public final void addUpdateListener(LocationUpdateInternalListener l) {
    // Only one listener is kept: a new call replaces the old one, and null stops GPS pushes.
    this.updateListener = l;
  }

  @Override
  public final synchronized void setLocateMode(final Config.LocateMode mode) {
    ThreadDispatcher.getInstance().post(new Runnable() {
      @Override
      public void run() {
        if (DIDILocationStrategy.this.gpsManager != null) {
          DIDILocationStrategy.this.gpsManager.restart(DIDILocationStrategy.this.context, mode);
        }
        // SAVE_GPS_POWER stops the fused provider. HIGH_ACCURATE recreates it only while started
        // and absent. Other modes leave it as it is.
        if (mode == Config.LocateMode.SAVE_GPS_POWER) {
          DIDILocationStrategy.this.stopGoogleFlp();
        } else if (mode == Config.LocateMode.HIGH_ACCURATE && DIDILocationStrategy.this.started
          && DIDILocationStrategy.this.googleFlpManager == null)
          DIDILocationStrategy.this.initGoogleFlp();
      }
    }
    );
  }

  @Override
  public final void setInterval(final long interval)
  {
    ThreadDispatcher.getInstance().post(new Runnable() {
      @Override
      public void run() {
        // If didiNlpManager is null when the task runs, only updateInterval changes.
        DIDILocationStrategy.this.updateInterval = interval;
        if (DIDILocationStrategy.this.didiNlpManager != null)
          DIDILocationStrategy.this.didiNlpManager.setInterval(interval);
      }
    }
    );
  }

  private static void fillErrorInfo(ErrInfo errInfo, Context context)
  {
    // Checks run in order. Location service off or GPS off gives 101. Otherwise no network gives
    // 301. Otherwise 1000 is set if no code exists yet. For example, with service on, GPS on and
    // no network, the result is 301.
    if ((Utils.isLocationServiceEnabled(context)) && (SensorMonitor.getInstance(context).isGpsEnabled()))
    {
      if (!NetUtils.isNetworkConnected(context)) {
        setErrorCode(context, 301, errInfo);
      }
      else if (errInfo.getErrorCode() == 0)
        setErrorCode(context, 1000, errInfo);
    }
    else
    {
      setErrorCode(context, 101, errInfo);
    }
  }

  private static void setErrorCode(Context context, int errorCode, ErrInfo errInfo) {
    errInfo.setErrorCode(errorCode);
    // Only 101, 301, 103 and 1000 get a message; any other code is stored without one.
    switch (errorCode) {
    case 101:
      errInfo.setErrorMessage(context.getString(R.string.location_err_location_permission));
      break;
    case 301:
      errInfo.setErrorMessage(context.getString(R.string.location_err_network_connection));
      break;
    case 103:
      errInfo.setErrorMessage(context.getString(R.string.location_err_no_element));
      break;
    case 1000:
      errInfo.setErrorMessage(context.getString(R.string.location_err_others));
    }
  }
}
