/*
 * Collects carrier, network, OS, brand and model details, plus the IDs and card-read results
 * passed in, into a single-quoted, JSON-like string for upload. tld is derived from the request ID
 * by cutting off the same prefix that DeviceIdProvider.prefixLength measures.
 */
package com.veltefen.idocr.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.didi.sdk.apm.SystemUtils;
import com.veltefen.idocr.sdk.VelteFenSESDK;

public class RequestInfo {

    private static String getSysVersion() { //系统版本
        String version = Build.VERSION.RELEASE;
        return version;
    }

    /**
     * 上送的Json信息
     *
     * @param deviceId      cIdInfo
     * @param orderNo       reqId
     * @param cardEndTime   rCardTime
     * @param cardState     rCardState
     * @param cardTime      rCardTimeLong
     * @param documentType  证件类型
     * @param actuallySaasl 为0时去掉tld末尾的fa
     */
    public static String buildRequestInfo(Context context, String deviceId, String orderNo,
                                          long cardEndTime, int cardState, long cardTime,
                                          String documentType, int actuallySaasl) {
        // Values are concatenated as is, so a null appears as the text null, for example the
        // carrier when no telephony service is found.
        StringBuilder builder = new StringBuilder();
        builder.append("{carrierOperator:" + "'" + getCarrierOperator(context) + "'");
        builder.append(",netWorkType:" + "'" + getNetworkType(context) + "'");
        builder.append(",sysVersion:" + "'" + getSysVersion() + "'");
        builder.append(",tProduct:" + "'" + getBrand() + "'");
        builder.append(",cIdInfo:" + "'" + deviceId + "'");
        builder.append(",tNum:" + "'" + getModel() + "'");
        builder.append(",sysInfo:" + "'" + "Android" + "'");
        // tld is derived from orderNo, while the reqId field carries orderNo unchanged.
        builder.append(",tld:" + "'" + getTld(orderNo, actuallySaasl) + "'");
        builder.append(",reqId:" + "'" + orderNo + "'");
        builder.append(",documentType:" + "'" + documentType + "'");
        builder.append(",sdkVersion:" + "'" + VelteFenSESDK.getSdkVersion() + "'");
        builder.append(",rCardTime:" + "'" + cardEndTime + "'");
        builder.append(",rCardState:" + "'" + cardState + "'");
        builder.append(",package:" + "'" + ReadCardConfig.getCachedPackageName() + "'");
        builder.append(",rCardTimeLong:" + "'" + cardTime + "'}");
        return builder.toString();
    }

    /**
     * 获取手机型号
     */
    private static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取运营商名称
     */
    private static String getCarrierOperator(Context context) {
        // Stays null only when the service lookup returns null. Any operator code outside the
        // listed ones, including an empty one, maps to 其他.
        String CarrierOperator = null;
        TelephonyManager telephonyManager = (TelephonyManager) SystemUtils.a(context, Context.TELEPHONY_SERVICE);
        String telOperator = null;
        if (telephonyManager != null) {
            telOperator = telephonyManager.getSimOperator();

        }
        // 根据SIM运营商代码判断运营商
        if (telOperator != null) {
            // Each mobile network code maps to a carrier name, and both 46000 and 46002 map to the
            // same carrier.
            if (telOperator.equals("46000") || telOperator.equals("46002")) {
                CarrierOperator = "中国移动";
            } else if (telOperator.equals("46001")) {
                CarrierOperator = "中国联通";
            } else if (telOperator.equals("46003")) {
                CarrierOperator = "中国电信";
            } else {
                CarrierOperator = "其他";
            }
        }
        return CarrierOperator;
    }

    /**
     * 从reqId中截取tld
     */
    private static String getTld(String orderNo, int actuallySaasl) {
        // Drops the manufacturer and time-code prefix. For example, with a prefix
        // of 10, "0123456789ABCfa" becomes "ABCfa", and then "ABC" when actuallySaasl is 0. A null
        // or too short orderNo lands in the catch and yields "".
        try {
            String flag = "";
            flag = orderNo.substring(DeviceIdProvider.prefixLength());
            if (flag.endsWith("fa") && actuallySaasl == 0) {
                flag = flag.substring(0, flag.length() - 2);
            }
            return flag;
        } catch (Exception e) {
            Logger2.logException(e);

        }
        return "";
    }

    /**
     * 获取手机品牌
     */
    private static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取网络类型
     */
    @SuppressLint("MissingPermission")
    private static String getNetworkType(Context context) {
        String strNetworkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) SystemUtils.a(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = SystemUtils.a(connectivityManager);
        }
        // Returns "" when there is no active connection or the connection is neither Wi-Fi nor
        // mobile.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String _strSubTypeName = networkInfo.getSubtypeName();
                // Mobile subtypes are grouped into 2G, 3G or 4G, and only LTE counts as 4G. Any
                // other subtype falls to the name check, which returns "3G" for three names and
                // otherwise the raw subtype name.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default://其他子类型按名称识别3G制式
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        } else {
                            return _strSubTypeName;
                        }
                }
            }
        }
        return strNetworkType;
    }
}
