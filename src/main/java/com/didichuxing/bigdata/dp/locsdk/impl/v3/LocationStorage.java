/*
 * Keeps the latest location fix and a history of up to 20 recent fixes, shared through one
 * holder-created instance. updateLocation replaces the current fix and announces it by local
 * broadcast. It can also report time continuity to Omega, then appends the fix to the history
 * unless it repeats the previous one. getCurrentLocation reads the fix back and flags it
 * ineffective once it is over 30 seconds old. context must be set before updateLocation, since the
 * broadcast is sent through it.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class LocationStorage {

  private static final int MAX_COUNT = 20;
  public volatile DIDILocation currentLocation = null;
  public ArrayBlockingQueue<DIDILocation> recentLocations;
  public Context context;
  public LocationManager locationManager;

  public LocationStorage() {
    recentLocations = new ArrayBlockingQueue<>(MAX_COUNT);
  }

  public static LocationStorage getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * 对外提供的获取最终定位点的接口
   */
  public final DIDILocation getCurrentLocation() {
    if (Utils.isLocationDisabled(context)) {
      return null;
    }
    if (currentLocation != null){
      long currentTime = System.currentTimeMillis();
      long timeDurationFromLastFix = currentTime - currentLocation.getLocalTime();
      // Age is measured from the fix's local time, so a fix stamped 31000 ms ago is flagged. The
      // flag is set on the shared object itself, and this method never sets it back to true.
      if (timeDurationFromLastFix > 30000L){
        currentLocation.setEffective(false);
      }
    }
    return currentLocation;
  }

  /**
   * 返回recentLocations中最近的num个定位点（currentLocation更新时插入）
   */
  public final List<DIDILocation> getRecentLocations(int num) {
    ArrayList<DIDILocation> list = new ArrayList<>(Arrays.asList(recentLocations.toArray(new DIDILocation[0])));
    int size = list.size();
    // Takes the last min(num, size) entries of a snapshot copy, oldest first. With 20 stored and
    // num 5 this is subList(15, 20), a num above size returns all and num 0 returns an empty list.
    // num must not be negative.
    return size > 0 ? list.subList(size-(num < size ? num : size), size) : list;
  }

  /**
   * 更新当前定位点，发送广播并记录到recentLocations
   */
  public final void updateLocation(final DIDILocation newLocation, final String provider) {
    DIDILocation lastLocation = currentLocation;
    // The current fix and broadcast change before the duplicate check, so a repeated fix is still
    // broadcast and only kept out of the history.
    currentLocation = newLocation;
    Intent locationIntent = new Intent("com.didichuxing.bigdata.dp.locsdk.LocationStorage.ACTION_UPDATE_CURRENT_LOCATION");
    locationIntent.putExtra("com.didichuxing.bigdata.dp.locsdk.LocationStorage.INTENT_EXTRA_DATA_LOCATION", currentLocation);
    LocalBroadcastManager.getInstance(context).sendBroadcast(locationIntent);

    // omega打点 监控ntp时间的连续性
    if (OmegaUtils.isToggleOn(OmegaUtils.timeMonotonicToggle) && lastLocation != null && currentLocation != null) {
      boolean currentMonotonicTime = lastLocation.getTime() <= currentLocation.getTime();
      // A jump is any gap over 60 s in either direction; the detail fields are attached only when
      // time went backwards or jumped.
      boolean currentJumpTime = Math.abs(lastLocation.getTime() - currentLocation.getTime()) > 60 * 1000;
      boolean currentNtpTime = TimeServiceManager.getInstance().isNtpAvailable();
      Event event = new Event("locsdk_time_monotonic", "");
      HashMap<String, Object> params = new HashMap<>();
      params.put("monotonic", currentMonotonicTime ? "1" : "0");
      params.put("ntp", currentNtpTime ? "1" : "0");
      params.put("scene", provider);
      if (!currentMonotonicTime || currentJumpTime) {
        params.put("jump",currentJumpTime ? "1" : "0");
        params.put("last_p", lastLocation.getProvider());
        params.put("last_t", String.valueOf(lastLocation.getTime()));
        params.put("curr_p", currentLocation.getProvider());
        params.put("curr_t", String.valueOf(currentLocation.getTime()));
        params.put("ntp_t", String.valueOf(TimeServiceManager.getInstance().getNtpTime()));
      }
      event.putAllAttrs(params);
      Omega.trackEvent(event);
    }

    // 进行重复数据过滤
    if (lastLocation != null
        && Double.compare(lastLocation.getLongitude(),newLocation.getLongitude()) == 0
        && Double.compare(lastLocation.getLatitude(),newLocation.getLatitude()) == 0
        && Float.compare(lastLocation.getAccuracy(),newLocation.getAccuracy()) == 0
        && lastLocation.getTime() == newLocation.getTime()){
      // A fix matching the previous current fix in longitude, latitude, accuracy and time skips
      // the history; Double.compare also treats two NaN values as equal.
      return;
    }

    if (recentLocations == null) {
      recentLocations = new ArrayBlockingQueue<>(MAX_COUNT);
    }
    // The oldest entry is dropped when the queue is full so offer has room, keeping at most 20
    // entries ordered oldest to newest.
    if (recentLocations.size() == MAX_COUNT) {
      recentLocations.remove();
    }
    recentLocations.offer(newLocation);
  }

  public static class SingletonHolder {
    public static final LocationStorage instance = new LocationStorage();
  }
}
