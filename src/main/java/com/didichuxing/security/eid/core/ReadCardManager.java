/*
 * Wraps the ID-card reader's start-up and release behind static state shared by every caller. init
 * checks the configured host, port and app id and writes them into ReadCardConfig. It then either
 * posts a start message to the reader at once or first starts a host resolver thread. The reader
 * reports back through an inner listener, which sets initialized and eid and forwards the result
 * to the caller's listener. release clears that state and raises a generation counter, so a
 * success that arrives after release is dropped. setInitParams must run before init for its values
 * to take effect.
 */
package com.didichuxing.security.eid.core;

import android.content.Context;
import android.nfc.Tag;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.act.DiSafetyBaseActivity;
import com.veltefen.idocr.core.HostResolveThread;
import com.veltefen.idocr.core.NfcManager;
import com.veltefen.idocr.core.ReadCardConfig;
import com.veltefen.idocr.core.ReaderController;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.util.UUID;
import java.util.regex.Pattern;

public class ReadCardManager {

    public static String appCode = "APPCODE";
    public static String serverHost = "eidcloudread.veltefen.com";
    public static int serverPort = 52302;
    public static int envIdCode = 9989;

    /**
     * Set at the end of every init call, whatever its outcome, and cleared by release. Both init
     * and release test it.
     */
    public static ReaderController sdkInstance;

    /** Set once init succeeds and cleared on release; NFC tags are read through it. */
    public static Eid eid;

    /**
     * True only after the reader has reported success and before release or a reported failure.
     */
    public static boolean initialized;

    /**
     * Each init call overwrites this, so results are forwarded to the most recent caller's
     * listener, not to the one that made an earlier call.
     */
    public static OnEidInitListener initListener;

    /**
     * Only release raises this counter. Each init captures the current value, so callbacks from a
     * released session can be told apart.
     */
    private static int initGeneration;

    public static void setInitParams(String appId, String host, int port, int envId) {
        appCode = appId;
        serverHost = host;
        serverPort = port;
        envIdCode = envId;
    }

    public static void initEid(Context context, OnEidInitListener listener) {
        init(context, listener);
    }

    public static void reset() {
        release();
    }

    public static void init(Context context, OnEidInitListener listener) {
        // An already-started reader answers at once and synchronously, without touching
        // ReadCardConfig or the stored listener.
        if (initialized && sdkInstance != null) {
            listener.onSuccess();
            return;
        }
        initListener = listener;
        VeltefenInitParams params = new VeltefenInitParams(
                context,
                appCode,
                serverHost,
                envIdCode,
                serverPort);

        // Example: init captures 3, then release raises the counter to 4. A late onSuccess sees
        // that 3 != 4 and returns without setting initialized or eid.
        final int generation = initGeneration;
        OnEidInitListener innerListener = new OnEidInitListener() {
            @Override
            public void onSuccess() {
                if (generation != initGeneration) {
                    return;
                }
                initialized = true;
                eid = new Eid(ReaderController.getInstance());
                if (initListener != null) {

                    initListener.onSuccess();

                }
            }

            @Override
            public void onFailed(int code) {
                // Failure has no generation check, but after release initListener is null, so
                // nothing is forwarded.
                initialized = false;
                if (initListener != null) {

                    initListener.onFailed(code);

                }
            }
        };

        ReaderController handler = ReaderController.getInstance();
        handler.getClass();
        TextUtils.isEmpty(" init");
        Context appContext = params.getContext();
        String appid = params.getAppid();
        String ip = params.getIp();
        int port = params.getPort();
        int envIdCode = params.getEnvIdCode();
        // Resets the flag that release sets to true.
        ReadCardConfig.cancelled = false;
        // Attaches the inner listener before any of the checks below can report an error.
        handler.initListener = innerListener;
        if (appContext == null) {
            handler.sendInitError(-53007);
        }
        ReadCardConfig.appContext = appContext;
        // "".endsWith(ip) is true only for an empty ip, so this branch needs a non-empty host. A
        // null or empty host gives -53009, and a port outside 1 to 65535 gives -53010.
        if (ip != null && !"".endsWith(ip)) {
            if (port > 0 && port <= 65535) {
                if (TextUtils.isEmpty(appid)) {
                    ReadCardConfig.lastReturnCode = -13001;
                    handler.sendInitError(-13001);
                } else if (appid.length() != 20 && appid.length() != 7) {
                    ReadCardConfig.lastReturnCode = -13003;
                    handler.sendInitError(-13003);
                } else {
                    ReadCardConfig.lastReturnCode = 0;
                    TextUtils.isEmpty("\u521d\u59cb\u5316ip:" + ip + ",length:" + ip.length());
                    // Only envIdCode 48810 turns specialMode on, and every other value turns it
                    // off.
                    ReadCardConfig.specialMode = envIdCode == 48810;
                    // numeric IPv4 addresses are used directly, host names are resolved first
                    boolean isIpAddress = !"".endsWith(ip)
                            && Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$")
                            .matcher(ip).matches();
                    if (isIpAddress) {
                        ReadCardConfig.serverIp = ip;
                        ReadCardConfig.serialNumber = appid;
                        ReadCardConfig.serverPort = port;
                        ReadCardConfig.keyIndex = envIdCode;
                        // Each init makes a new request id: a random UUID with its dashes removed,
                        // which leaves 32 hex characters.
                        ReadCardConfig.reqId = UUID.randomUUID().toString().replace("-", "");
                        handler.handler.sendEmptyMessage(20000000);
                    } else {
                        ReadCardConfig.serialNumber = appid;
                        ReadCardConfig.serverPort = port;
                        ReadCardConfig.keyIndex = envIdCode;
                        // A host name is handed to the resolver thread, and serverIp is set once it resolves.
                        HostResolveThread resolver = new HostResolveThread(ip);
                        resolver.host = ip;
                        resolver.start();
                    }
                }
            } else {
                ReadCardConfig.lastReturnCode = -53010;
                handler.sendInitError(-53010);
            }
        } else {
            ReadCardConfig.lastReturnCode = -53009;
            handler.sendInitError(-53009);
        }
        // Runs on every path, including the error paths, so sdkInstance can be non-null while
        // initialized is still false.
        sdkInstance = ReaderController.instance;
    }

    public static void release() {
        initialized = false;
        // The generation is raised before the listener is cleared, so any pending onSuccess from
        // the old session returns early.
        initGeneration++;
        initListener = null;
        eid = null;
        ReaderController instance = sdkInstance;
        if (instance != null) {
            TextUtils.isEmpty("release");
            // Exceptions from closing NFC are swallowed, so sdkInstance is still cleared below.
            try {
                ReadCardConfig.cancelled = true;
                NfcManager.getInstance().closeNfc();
                ReadCardConfig.appContext = null;
            } catch (Exception ignored) {
            }
            sdkInstance = null;
        }
    }

    /** The initialised reader as the callers use it: one NFC tag read per call. */
    public static class Eid {
        private final ReaderController reader;

        Eid(ReaderController reader) {
            this.reader = reader;
        }

        public void readIDCard(Tag tag, OnGetResultListener listener) {
            // Passes a fixed first argument of 0, together with the tag and the caller's listener,
            // straight to the reader.
            reader.readIdCard(0, tag, listener);
        }
    }
}
