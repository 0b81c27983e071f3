/*
 * Sends location status changes as local broadcasts through one shared instance whose
 * localBroadcastManager must be assigned first.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 通过本地广播发送定位状态变化
 */
public class StatusBroadcastManager {
  public Context context;
  public LocalBroadcastManager localBroadcastManager;

  /**
   * Does nothing while localBroadcastManager is null. The string statusInfo goes under the
   * STATUS_TYPE key and the int statusType under STATUS_VALUE, and receivers must read them that
   * way.
   */
  public final void broadcastStatus(int statusType, String statusInfo) {
    if (localBroadcastManager != null) {
      Intent i = new Intent("com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED");
      i.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE", statusInfo);
      i.putExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", statusType);
      localBroadcastManager.sendBroadcast(i);
    }
  }

  public static class InstanceHolder {
    public static final StatusBroadcastManager instance = new StatusBroadcastManager();
  }
}
