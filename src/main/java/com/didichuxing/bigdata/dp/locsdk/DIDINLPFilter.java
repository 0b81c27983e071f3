/*
 * Decides whether DIDI network locations may be used. While started it listens passively to
 * GpsManager and notes when the last GPS fix arrived. shouldFilter blocks a location that has no
 * bearing while no GPS fix is recent, or while the connected Wi-Fi BSSID is in a blacklist from
 * ApolloProxy. canUseNlpLocation rejects the didi_cell provider whenever a GPS location is given.
 * enabled is only ever set, to true, in the constructor.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Set;

public class DIDINLPFilter
{
  /**
   * Maximum age, in elapsedRealtime milliseconds, for a passive GPS fix to count as recent.
   */
  private final long maxFixAge;
  private final Set<String> bssidBlacklist;
  private Context context;
  private PassiveGpsListener passiveListener;
  private boolean enabled;

  public DIDINLPFilter(Context context)
  {
    ApolloProxy.getInstance();
    this.maxFixAge = ApolloProxy.getPassiveGpsMaxAge();
    ApolloProxy.getInstance();
    this.bssidBlacklist = ApolloProxy.getFilteredBssids();

    this.context = context;

    this.enabled = true;
  }

  public final void start() {
    if (this.enabled)
      registerPassiveListener();
  }

  public final void stop()
  {
    if (this.enabled)
      unregisterPassiveListener();
  }

  public final boolean canUseNlpLocation(DIDILocation nlpLocation, Location gpsLocation)
  {
    if (this.enabled) {
      if (nlpLocation == null) {
        return false;
      }

      if (gpsLocation == null)
      {
        return true;
      }

      if (TextUtils.equals(nlpLocation.getProvider(), "didi_cell")) {
        return false;
      }

      return true;
    }

    return false;
  }

  public final boolean shouldFilter(Location location) {
    boolean isBlocked = false;

    if (this.enabled) {
      if (location == null) {
        return true;
      }

      // Before start there is no listener, so the bearing check is skipped and only the Wi-Fi
      // check runs.
      if (this.passiveListener != null) {
        // For example, with maxFixAge 10000, a fix 8000 ms old is recent and a bearing-less
        // location passes, while at 12000 ms it is blocked.
        boolean gpsIsRecent = (this.passiveListener.getLastLocation() != null) && (SystemClock.elapsedRealtime() - this.passiveListener.getLastFixTime() <= this.maxFixAge);

        if ((!location.hasBearing()) && (!gpsIsRecent)) {
          isBlocked = true;
        }
      }

      if (!isBlocked) {
        WifiInfo wifiInfo = WifiManagerWrapper.getInstance().getConnectionInfo();
        if ((wifiInfo != null) && (wifiInfo.getBSSID() != null)) {
          // Colons are stripped and letters lowercased, so AA:BB:CC:DD:EE:FF is looked up as
          // aabbccddeeff; blacklist entries must be in that form.
          String bssid = wifiInfo.getBSSID().replace(":", "").toLowerCase();
          isBlocked = this.bssidBlacklist.contains(bssid);
        }
      }
    }

    return isBlocked;
  }

  private void registerPassiveListener() {
    this.passiveListener = new PassiveGpsListener();
    if ((this.context != null) && (this.passiveListener != null))
      GpsManager.getInstance().addListener(this.context, this.passiveListener);
  }

  private void unregisterPassiveListener()
  {
    if ((this.context != null) && (this.passiveListener != null))
      GpsManager.getInstance().removeListener(this.context, this.passiveListener);
  }

  private class PassiveGpsListener
    implements GpsManager.GPSListener
  {
    private transient Location lastLocation;
    private transient long lastFixTime;

    private PassiveGpsListener()
    {
    }

    @Override
    public final void onLocation(Location location)
    {
      this.lastLocation = location;
      // Uses elapsedRealtime rather than the fix's own time, so recency means time since the
      // callback arrived.
      this.lastFixTime = SystemClock.elapsedRealtime();
    }

    final Location getLastLocation() {
      return this.lastLocation;
    }

    final long getLastFixTime() {
      return this.lastFixTime;
    }
  }
}
