/*
 * Gathers a one-time environment report on a background thread and hands it out as a string. init
 * stores the application context and schedules the collection at most once; the worker fills a
 * JSON object with native probe results, the signing certificate digest and a class lookup,
 * catching failures per field so that a failing probe only replaces its own value with the error
 * message. initResult and initDone are volatile statics written by the worker and read by msg,
 * which returns a placeholder until the report exists.
 */
package com.zensatra.wsgbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.utils.ThreadUtils;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class WsgQuiet {

    /**
     * JSON report, or an error message if collection failed; null until the worker finishes.
     */
    public static volatile String initResult;
    /**
     * Application context captured by the first init call with a non-null context.
     */
    public static volatile Context appContext;
    public static volatile boolean initDone;
    /**
     * Lets only the first eligible init call schedule the worker.
     */
    private static final AtomicBoolean initScheduled = new AtomicBoolean(false);

    /**
     * Each byte of the default-charset encoding is XORed with 7 and the result is Base64-encoded
     * with flags 0, which adds line breaks; e.g. 'a' (0x61) becomes 0x66. Null input returns fixed
     * text instead.
     */
    public static String en(String msg) {
        if (msg == null) {
            return "encrypt input == null";
        }
        byte[] bytes = msg.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((int) bytes[i] ^ (byte) 7);
        }
        return Base64.encodeToString(bytes, 0);
    }

    /**
     * A null or empty report, including a failed run whose exception had no message, yields the
     * placeholder text.
     */
    public static String msg(boolean encrypt) {
        if (initResult == null || initResult.isEmpty()) {
            return "Wsg WsgQuiet Initializing";
        }

        return encrypt ? en(initResult) : initResult;
    }

    static {
        // A load failure is only logged; each later native call then throws, and its error text
        // becomes that field's value.
        try {
            System.loadLibrary("quiet");
        } catch (Throwable e) {
            SystemUtils.log(6, "WsgQuiet", "load elf error " + e, e);
        }
    }

    /**
     * Returns false only for a null context; true means the report is ready or has been scheduled,
     * not that it is finished.
     */
    public static boolean init(Context context) {
        if (context == null) {
            return false;
        }

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (initDone) {
            return true;
        }

        if (initResult != null) {
            return true;
        }

        // compareAndSet lets exactly one caller through even if several race past the checks
        // above.
        if (!initScheduled.compareAndSet(false, true)) {
            return true;
        }

        ThreadUtils.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    Thread.currentThread().setName("wsg_quiet_thread");
                    JSONObject result = new JSONObject();
                    Context context = appContext;

                    // a1
                    String j1 = "";
                    try {
                        // Concatenating onto the empty string turns a null native result into the
                        // text "null".
                        j1 += WsgQuiteNative.j1();
                    } catch (Throwable e) {
                        j1 = e.getMessage();
                    }
                    result.put("a1", j1);

                    // a2
                    String j2 = "";
                    try {
                        JSONObject debugger =  new JSONObject();
                        debugger.put("b1", WsgQuiteNative.j2());
                        if (appContext != null) {
                            debugger.put("b2" , appContext.getFilesDir());
                        }
                        j2 = debugger.toString();
                    } catch (Throwable e) {
                        j2 = e.getMessage();
                    }
                    result.put("a2", j2);

                    // a3
                    String j3 = getSignatureInfo();
                    result.put("a3", j3);

                    // a4: whether the Xposed framework is present
                    String j4 = "0";
                    try {
                        ClassLoader cl = ClassLoader.getSystemClassLoader();
                        Class.forName("de.robv.android.xposed.XposedHelpers", false, cl);
                        j4 = "1";
                    } catch (Throwable e) {
                        // ignore
                    }
                    result.put("a4", j4);

                    // a5
                    String j5 = null;
                    try {
                        j5 = WsgQuiteNative.j4(appContext);
                    } catch (Throwable e) {
                        j5 = e.getMessage();
                    }
                    result.put("a5", j5);


                    // initResult is written before initDone, so a reader that sees initDone true
                    // also sees the report.
                    initResult = result.toString();
                    long endTime = System.currentTimeMillis();
                    SystemUtils.log(6, "WsgQuiet", "WsgQuiet init finish \n " + initResult, null);
                    SystemUtils.log(6, "WsgQuiet", "WsgQuiet init time " + (endTime - startTime), null);

                    initDone = true;
                } catch (Throwable e) {
                    SystemUtils.log(6, "WsgQuiet", "wsg_quiet_thread init error " + e, null);
                    // On failure the exception message stands in as the report and initDone is
                    // still set; init does not schedule the worker again.
                    initResult = e.getMessage();
                    initDone = true;
                }
            }
        });
        return true;
    }

    /**
     * Returns a JSON string with b1 from the native side when non-null and b2 when a signing
     * certificate is found; an empty package name, a failed lookup or an empty signature list just
     * leaves b2 out, and any other failure returns the exception message.
     */
    public static String getSignatureInfo() {
        try {
            if (appContext == null) {
                return "context == null";
            }

            JSONObject signature =  new JSONObject();
            
            // b1
            String j3 = WsgQuiteNative.j3(appContext);
            if (j3 != null) {
                signature.put("b1", j3);
            }

            // b2: MD5 of the first signing certificate
            Context context = appContext;
            String packageName = appContext.getPackageName();
            
            PackageInfo packageInfo = null;
            if (!TextUtils.isEmpty(packageName)) {
                PackageManager packageManager = context.getPackageManager();
                try {
                    packageInfo = SystemUtils.getPackageInfo(packageManager, packageName, PackageManager.GET_SIGNATURES);
                } catch (Throwable e) {
                    // ignore
                }
            }
            
            Signature[] signatures = null;
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
            
            if (signatures != null && signatures.length > 0) {
                signature.put("b2", md5Hex(signatures[0].toByteArray()));
            }
            return signature.toString();
        } catch (Throwable e) {
            return e.getMessage();
        }
    }

    /**
     * Returns the 32 lowercase hex characters of the MD5 digest, or an empty string if MD5 is
     * unavailable.
     */
    public static String md5Hex(byte[] data) {
        char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] digest = md5.digest();
            char[] buffer = new char[digest.length * 2];
            int pos = 0;
            for (byte b : digest) {
                // b is sign-extended to int, so the mask keeps only the high nibble: byte 0xA7
                // gives 0xA and then 0x7, written as "a7".
                buffer[pos++] = HEX_DIGITS[b >>> 4 & 0xF];
                buffer[pos++] = HEX_DIGITS[b & 0xF];
            }
            return new String(buffer);
        } catch (Exception e) {
            return "";
        }
    }
}
