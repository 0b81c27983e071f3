/*
 * Caches app, OS and device attributes in static volatile fields, loading each one lazily on first
 * request from AppInfoCollector, DeviceInfoCollector, DeviceUtils, TimeZoneCollector or
 * NetworkCollector. Most getters use double-checked locking with a lock object of their own: an
 * unlocked emptiness check, then a second check inside synchronized before the fetch. An empty
 * string, or zero for int values, marks a value as not yet loaded, so a source that yields empty
 * or zero is asked again on the next call. No method here clears a stored value, so once set it is
 * returned for the life of the class.
 */
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.text.TextUtils;

/**
 * Declared package-private, so only code in this package reaches these cached values through the
 * static getters.
 */
final class StableData {

    /**
     * Fields are volatile so the unlocked first check in a getter sees a value that another thread
     * wrote inside the lock; once a value is set, later calls return it without taking the lock at
     * all.
     */
    private static volatile String appName = "";
    /**
     * Each value has a lock of its own, so a slow fetch of one attribute, say the app label, does
     * not block threads asking for another, say the OS version.
     */
    private static final Object appNameLock = new Object();
    private static volatile String appVersion = "";
    private static final Object appVersionLock = new Object();
    private static volatile int appVersionCode = 0;
    private static final Object appVersionCodeLock = new Object();
    private static volatile String appChannel = "";
    private static final Object appChannelLock = new Object();
    private static volatile String appSignature = "";
    private static final Object appSignatureLock = new Object();

    /**
     * Unlike the other fields, this one starts non-empty and has no lock object.
     */
    private static volatile String platform = "Android";
    private static volatile String osVersion = "";
    private static final Object osVersionLock = new Object();
    private static volatile String deviceModel = "";
    private static final Object deviceModelLock = new Object();
    private static volatile String deviceBrand = "";
    private static final Object deviceBrandLock = new Object();
    private static volatile String deviceSerial = "";
    private static final Object deviceSerialLock = new Object();
    private static volatile String deviceManufacturer = "";
    private static final Object deviceManufacturerLock = new Object();
    private static volatile String deviceImei = "";
    private static final Object deviceImeiLock = new Object();
    private static volatile int sdkVersion = 0;
    private static final Object sdkVersionLock = new Object();
    private static volatile int cpuCount = 0;
    private static final Object cpuCountLock = new Object();
    private static volatile String carrier = "";
    private static final Object carrierLock = new Object();
    private static volatile String locale = "";
    private static final Object localeLock = new Object();

    private static volatile String rootFlag = "";
    private static final Object rootFlagLock = new Object();

    private static volatile String androidId = "";
    private static final Object androidIdLock = new Object();

    private static volatile String timeZoneId = "";
    private static final Object timeZoneIdLock = new Object();

    private static volatile String deviceMacAddress = "";
    private static final Object macAddressLock = new Object();

    private static volatile String deviceUniqueId = "";
    private static final Object deviceUniqueIdLock = new Object();

    private static volatile String kernelVersion = "";
    private static final Object kernelVersionLock = new Object();

    private static volatile String deviceCpuAbi = "";
    private static final Object deviceCpuAbiLock = new Object();

    private static volatile int screenDensity = 0;
    private static final Object screenDensityLock = new Object();

    private static volatile int batteryLevel = 0;
    private static final Object batteryLevelLock = new Object();

    private static volatile String countryCode = "";
    private static final Object countryCodeLock = new Object();

    private static volatile String bootTime = "";
    private static final Object bootTimeLock = new Object();

    private static volatile String networkType = "";
    private static final Object networkTypeLock = new Object();

    private static volatile String networkOperator = "";
    private static final Object networkOperatorLock = new Object();

    private static volatile String networkIp = "";
    private static final Object networkIpLock = new Object();

    private static volatile String carrierName = "";
    private static final Object carrierNameLock = new Object();

