/*
 * Wraps Android and java.net calls that read device, network, Wi-Fi, cellular, Bluetooth and
 * sensor data, and returns a neutral value in place of the real one when the user state is
 * restricted. Most methods gate on UserStateService.isNotAuthor() or isVisitor(). ANDROID_ID, SSID
 * and BSSID are also blanked whenever the static sUseHook flag is true, as it is by default. Every
 * guarded platform call except getInterfaceAddresses sits in a try/catch that maps any exception
 * to the same neutral value, so callers get empty strings, empty lists, zero, false or null
 * instead of exceptions. The MAC address also needs an Apollo param set to nonzero.
 */
package com.zenvinia.sdk.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

public class DeviceHookUtils {
    /**
     * Public and mutable; while true, ANDROID_ID, SSID and BSSID are blanked for every user state.
     */
    public static Boolean sUseHook = Boolean.TRUE;
    public static final Logger logger = LoggerFactory.getLogger("DeviceHookUtils");

    public static void logHookState(String tag){
        // Logs the hook flag and the numeric user state; each sensor wrapper calls it first.
        logger.info(tag + " hook?" + sUseHook + "state=" + UserStateService.INSTANCE.getState().getValue());
    }
    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface ni){
        // Unauthorized users get an enumeration with no elements, so loops over it simply see no
        // addresses.
        if (UserStateService.isNotAuthor()) {
            logger.info("getInetAddresses intercept");
            return new EmptyEnumeration();
        }
        try {
            Enumeration<InetAddress> address = ni.getInetAddresses();
            logger.info("getInetAddresses  " + address);
            return address;
        } catch (Exception e) {
            return new EmptyEnumeration();
        }
    }

    /**
     * Always empty, with no platform call, whatever the user state.
     */
    public static String getSubscriberId() {
       return "";
    }

    public static byte[] getHardwareAddress(NetworkInterface ni){
        // Visitors and failures get a one-byte zero array instead of null, so callers reading its
        // length or first byte do not fail.
        if (UserStateService.isVisitor()) {
            return new byte[1];
        }
        try {
            byte[] b = ni.getHardwareAddress();
            logger.info(" getHardwareAddress ");
            return b;
        } catch (Exception e) {
            return new byte[1];
        }
    }

    public static String getSimOperator(TelephonyManager telephonyManager){
        // Gated by isNotAuthor, unlike the network operator wrappers below, which check only
        // isVisitor.
        if (UserStateService.isNotAuthor()) {
            return "";
        }
        try {
            String simOper = telephonyManager.getSimOperator();
            logger.info(" getSimOperator  " + simOper);
            return simOper;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemString(Settings.System system, ContentResolver resolver, String name){
        // Only ANDROID_ID is blanked; any other name goes through to the platform. For example,
        // with sUseHook true and name ANDROID_ID the result is empty, while any other name is read
        // normally.
        if ((sUseHook || UserStateService.isVisitor()) && Settings.System.ANDROID_ID.equals(name)) {
            return "";
        }
        try {
            String str = system.getString(resolver, name);
            logger.info(" getSystemString  name: " + name );
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSecureString(Settings.Secure secure, ContentResolver resolver, String name){
        // Same rule as getSystemString, applied to the Secure settings table.
        if ((sUseHook || UserStateService.isVisitor()) && Settings.Secure.ANDROID_ID.equals(name)) {
            return "";
        }
        try {
            String str = secure.getString(resolver, name);
            logger.info(" getSecureString  name: " + name );
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager){
        // Visitors and failures get a fresh empty list; otherwise the platform's list is returned
        // as is.
        if (UserStateService.isVisitor()) {
            return new ArrayList<>();
        }
        try {
           return telephonyManager.getAllCellInfo();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static String getNetworkOperator(TelephonyManager telephonyManager){
        if (UserStateService.isVisitor()) {
            return "";
        }
        try {
            String operator = telephonyManager.getNetworkOperator();
            logger.info(" getNetworkOperator  " + operator);
            return operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkOperatorName(TelephonyManager telephonyManager){
        if (UserStateService.isVisitor()) {
            return "";
        }
        try {
            String operatorName = telephonyManager.getNetworkOperatorName();
            logger.info(" getNetworkOperatorName  " + operatorName);
            return operatorName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Ignores both arguments and always returns empty.
     */
    public static String getNetworkOperatorName(TelephonyManager telephonyManager, int i){
        return "";
    }

    public static int getIpAddress(WifiInfo wifiInfo){
        // Zero stands for "no address", both for unauthorized users and on failure.
        if (UserStateService.isNotAuthor()) {
            return 0;
        }
        try {
            return wifiInfo.getIpAddress();
        } catch (Exception e) {
            return 0;
        }
    }
    public static String getSSID(WifiInfo wifiInfo){
        // Blanked while sUseHook is true, even for authorized users.
        if (sUseHook || UserStateService.isVisitor()) {
            return "";
        }
        try {
            return wifiInfo.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBSSID(WifiInfo wifiInfo){
        if (sUseHook || UserStateService.isVisitor()) {
            return "";
        }
        try {
            return wifiInfo.getBSSID();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(WifiInfo wifiInfo){
        if (UserStateService.isVisitor()) {
            return "";
        }
        // Reads the Apollo param on each call. A disallowed or missing toggle yields the default
        // 0, so the real address comes back only when an experiment sets the param nonzero.
        int enableMacAddress = ApolloUtil.getApolloExperimentIntValue("kf_android_hook_system", "enable_mac_address", 0);
        if (enableMacAddress == 0) {
            return "";
        }
        try {
            String str = wifiInfo.getMacAddress();
            logger.info(" getMacAddress  " + str);
            return str;
        } catch (Exception e) {
            return "";
        }
    }

    public static WifiInfo getConnectionInfo(WifiManager wifiManager){
        // Returns null rather than an empty object, so callers have to handle null before using
        // the result.
        if (UserStateService.isNotAuthor()) {
            return null;
        }
        try {
            return wifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static List<InterfaceAddress> getInterfaceAddresses(NetworkInterface ni){
        // Unauthorized users get an empty list. Otherwise the call has no try/catch, so platform
        // exceptions reach the caller.
        if (UserStateService.isNotAuthor()) {
            logger.info(" getInterfaceAddresses intercept");
            return new ArrayList<>(1);
        }
        logger.info(" getInterfaceAddresses normal");
        return ni.getInterfaceAddresses();
    }

    /**
     * Empty from the start: hasMoreElements is always false and nextElement throws
     * NoSuchElementException, as the Enumeration contract requires for an exhausted source.
     */
    public static class EmptyEnumeration implements Enumeration<InetAddress> {

        @Override
        public InetAddress nextElement() {
            throw new NoSuchElementException();
        }

        @Override
        public boolean hasMoreElements() {
            return false;
        }
    }

    public static String getAddress(BluetoothAdapter adapter){
        // Visitors and failures get an empty Bluetooth address string.
        if (UserStateService.isVisitor()) {
            return "";
        }
        try {
            String address = adapter.getAddress();
            logger.info("getAddress  " + address);
            return address;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getExtraInfo(NetworkInfo info){
        // Visitors and failures get an empty string instead of the network's extra info.
        if (UserStateService.isVisitor()) {
            return "";
        }
        try {
            return info.getExtraInfo();
        } catch (Exception e) {
            return "";
        }
    }

    public static List<Sensor> getSensorList(SensorManager manager, int i){
        // Logged before the check, so each call is recorded whether or not it is intercepted.
        logHookState("getSensorList");
        if (UserStateService.isNotAuthor()) {
            return new ArrayList<>();
        }
        try {
            return manager.getSensorList(i);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener ,
                                           Sensor sensor, int i1, int i2, Handler handler){
        logHookState("registerListener1");
        // Returning false reports that registration failed, so no listener is attached for
        // unauthorized users.
        if (UserStateService.isNotAuthor()) {
            return false;
        }
        try {
            return manager.registerListener(listener, sensor, i1, i2, handler);
        } catch (Exception e) {
            return false;
        }
    }
    public static boolean registerListener(SensorManager manager, SensorEventListener listener ,
                                           Sensor sensor, int i1, Handler handler){
        logHookState("registerListener2");
        if (UserStateService.isNotAuthor()) {
            return false;
        }
        try {
            return manager.registerListener(listener, sensor, i1, handler);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Same gate as the other registerListener overloads, forwarding this argument set unchanged.
     */
    public static boolean registerListener(SensorManager manager, SensorEventListener listener ,
                                           Sensor sensor, int i1, int i2){
        logHookState("registerListener3");
        if (UserStateService.isNotAuthor()) {
            return false;
        }
        try {
            return manager.registerListener(listener, sensor, i1, i2);
        } catch (Exception e) {
            return false;
        }
    }
    public static boolean registerListener(SensorManager manager, SensorEventListener listener ,
                                           Sensor sensor, int i1){
        logHookState("registerListener4");
        if (UserStateService.isNotAuthor()) {
            return false;
        }
        try {
            return manager.registerListener(listener, sensor, i1);
        } catch (Exception e) {
            return false;
        }
    }

}
