/*
 * Accepts log, map, byte and flush requests from callers, wraps each in a LoggerAction and puts it
 * on a ConcurrentLinkedQueue that the Logger2ThreadManager worker drains. A single instance is
 * created lazily through instance(). init must run before queued writes are processed, because
 * only init creates the thread manager, and only when the stored mmap switch is on. The switch
 * lives in SharedPreferences. Each init resets it to true, and Apollo callbacks later overwrite
 * it, so an Apollo change takes effect on the next launch rather than the current one. The class
 * also lists and deletes files in the main log directory.
 */
package com.didi.sdk.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.logger2.action.FlushAction;
import com.didi.sdk.logging.logger2.action.LoggerAction;
import com.didi.sdk.logging.logger2.action.WriteBytesAction;
import com.didi.sdk.logging.logger2.action.WriteLogAction;
import com.didi.sdk.logging.logger2.action.WriteLogFormatAction;
import com.didi.sdk.logging.logger2.action.WriteMapAction;
import com.didi.sdk.logging.util.ApolloUtils;
import com.didi.sdk.logging.util.Debug;
import com.didi.sdk.logging.util.ReportUtils;
import com.didi.sdk.logging.util.StringUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger2ControlCenter {
    /**
     * Lazily created singleton; see instance().
     */
    public static Logger2ControlCenter sInstance = null;

    public Logger2ThreadManager threadManager;
    /**
     * Shared with Logger2ThreadManager, which polls it. addWriteAction caps it at 1024 entries,
     * while flushAsync adds without that cap.
     */
    public final ConcurrentLinkedQueue<LoggerAction> cacheLogQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set from prefs in init and not changed afterwards by this class. It decides whether the
     * worker thread exists and whether flushAsync queues anything.
     */
    public boolean mmapEnabled = true;
    /**
     * Last Apollo value seen. It starts true, so a first Apollo answer of true writes nothing to
     * prefs.
     */
    public boolean apolloAllow = true;
    public SharedPreferences prefs;

    public static Logger2ControlCenter instance() {
        if (sInstance == null) {
            synchronized (Logger2ControlCenter.class) {
                if (sInstance == null) {
                    sInstance = new Logger2ControlCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Status callback from the protocol. Codes -4010, -2010 and -1010 are ignored; every other
     * code is reported with its key and printed to debug output.
     */
    public static void onListenerLogWriteStatus(String key, int statusCode) {
        switch (statusCode) {
            case -4010:
            case -2010:
            case -1010:
                return;
            default:
                ReportUtils.reportWriteError(statusCode, key);
                Debug.i("onListenerLogWriteStatus： cmd: " + key + " code: " + statusCode);
        }
    }

    /**
     * Locks the center so that the two Apollo listeners don't interleave. Does nothing until init
     * has set prefs. The preference is written only when the Apollo value differs from the last
     * one seen; for example, true followed by false writes false once.
     */
    public static void syncMmapSwitch(Logger2ControlCenter center) {
        synchronized (center) {
            if (center.prefs == null) {
                return;
            }
            boolean allow = ApolloUtils.getApolloAllow(ApolloUtils.logging_mmap_write);
            if (center.apolloAllow != allow) {
                center.apolloAllow = allow;
                Debug.i("setOnOffChanged Apollo data: " + allow);
                center.prefs.edit().putBoolean("mmap_switch", allow).apply();
            }
        }
    }

    public void init(Context context) {
        // 初始化mmap开关
        prefs = SystemUtils.getSharedPreferences(context, "logging_switch", Context.MODE_PRIVATE);
        // Reads the stored switch (default true) and then stores true again. A false value
        // therefore applies to this run only, unless an Apollo callback writes false again.
        mmapEnabled = prefs.getBoolean("mmap_switch", true);
        prefs.edit().putBoolean("mmap_switch", true).apply();
        // The write type (1 for mmap, 0 otherwise) is reported once, 3 seconds later, on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportUtils.reportWriteType(mmapEnabled ? 1 : 0);
            }
        }, 3000);
        Debug.i("initSwitch is mmap: " + mmapEnabled);
        Apollo.addCacheLoadedListener(new OnCacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                syncMmapSwitch(Logger2ControlCenter.this);
            }
        });
        Apollo.addToggleStateChangeListener(new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                syncMmapSwitch(Logger2ControlCenter.this);
            }
        });
        // The worker is created only once and only with mmap enabled; otherwise nothing in this
        // class starts draining cacheLogQueue.
        if (threadManager == null && mmapEnabled) {
            threadManager = new Logger2ThreadManager(cacheLogQueue);
        }
    }

    public boolean getIsMm() {
        return mmapEnabled;
    }

    /**
     * Null or empty messages are dropped. Unlike write, this captures time, pid, tid and the
     * thread name (shortened by StringUtils.ellipsize with 20 and 4) on the caller's thread. The
     * worker thread would otherwise see its own identity.
     */
    public void writeFormat(final String msg, final String recyclerName, final Level level, final String tag, final Object[] args) {
        if (TextUtils.isEmpty(msg)) return;
        WriteLogFormatAction action = new WriteLogFormatAction();
        action.setLevel(level);
        action.log = msg;
        action.time = System.currentTimeMillis();
        action.setBufferId(recyclerName);
        action.setTag(tag);
        action.pid = android.os.Process.myPid();
        action.tid = android.os.Process.myTid();
        action.tnm = StringUtils.ellipsize(Thread.currentThread().getName(), 20, 4);
        action.args = args;
        addWriteAction(action);
    }

    public void write(final String msg, final String recyclerName, final Level level, final String tag) {
        if (TextUtils.isEmpty(msg)) return;
        WriteLogAction action = new WriteLogAction();
        action.setLevel(level);
        action.log = msg;
        action.setBufferId(recyclerName);
        action.setTag(tag);
        addWriteAction(action);
    }

    public void writeMap(final Map<?, ?> msg, final String recyclerName, final Level level, final String tag) {
        if (msg == null || msg.isEmpty()) return;
        WriteMapAction action = new WriteMapAction();
        action.setLevel(level);
        action.map = msg;
        action.setBufferId(recyclerName);
        action.setTag(tag);
        addWriteAction(action);
    }

    /**
     * Byte payloads carry no level or tag; only the buffer name is set.
     */
    public void writeBytes(final byte[] bytes, final String recyclerName) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        WriteBytesAction action = new WriteBytesAction();
        action.bytes = bytes;
        action.buffer = recyclerName;
        addWriteAction(action);
    }

    public void flushAsync() {
        // A flush is queued only when mmap is on and LoggerFactory is initialized, and it skips
        // the 1024 limit.
        if (mmapEnabled && LoggerFactory.isInitial()) {
            FlushAction action = new FlushAction();
            cacheLogQueue.add(action);
            if (threadManager != null) {
                threadManager.notifyRun();
            }
        }
    }

    public final void addWriteAction(LoggerAction action) {
        // Once 1024 entries are queued, new actions are dropped without notice. notifyRun wakes
        // the worker only if it is idle.
        Debug.i("addWriteAction mCacheLogQueue.size(): " + cacheLogQueue.size());
        if (cacheLogQueue.size() < 1024) {
            cacheLogQueue.add(action);
            if (threadManager != null) {
                threadManager.notifyRun();
            }
        }
    }

    /**
     * Deletes only the direct entries of the main log directory. It returns quietly when the
     * directory is missing or cannot be listed.
     */
    public void delete() {
        File dir = LoggerContext.getDefault().getMainLogPathDir();
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Maps each entry's path (directory path + "/" + name) to its length in bytes. A null result
     * means the directory is missing or unlistable; an empty map means it has no entries.
     */
    public Map<String, Long> getAllFilesInfo() {
        File dir = LoggerContext.getDefault().getMainLogPathDir();
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) return null;
        Map<String, Long> fileMap = new HashMap<>();
        for (File file : files) {
            try {
                fileMap.put(dir.getPath() + "/" + file.getName(), file.length());
            } catch (NumberFormatException e) {
                // 忽略
            }
        }
        return fileMap;
    }
}