    // Begin with App
    public static String getAppName(Context context) {
        // Worked case: two threads call this at once while appName is empty; one enters the lock
        // and stores the label, the other then enters, sees a non-empty value on the second check
        // and skips the fetch, so both return the same label and the collector runs once.
        if (TextUtils.isEmpty(appName)) {
            synchronized (appNameLock) {
                // The re-check inside the lock is what stops a second fetch by a thread that was
                // waiting while the first thread filled the field.
                if (TextUtils.isEmpty(appName)) {
                    appName = AppInfoCollector.getAppLabel(context);
                }
            }
        }
        return appName;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            synchronized (appVersionLock) {
                if (TextUtils.isEmpty(appVersion)) {
                    appVersion = AppInfoCollector.getVersionName(context);
                }
            }
        }
        return appVersion;
    }

    public static int getAppVersionCode(Context context) {
        // Zero is the not-loaded marker for ints, so a collector that returns 0 is queried again
        // on every call instead of having its result cached.
        if (appVersionCode == 0) {
            synchronized (appVersionCodeLock) {
                if (appVersionCode == 0) {
                    appVersionCode = AppInfoCollector.getVersionCode(context);
                }
            }
        }
        return appVersionCode;
    }

    public static String getAppChannel(Context context) {
        if (TextUtils.isEmpty(appChannel)) {
            synchronized (appChannelLock) {
                if (TextUtils.isEmpty(appChannel)) {
                    appChannel = AppInfoCollector.getVersionName(context);
                }
            }
        }
        return appChannel;
    }

    public static String getAppSignature(Context context) {
        if (TextUtils.isEmpty(appSignature)) {
            synchronized (appSignatureLock) {
                if (TextUtils.isEmpty(appSignature)) {
                    appSignature = AppInfoCollector.getIssue(context);
                }
            }
        }
        return appSignature;
    }

    // Begin with OS
    public static String getPlatform() {
        // No lock is taken here, since every thread that reaches the write stores the same
        // constant "Android" and racing writes leave the same value.
        if (TextUtils.isEmpty(platform)) {
            platform = "Android";
        }
        return platform;
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            synchronized (osVersionLock) {
                if (TextUtils.isEmpty(osVersion)) {
                    osVersion = AppInfoCollector.getOsVersion();
                }
            }
        }
        return osVersion;
    }

    // Begin with Device
    public static String getDeviceModel() {
        // Device getters that take no Context follow the same pattern; their values come from
        // collector calls without arguments.
        if (TextUtils.isEmpty(deviceModel)) {
            synchronized (deviceModelLock) {
                if (TextUtils.isEmpty(deviceModel)) {
                    deviceModel = DeviceInfoCollector.getModel();
                }
            }
        }
        return deviceModel;
    }

    public static String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            synchronized (deviceBrandLock) {
                if (TextUtils.isEmpty(deviceBrand)) {
                    deviceBrand = DeviceInfoCollector.getBrand();
                }
            }
        }
        return deviceBrand;
    }

    public static String getDeviceSerial() {
        if (TextUtils.isEmpty(deviceSerial)) {
            synchronized (deviceSerialLock) {
                if (TextUtils.isEmpty(deviceSerial)) {
                    deviceSerial = DeviceInfoCollector.getSerial();
                }
            }
        }
        return deviceSerial;
    }

    public static String getDeviceManufacturer() {
        if (TextUtils.isEmpty(deviceManufacturer)) {
            synchronized (deviceManufacturerLock) {
                if (TextUtils.isEmpty(deviceManufacturer)) {
                    deviceManufacturer = DeviceInfoCollector.getManufacturer();
                }
            }
        }
        return deviceManufacturer;
    }

    public static String getDeviceImei(Context context) {
        if (TextUtils.isEmpty(deviceImei)) {
            synchronized (deviceImeiLock) {
                if (TextUtils.isEmpty(deviceImei)) {
                    // An empty result from the collector leaves the field empty, so the lookup
                    // runs again on the next call rather than caching the empty value.
                    deviceImei = DeviceInfoCollector.getImei(context);
                }
            }
        }
        return deviceImei;
    }

    // The root flag is never cached; it is read anew on every call while empty.
    public static boolean isRooted() {
        if (TextUtils.isEmpty(rootFlag)) {
            synchronized (rootFlagLock) {
                if (TextUtils.isEmpty(rootFlag)) {
                    // The result is returned straight from inside the lock without being stored;
                    // only the exact string "1" gives true, so "0" or any other text gives false.
                    return DeviceInfoCollector.getRootFlag().equals("1");
                }
            }
        }
        return rootFlag.equals("1");
    }

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            synchronized (androidIdLock) {
                if (TextUtils.isEmpty(androidId)) {
                    androidId = DeviceInfoCollector.getAndroidId(context);
                }
            }
        }
        return androidId;
    }

    public static String getDeviceMacAddress(Context context) {
        if (TextUtils.isEmpty(deviceMacAddress)) {
            synchronized (macAddressLock) {
                if (TextUtils.isEmpty(deviceMacAddress)) {
                    deviceMacAddress = DeviceInfoCollector.getMacAddress(context);
                }
            }
        }
        return deviceMacAddress;
    }

    public static String getDeviceUniqueId(Context context) {
        if (TextUtils.isEmpty(deviceUniqueId)) {
            synchronized (deviceUniqueIdLock) {
                if (TextUtils.isEmpty(deviceUniqueId)) {
                    // Unlike the neighbouring getters, this value comes from DeviceUtils rather
                    // than DeviceInfoCollector, but it is cached in the same way.
                    deviceUniqueId = DeviceUtils.getDeviceId(context);
                }
            }
        }
        return deviceUniqueId;
    }

    public static String getDeviceCpuAbi(Context context) {
        if (TextUtils.isEmpty(deviceCpuAbi)) {
            synchronized (deviceCpuAbiLock) {
                if (TextUtils.isEmpty(deviceCpuAbi)) {
                    deviceCpuAbi = DeviceInfoCollector.getCpuAbi(context);
                }
            }
        }
        return deviceCpuAbi;
    }

    public static int getScreenDensity(Context context) {
        // As with the version code, a density of 0 counts as not loaded and triggers a fresh query
        // on the next call.
        if (screenDensity == 0) {
            synchronized (screenDensityLock) {
                if (screenDensity == 0) {
                    screenDensity = DeviceInfoCollector.getScreenDensity(context);
                }
            }
        }
        return screenDensity;
    }

    public static String getCountryCode(Context context) {
        if (TextUtils.isEmpty(countryCode)) {
            synchronized (countryCodeLock) {
                if (TextUtils.isEmpty(countryCode)) {
                    // TimeZoneCollector returns an empty string when reading the locale throws, so
                    // a failed read is not cached here and is retried on later calls.
                    countryCode = TimeZoneCollector.getCountryCode(context);
                }
            }
        }
        return countryCode;
    }

    public static String getNetworkType(Context context) {
        if (TextUtils.isEmpty(networkType)) {
            synchronized (networkTypeLock) {
                if (TextUtils.isEmpty(networkType)) {
                    networkType = NetworkCollector.getMcc(context);
                }
            }
        }
        return networkType;
    }

    public static String getNetworkOperator(Context context) {
        if (TextUtils.isEmpty(networkOperator)) {
            synchronized (networkOperatorLock) {
                if (TextUtils.isEmpty(networkOperator)) {
                    networkOperator = NetworkCollector.getMnc(context);
                }
            }
        }
        return networkOperator;
    }

    public static String getNetworkIp(Context context) {
        if (TextUtils.isEmpty(networkIp)) {
            synchronized (networkIpLock) {
                if (TextUtils.isEmpty(networkIp)) {
                    networkIp = NetworkCollector.getOperatorCode(context);
                }
            }
        }
        return networkIp;
    }
}
