/*
 * Holds the reader's whole session state as mutable static fields shared by the other classes in
 * the package. init writes the connection settings, and the read and network code read them and
 * record progress. Nothing here synchronizes access. The helpers derive values from that state
 * lazily, caching the package name and falling back to fixed values when data is missing.
 */
package com.veltefen.idocr.core;

import android.content.Context;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

public class ReadCardConfig {
    public static int retryIndex = 0;
    /**
     * 默认密钥索引
     */
    public static int defaultKeyIndex = 48810;
    public static int keyIndex;
    public static boolean specialMode = false;
    /**
     * socket
     */
    public static String serverIp;
    public static int serverPort;
    public static String extraData;
    /**
     * 缓存的包名
     */
    public static String cachedPackageName;
    public static long startTime;
    public static int readMode;
    public static String sessionCode;
    /**
     * 序列号
     */
    public static String serialNumber;
    public static String reqId;
    public static int sequenceNumber = 0;
    /**
     * 最后一次初始化返回的code
     */
    public static int lastReturnCode;
    public static int timeoutSeconds;
    public static int deviceType;
    public static String deviceSerial = "";
    /**
     * 协议版本
     */
    public static String protocolVersion = "100000";
    public static boolean debugEnabled;
    public static int lastEventId;
    public static boolean nfcEnabled = true;
    public static boolean autoCloseNfc = true;
    public static Context appContext;
    public static String cardNumber = "";
    public static int idleTimeout;
    /**
     * 读卡成功的时间
     */
    public static long lastSuccessTime;
    public static int maxPacketSize = 128;
    public static boolean logEnabled = true;
    public static boolean readFinished;
    public static boolean readInProgress;
    /**
     * 是否取消读卡
     */
    public static boolean cancelled;
    public static VelteFenReadCardCallBack readCardCallback;

    /**
     * Looks the name up only while the cache is empty and a context exists, so a failed lookup is
     * retried on the next call.
     */
    public static String getCachedPackageName() {
        if (TextUtils.isEmpty(cachedPackageName)) {
            if (appContext != null) {
                cachedPackageName = PackageNameUtils.getPackageName(appContext);
            }
        }
        return cachedPackageName;
    }

    /**
     * Returns the package name as upper-case hex, or 32 F characters when no name or no hex is
     * available.
     */
    public static String getPackageNameHex() {
        String packageName = getCachedPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        }
        String hex = HexUtil.toHex(packageName);
        if (TextUtils.isEmpty(hex)) {
            return "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        }
        return hex.toUpperCase();
    }

    /**
     * Returns 8 in specialMode or while idleTimeout is unset (0); otherwise it returns the stored
     * value, negative values included.
     */
    public static int getIdleTimeout() {
        if (specialMode) {
            return 8;
        }
        if (idleTimeout == 0) {
            return 8;
        }
        return idleTimeout;
    }
}
