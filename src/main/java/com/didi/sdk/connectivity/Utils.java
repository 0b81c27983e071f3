/*
 * Static helpers that read network state from Android system services: a numeric network class,
 * the Wi-Fi SSID, and an operator plus subtype string. Each service lookup is wrapped in a try, so
 * a missing service or a thrown exception falls back to 0, an empty string or null instead of
 * reaching the caller.
 */
package com.didi.sdk.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

class Utils {
  public Utils() {
  }

  /**
   * Returns 0 for no network, 1 for Wi-Fi, 2/3/4 for 2G/3G/4G mobile networks and 5 for any
   * other connected network.
   */
  static int getNetworkType(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    // A network that exists but is not connected, for example one still connecting, counts as no
    // network.
    if (info == null || !info.isConnected()) {
      return 0;
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    // Non-mobile, non-Wi-Fi types such as Ethernet land here.
    if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
      return 5;
    }
    // Example: HSPA+ (NETWORK_TYPE_HSPAP) returns 3, LTE returns 4, and NR or any unlisted subtype
    // falls to default and returns 5.
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return 2;
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return 3;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return 4;
      default:
        return 5;
    }
  }

  /** The SSID of the connected Wi-Fi network as the system reports it (may be quoted), or "". */
  static String getWifiSsid(Context context) {
    try {
      // Looked up through the application context, because a WifiManager obtained from an activity
      // context can leak that activity on older Android releases.
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
      return wifiInfo == null || wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID();
    } catch (Exception e) {
      return "";
    }
  }

  /** The mobile operator (MCC+MNC) and the radio subtype name, e.g. "46000_LTE", or "". */
  static String getMobileNetworkDetail(Context context) {
    StringBuilder builder = new StringBuilder();
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // An empty operator string still lets the subtype follow, giving a result such as "_LTE".
      if (telephonyManager != null && telephonyManager.getNetworkOperator() != null) {
        builder.append(telephonyManager.getNetworkOperator());
      }
      NetworkInfo info = getActiveNetworkInfo(context);
      // The subtype comes from the active network, which may be Wi-Fi; the underscore is added
      // only when a name exists.
      if (info != null && info.getSubtypeName() != null) {
        builder.append('_').append(info.getSubtypeName());
      }
    } catch (Exception ignore) {
    }
    return builder.toString();
  }

  /**
   * Returns null when the service is missing, when there is no active network, or when the call
   * throws, for example without the network-state permission.
   */
  private static NetworkInfo getActiveNetworkInfo(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    } catch (Exception e) {
      return null;
    }
  }
}
