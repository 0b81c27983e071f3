/*
 * An Application base class that prepares each process. attachBaseContext records the app context
 * and whether this is the main process, installs a crash handler, and initializes ReiffHelper with
 * the ":loaddex" process. The loaddex process returns early; other processes also install MultiDex
 * and stamp the start time, and the main process runs the hot-patch and delegate hooks. onCreate
 * gives each process its own WebView data directory on API 28 and up, and registers this object
 * for activity lifecycle callbacks in the main process only. The hooks and lifecycle methods are
 * empty here for subclasses to fill.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.reiff.ReiffHelper;
import com.didi.sdk.util.ApplicationCompat;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.List;

public class NimbleApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in attachBaseContext; null before that runs.
     */
    private static Application appContext;

    /**
     * Set after the loaddex check, so it stays 0 in the loaddex process.
     */
    public static long sTimeStamp;

    protected boolean isMainProcess;

    static final public String TAG = "BaseApplication";

    public static Application getAppContext() {
        try {
            return appContext;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        final String packageName = getPackageName();
        // The context and the main-process flag are set before the crash handler is installed,
        // because that handler reads both.
        appContext = this;
        isMainProcess = isMainProcess(this, android.os.Process.myPid());
        handleUncaughtExceptionForProcess();
        try {
            List<String> loadDexProcessNameList = Arrays.asList(packageName + ":loaddex");
            // Any Throwable from this setup is swallowed, so startup continues without it.
            ReiffHelper.init(base, packageName, loadDexProcessNameList, true, false);
        } catch (Throwable e) {
        }

        // The loaddex process stops here, skipping MultiDex, the timestamp and the main-process
        // hooks.
        if (isLoaddexProcess()) {
            return;
        }

        MultiDex.install(this);
        sTimeStamp = System.currentTimeMillis();
        if (isMainProcess) {
            launchHotPatch(base);
            ensureAppDelegates();
        }
    }

    private void handleUncaughtExceptionForProcess() {
        // The previous handler is captured before it is replaced, so the main process can still
        // hand crashes to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    // In the main process the previous handler, if any, takes over unchanged.
                    if (isMainProcess) {
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(t, e);
                        }
                        return;
                    }
                    // Any other process logs the crash with its process name and then kills
                    // itself.
                    String processName = getCurProcessName(appContext);
                    String logTag = "BaseApplication";
                    SystemUtils.log(Log.ERROR, logTag, "*** FATAL EXCEPTION IN PROCESS: " + processName, e);
                    SystemUtils.log(Log.ERROR, logTag, "FATAL EXCEPTION: " + processName, e);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // WebView.setDataDirectorySuffix exists from API 28, and Android 9 does not let processes
        // share one WebView data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each process gets its own WebView data directory
            final String processName = Application.getProcessName();
            try {
                File lockFile = null;
                try {
                    File file = getDir("webview_" + processName, Context.MODE_PRIVATE);
                    lockFile = new File(file, "webview_data.lock");
                    boolean hasExisted = lockFile.exists();
                    SystemUtils.log(Log.WARN, TAG, "WebView lock file " + lockFile + " exists? " + hasExisted, null);
                    FileChannel channel = new RandomAccessFile(lockFile, "rw").getChannel();
                    // tryLock returns null when another process holds the lock. If the lock is
                    // free it is released at once; if it is held and the file already existed, the
                    // file is deleted.
                    FileLock lock = channel.tryLock();
                    boolean lockSucc = lock != null;
                    final String result = "Try lock file " + lockFile + " success? " + lockSucc;
                    SystemUtils.log(Log.WARN, TAG, result, null);
                    if (lock != null) {
                        lock.release();
                        lock.close();
                        SystemUtils.log(Log.WARN, TAG, "Release file lock " + lockFile, null);
                    } else if (hasExisted) {
                        lockFile.delete();
                    }
                    channel.close();
                } catch (Exception e) {
                    SystemUtils.log(Log.WARN, TAG, "Failed to create lock file " + lockFile, e);
                }

                // Must run before WebView is used in this process; the outer catch logs the
                // exception thrown if it is too late.
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                SystemUtils.log(Log.ERROR, TAG, "WebView.setDataDirectorySuffix error", e);
            }
        }

        // Only the main process receives the lifecycle callbacks below, all of which are empty
        // here.
        if (isMainProcess) {
            registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * An empty or null process name counts as not being the loaddex process.
     */
    public boolean isLoaddexProcess() {
        String processName = getCurProcessName(this);
        if (!TextUtils.isEmpty(processName)) {
            return processName.contains(":loaddex");
        } else {
            return false;
        }
    }

    public static String getCurProcessName(Context ctx) {
        return ApplicationCompat.getCurProcessName(ctx);
    }

    public static boolean isMainProcess(Context context, int pid) {
        return ApplicationCompat.isMainProcess(context);
    }

    /**
     * Hooks run only in the main process, from attachBaseContext, after MultiDex is installed;
     * both are empty here for subclasses to override.
     */
    protected void ensureAppDelegates() {
    }

    public void launchHotPatch(Context base) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
