/*
 * Runs one background thread, logger2-thread, that drains the LoggerAction queue shared with
 * Logger2ControlCenter. It passes each action to a LoggerProtocol for file output and, depending
 * on configuration, to logcat. The constructor copies configuration into final fields and starts
 * the thread last. The protocol, rolling policy and current file are created lazily on the first
 * valid action that processAction handles. Producers call notifyRun after enqueueing, which wakes
 * the worker when it waits on lock. Files roll when the rolling policy says so, and one extra
 * rollover is forced about two seconds after the protocol starts.
 */
package com.didi.sdk.logging;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.logger2.LoggerProtocol;
import com.didi.sdk.logging.logger2.OnLoggerProtocolStatus;
import com.didi.sdk.logging.logger2.action.LoggerAction;
import com.didi.sdk.logging.logger2.action.WriteBytesAction;
import com.didi.sdk.logging.logger2.action.WriteLogFormatAction;
import com.didi.sdk.logging.util.Debug;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Logger2ThreadManager {

    public final ConcurrentLinkedQueue<LoggerAction> actionQueue;
    public final String mmapDirPath;
    public String logDirPath;
    /**
     * Empty unless the constructor's decryption succeeds. processAction falls back to
     * LogbackExecutor.DXDecryptor.getKey() while it is still empty.
     */
    public String cipherKey = "";
    public String processName;
    public final boolean debuggable;
    public final int encryptMode;
    public final int fileLogLevel;
    public final int logcatLogLevel;
    public final boolean fileLogEnabled;
    public final boolean logcatLogEnabled;

    public Runnable workerTask;
    public SizeAndTimeBasedRollingPolicy rollingPolicy;
    public File currentFile;
    /**
     * Uptime when the protocol was initialized. A value of 0 means not yet, which blocks the
     * delayed rollover.
     */
    public long protocolInitTime = 0;
    /**
     * Set after the one-time delayed rollover. Until then, a due rollover only recomputes and
     * reopens the current path without advancing the policy.
     */
    public boolean idleRollDone = false;
    public LoggerProtocol protocol;
    /**
     * True while the worker holds lock and is processing. notifyRun skips the notify while it is
     * true, because the worker checks the queue again before waiting.
     */
    public volatile boolean running;
    public final Object lock = new Object();

    public Logger2ThreadManager(ConcurrentLinkedQueue<LoggerAction> actionQueue) {
        try {
            // Derives cipherKey by decrypting embedded Base64 data in two ARCFOUR steps. Any
            // exception leaves it empty, and the key is then fetched in processAction.
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("DKhV2M1mm8xQLZh5".getBytes(), "ARCFOUR"));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    cipher.doFinal(android.util.Base64.decode("Jvjd0+0C6wPyUUkARsSLEQ==", 0)), "ARCFOUR"));
            cipherKey = new String(cipher.doFinal(android.util.Base64.decode("+8at/cgV10ipDyx8W4Chrw==", 0)));
        } catch (Exception e) {
            // eatup
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Loops for the life of the thread. Each poll-or-wait step runs inside lock, so a
                // notifyRun that takes the lock cannot fire between the empty check and wait.
                while (true) {
                    synchronized (lock) {
                        running = true;
                        try {
                            LoggerAction action = actionQueue != null ? actionQueue.poll() : null;
                            if (action == null) {
                                running = false;
                                // Clearing running before this isEmpty check covers a producer
                                // that enqueued while running was still true and so skipped
                                // notify: the item is seen here and wait is skipped.
                                if (actionQueue == null || actionQueue.isEmpty()) {
                                    lock.wait();
                                }
                                running = true;
                            } else {
                                long start = SystemClock.uptimeMillis();
                                processAction(Logger2ThreadManager.this, action);
                                Debug.i("do action time: " + (SystemClock.uptimeMillis() - start));
                            }
                        } catch (InterruptedException e) {
                            // Interruption only clears running; the loop then continues and may
                            // wait again.
                            running = false;
                        }
                    }
                }
            }
        };
        // The task reads these fields only after the thread starts at the end of the constructor,
        // by which point all of them are assigned.
        this.actionQueue = actionQueue;
        mmapDirPath = LoggerContext.getDefault().getMmapDirPath();
        File dir = LoggerContext.getDefault().getMainLogPathDir();
        if (dir != null) {
            logDirPath = dir.getPath();
        }
        LoggerConfig config = LoggerFactory.getConfig();
        debuggable = config.isDebuggable();
        encryptMode = config.isEncryptEnabled() ? 1 : 0;
        fileLogLevel = config.getFileLogLevel().level;
        int lcl = config.getLogcatLogLevel().level;
        logcatLogLevel = lcl;
        Boolean lle = config.isLogcatLogEnabled();
        Boolean fle = config.isFileLogEnabled();
        boolean debug = LoggerContext.getDefault().isAppDebuggable();
        // When the config leaves a flag null, defaults apply. If both are null, file logging is on
        // and logcat is on only for a debuggable app. If only one is set, the other is off; for
        // example, fle null and lle true gives file off and logcat on.
        if (fle == null) {
            fileLogEnabled = lle == null;
        } else {
            fileLogEnabled = fle;
        }
        if (lle == null) {
            logcatLogEnabled = fle == null && debug;
        } else {
            logcatLogEnabled = lle;
        }
        Thread thread = new Thread(task);
        thread.setName("logger2-thread");
        thread.start();
    }

    /**
     * The worker loop calls this under lock, one action at a time. Invalid actions return before
     * any lazy initialization happens.
     */
    public static void processAction(Logger2ThreadManager m, LoggerAction action) {
        if (!action.isValid()) {
            return;
        }
        if (m.protocol == null) {
            // 初始化protocol对象
            m.protocol = LoggerProtocol.newInstance();
            m.protocol.setOnProtocolStatus(new OnLoggerProtocolStatus() {
                @Override
                public void protocolStatus(String key, int statusCode) {
                    Logger2ControlCenter.onListenerLogWriteStatus(key, statusCode);
                }
            });
            // 更新加密密钥
            if (TextUtils.isEmpty(m.cipherKey)) {
                m.cipherKey = LogbackExecutor.DXDecryptor.getKey();
            }
            // 解析进程名称
            String name = LoggerContext.getDefault().getPrecessName();
            m.processName = TextUtils.isEmpty(name) ? "main" : name;
            Debug.i("mPrecessName： " + m.processName);
            m.protocol.init(m.mmapDirPath, m.logDirPath, m.processName, m.cipherKey, m.cipherKey);
            m.protocol.debug(m.debuggable);
            // Starts the two-second window checked below.
            m.protocolInitTime = SystemClock.uptimeMillis();
        }
        if (m.rollingPolicy == null) {
            m.rollingPolicy = new SizeAndTimeBasedRollingPolicy(Type.LOGBACK, m.processName);
            m.rollingPolicy.currentDate.setTime(System.currentTimeMillis());
        }

        if (m.currentFile == null) {
            m.currentFile = new File(m.rollingPolicy.getCurrentFilePath());
        }
        // Before the delayed rollover, a due rollover only reopens the recomputed path. After it,
        // the policy rolls over first and then the new path is opened.
        if (m.rollingPolicy.shouldRollover(m.currentFile)) {
            if (m.idleRollDone) {
                m.rollingPolicy.rollover();
            }
            m.currentFile = new File(m.rollingPolicy.getCurrentFilePath());
            // 打开下一个日志文件
            m.protocol.open(m.currentFile.getName());
            Debug.i("Open File: " + m.currentFile.getName());
        }
        if (!m.idleRollDone) {
            long now = SystemClock.uptimeMillis();
            // Example: with init at uptime 10000 ms, the first action after 12000 ms triggers one
            // rollover and sets idleRollDone. The current file is not reopened at this step.
            if (now - m.protocolInitTime > 2000 && m.protocolInitTime > 0) {
                // protocol初始化2s后执行一次
                m.rollingPolicy.rollover();
                m.idleRollDone = true;
            }
        }
        // Format actions are written with the pid, tid, thread name and time captured by the
        // caller. A null level, an empty log or empty formatted content drops the action.
        if (action.getAction() == LoggerAction.Action.WRITE_FORMAT) {
            if (!(action instanceof WriteLogFormatAction)) {
                return;
            }
            WriteLogFormatAction formatAction = (WriteLogFormatAction) action;
            if (formatAction.getLevel() == null || TextUtils.isEmpty(formatAction.log)) {
                return;
            }
            int level = formatAction.getLevel().level;
            String content = formatAction.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The file and logcat outputs filter independently. The action goes to the file when
            // its level value is at least fileLogLevel, and to logcat when it is at least
            // logcatLogLevel.
            if (m.fileLogEnabled && level >= m.fileLogLevel && m.protocol != null) {
                m.protocol.writeFormat(formatAction.getBufferId(),
                        formatAction.getTag(),
                        String.valueOf(formatAction.pid),
                        String.valueOf(formatAction.tid),
                        formatAction.tnm,
                        formatAction.time,
                        content,
                        formatAction.getLevel().name,
                        m.encryptMode);
            }
            if (m.logcatLogEnabled && level >= m.logcatLogLevel) {
                logToLogcat(formatAction.getLevel(), formatAction.getTag(), content);
            }
        } else if (action.getAction() == LoggerAction.Action.WRITE_BYTES) {
            // Raw bytes skip level filtering and logcat, and go only to the protocol.
            if (!(action instanceof WriteBytesAction) || m.protocol == null) {
                return;
            }
            WriteBytesAction bytesAction = (WriteBytesAction) action;
            m.protocol.write(bytesAction.buffer, bytesAction.getContent(), m.encryptMode);
        } else if (action.getAction() == LoggerAction.Action.WRITE_MAP
                || action.getAction() == LoggerAction.Action.WRITE_CONTENT) {
            // Map and plain content share one path. They are written by buffer id without tag, pid
            // or time, and mirrored to logcat under the same rules as format actions.
            if (action.getLevel() == null || !action.isValid()) {
                return;
            }
            int level = action.getLevel().level;
            String content = action.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (m.fileLogEnabled && level >= m.fileLogLevel && m.protocol != null) {
                m.protocol.write(action.getBufferId(), content, m.encryptMode);
            }
            if (m.logcatLogEnabled && level >= m.logcatLogLevel) {
                logToLogcat(action.getLevel(), action.getTag(), content);
            }
        } else if (action.getAction() == LoggerAction.Action.FLUSH) {
            if (m.protocol == null) {
                return;
            }
            // A flush still passes through the lazy-init and rollover steps above first.
            m.protocol.flush();
        }
    }

    /**
     * Only INFO, WARN and ERROR reach logcat. Other levels, and a missing tag or missing content,
     * are dropped.
     */
    public static void logToLogcat(Level l, String tag, String content) {
        if (l == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }
        switch (l) {
            case INFO:
                SystemUtils.log(android.util.Log.INFO, tag, content, null);
                break;
            case WARN:
                SystemUtils.log(android.util.Log.WARN, tag, content, null);
                break;
            case ERROR:
                SystemUtils.log(android.util.Log.ERROR, tag, content, null);
                break;
        }
    }

    /**
     * Skips taking the lock while the worker is busy, since it polls again before waiting.
     * Otherwise notify wakes it from lock.wait, and it can take effect only once the worker has
     * released the lock.
     */
    public void notifyRun() {
        if (!running) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    // Intentionally empty.
    public static class DXDecryptor {

    }

}
