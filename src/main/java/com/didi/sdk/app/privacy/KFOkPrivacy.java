/*
 * Singleton that holds back work until the user answers a privacy agreement. The AppApi passed to
 * init decides whether signing is needed, supplies the splash layout and shows the dialog.
 * runOrEnqueue queues tasks while needSign is true. onSigned reports the answer to AppApi, then
 * runs the queue in insertion order. Before init, every task runs at once and the queue stays
 * empty.
 */
package com.didi.sdk.app.privacy;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;

/**
 * 隐私 dispatcher，管理隐私授权
 *
 * @warning 不要用于多线程
 */
public class KFOkPrivacy {
    public static final Logger logger = LoggerFactory.getLogger("KFOkPrivacy");

    public interface AppApi {
        boolean needSign();

        int splashLayoutId();

        void showPrivacyDialog(Context context);

        void onClick(boolean isSigned);
    }

    public static final KFOkPrivacy instance = new KFOkPrivacy();

    /**
     * Null until init. Each method falls back when it is null: tasks run at once, the dialog is
     * skipped, onSigned only logs, and the layout id is -1.
     */
    public AppApi appApi;
    public final ArrayList<Task> pendingTasks = new ArrayList<>();

    public static void log(String msg) {
        logger.info(msg);
        // Every message goes both to the logger at info level and to SystemUtils at Log.ERROR.
        SystemUtils.log(Log.ERROR, "KFOkPrivacy", msg, null);
    }

    public static class Task {
        public final String name;
        public final Runnable runnable;

        public Task(String name, Runnable runnable) {
            this.name = name;
            this.runnable = runnable;
        }
    }

    public static KFOkPrivacy getInstance() {
        return instance;
    }

    public int getSplashLayoutId() {
        if (appApi != null) {
            return appApi.splashLayoutId();
        } else {
            return -1;
        }
    }

    public void init(@NonNull AppApi appApi) {
        this.appApi = appApi;
    }

    /**
     * Without init this only logs. Queued tasks run after onClick even when isSigned is false, and
     * the list is then cleared, so another call does not run them again.
     */
    public void onSigned(boolean isSigned) {
        if (appApi == null) {
            log("AppApi has not been initialized!");
            return;
        }
        appApi.onClick(isSigned);
        for (Task task : pendingTasks) {
            log("task run afterSigned, name=" + task.name);
            task.runnable.run();
        }
        pendingTasks.clear();
    }

    public void runOrEnqueue(String taskName, @NonNull Runnable runnable) {
        Task task = new Task(taskName, runnable);
        // needSign is asked on every call. Once it turns false, new tasks run at once on the
        // caller's thread, even while older tasks still wait in the queue for onSigned.
        boolean needEnqueue = appApi != null && appApi.needSign();
        if (needEnqueue) {
            // 稍后执行
            log("task enqueue, name=" + task.name);
            pendingTasks.add(task);
        } else {
            // 立即执行
            log("task run immediately, name=" + task.name);
            task.runnable.run();
        }
    }

    public void showPrivacyDialog(Context context) {
        if (appApi != null && appApi.needSign()) {
            appApi.showPrivacyDialog(context);
        }
    }

}
