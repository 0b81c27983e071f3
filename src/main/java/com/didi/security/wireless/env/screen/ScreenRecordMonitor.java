/*
 * Tracks virtual displays and keeps the latest one seen as a snapshot for reporting. init stores
 * the Application context once and schedules a delayed task. That task scans the current displays
 * through initCheck and then registers a ScreenRecordDisplayListener for later additions and
 * removals. buildDisplayInfo reads each display's hidden fields by reflection. reportDisplayInfo
 * replaces the shared volatile displayInfo and sends a record_update report. getRecordInfo turns
 * that snapshot into JSON, including the time since startTime.
 */
package com.didi.security.wireless.env.screen;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Build;
import android.view.Display;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.LogUtils;
import com.didi.security.utils.Utils;
import com.didi.security.utils.hidiapi.HiddenApiBypass;
import com.didi.security.wireless.SecurityManager;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 屏幕录制(使用虚拟屏录屏)
 */
public class ScreenRecordMonitor {

    public Context context;
    /**
     * Static and set once in init; ScreenRecord2StartTime is measured from it, and it stays 0 if
     * init never ran.
     */
    public static long startTime;

    /**
     * One worker thread, so display events are handled in the order the listener submits them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Guards init so that only the first call with a non-null context does the setup.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The snapshot is replaced whole, never edited in place, and volatile makes the new reference
     * visible to the executor, the delayed task and callers of getRecordInfo.
     */
    public volatile DiDisplayInfo displayInfo = null;

    /**
     * Holder idiom: the instance is created once, when getInstance first touches this class.
     */
    public static class Holder {
        public static final ScreenRecordMonitor INSTANCE = new ScreenRecordMonitor();
    }

    public static ScreenRecordMonitor getInstance() {
        return ScreenRecordMonitor.Holder.INSTANCE;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            // compareAndSet lets only one caller through even when init races on several threads;
            // every later call returns at once.
            if (getInstance().initialized.compareAndSet(false, true)) {
                getInstance().context = context;
                startTime = System.currentTimeMillis();
                final Application application;
                if (context instanceof Application) {
                    application = (Application) context;
                } else {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext instanceof Application) {
                        application = (Application) applicationContext;
                    } else {
                        application = null;
                    }
                }
                // Overwrites the context set above with the Application, which is null when
                // neither the given context nor its application context is one; initCheck and the
                // listener registration then both return early.
                getInstance().context = application;
                // 延迟3秒后检查
                Utils.runSafeOnceDelayedS(new Runnable() {
                    @Override
                    public void run() {
                        ScreenRecordMonitor monitor = getInstance();
                        // Scanning before registering catches a virtual display that already
                        // existed, since the listener only hears of later additions and removals.
                        monitor.initCheck();
                        Context appContext = monitor.context;
                        if (appContext == null) {
                            return;
                        }
                        DisplayManager displayManager = (DisplayManager) SystemUtils.getSystemService(appContext, Context.DISPLAY_SERVICE);
                        if (displayManager != null) {
                            // Callbacks come on the main thread; the listener moves the work to the pool.
                            displayManager.registerDisplayListener(
                                    new ScreenRecordDisplayListener(monitor, displayManager),
                                    new Handler(Looper.getMainLooper()));
                        }
                    }
                }, 3L);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Display id 0, the platform's default display, is skipped. When display is null,
     * buildDisplayInfo returns defaults, so isVirtual is false and the event's id is copied into
     * displayId. A virtual display keeps the id read from it. Either way the snapshot is stamped
     * with checkTime and a start or end status, then reported.
     */
    public static void onDisplayEvent(ScreenRecordMonitor mMonitor, int displayId, Display display, long checkTime, boolean added) {
        if (displayId == 0) {
            return;
        }

        DiDisplayInfo displayInfo = buildDisplayInfo(display);
        displayInfo.checkTime = checkTime;
        if (added) {
            displayInfo.status = "start";
        } else {
            displayInfo.status = "end";
        }
        if (!displayInfo.isVirtual) {
            LogUtils.logInfo("onDisplayAdded private: " + displayId);
            displayInfo.displayId = displayId;
            mMonitor.reportDisplayInfo(displayInfo);
        } else {
            mMonitor.reportDisplayInfo(displayInfo);
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing monitor; buildDisplayInfo uses
     * the singleton for that.
     */
    public class DiDisplayInfo {
        public int displayId;
        public int type;
        public int flags;
        public boolean isVirtual;
        public String pkgName;
        // start，end，recording
        public String status;
        public long checkTime;

        @Override
        public final String toString() {
            return "DiDisplayInfo{" +
                    "id=" + displayId +
                    ", type=" + type +
                    ", flags=" + flags +
                    ", isVirtual=" + isVirtual +
                    ", pkgName='" + pkgName + '\'' +
                    ", status='" + status + '\'' +
                    ", checkTime=" + checkTime +
                    '}';
        }
    }

    /**
     * Starts from fallback values (-1 numbers, unknown strings, not virtual, time 0) and
     * overwrites them as far as reflection succeeds, so a null display or a failed read still
     * yields a usable object. Example: if mType reads as 5, isVirtual becomes true and the owner
     * package is read; any other type leaves pkgName as unknown.
     */
    public static DiDisplayInfo buildDisplayInfo(Display display) {
        DiDisplayInfo displayInfo = getInstance().new DiDisplayInfo();
        displayInfo.displayId = -1;
        displayInfo.type = -1;
        displayInfo.flags = -1;
        displayInfo.isVirtual = false;
        displayInfo.pkgName = "unknown";
        displayInfo.status = "unknown";
        displayInfo.checkTime = 0;
        if (display == null) {
            return displayInfo;
        }

        try {
            displayInfo.displayId = display.getDisplayId();
            try {
                Field flagField;
                // From API 28 the hidden field is fetched through HiddenApiBypass; older releases
                // use getDeclaredField on the runtime class.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    flagField = HiddenApiBypass.getInstanceField(Display.class, "mFlags");
                } else {
                    flagField = display.getClass().getDeclaredField("mFlags");
                }
                flagField.setAccessible(true);
                // A failed flags read is swallowed here so the type read below still runs, leaving
                // flags at -1.
                displayInfo.flags = (Integer) flagField.get(display);
            } catch (Exception ignored) {

            }

            // Unlike flags, a failure here falls to the outer catch and skips the virtual check,
            // so the snapshot keeps type -1 and isVirtual false.
            Field typeField;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeField = HiddenApiBypass.getInstanceField(Display.class, "mType");
            } else {
                typeField = display.getClass().getDeclaredField("mType");
            }
            typeField.setAccessible(true);
            displayInfo.type = (Integer) typeField.get(display);
            // Only a type equal to 5 marks the display as virtual and triggers the owner package
            // read.
            int virtualDisplayType = 5;
            if (virtualDisplayType == displayInfo.type) {
                displayInfo.isVirtual = true;
                try {
                    Field pkgField;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        pkgField = HiddenApiBypass.getInstanceField(Display.class, "mOwnerPackageName");
                    } else {
                        pkgField = display.getClass().getDeclaredField("mOwnerPackageName");
                    }
                    pkgField.setAccessible(true);
                    // A failed read leaves pkgName as unknown while isVirtual stays true.
                    displayInfo.pkgName = (String) pkgField.get(display);
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }

        return displayInfo;
    }

    /**
     * The snapshot is stored before the record_update report is sent, so getRecordInfo read after
     * the report already returns it; the report itself carries an empty payload.
     */
    public final void reportDisplayInfo(DiDisplayInfo displayInfo) {
        LogUtils.logInfo("onDisplayAdded report: " + displayInfo.toString());
        this.displayInfo = displayInfo;
        SecurityManager.report("record_update", "");
    }

    /**
     * Returns an empty JSON object until a snapshot with a positive checkTime exists. Example:
     * startTime 1000 and checkTime 4500 give ScreenRecord2StartTime 3500.
     */
    public String getRecordInfo() {
        JSONObject json = new JSONObject();
        try {
            // Safe read
            DiDisplayInfo info = this.displayInfo;
            if (info != null) {
                long checkTime = info.checkTime;
                if (checkTime > 0) {
                    json.put("ScreenRecordTime", checkTime);
                    json.put("ScreenRecord2StartTime", (checkTime - startTime));
                    json.put("status", info.status);
                    json.put("pkgName", info.pkgName);
                    json.put("type", info.type);
                    json.put("flags", info.flags);
                    json.put("id", info.displayId);
                }
            }
        } catch (Exception ignored) {
        }

        return json.toString();
    }

    /**
     * Walks every current display and stores a recording snapshot stamped with now for each
     * virtual one; with several virtual displays the last in the array wins. Nothing is reported
     * here, only stored.
     */
    public void initCheck() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        DisplayManager displayManager = (DisplayManager) SystemUtils.getSystemService(context, Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        if (displays == null) {
            return;
        }
        for (Display display : displays) {
            if (display == null) {
                continue;
            }
            DiDisplayInfo info = buildDisplayInfo(display);
            if (info.isVirtual) {
                info.status = "recording";
                info.checkTime = System.currentTimeMillis();
                this.displayInfo = info;
            }
        }
    }
}
