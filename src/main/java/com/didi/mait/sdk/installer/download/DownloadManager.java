/*
 * Downloads a list of DownloadTasks as one group under an id, then reports a single boolean once
 * every task has ended: true only if none failed. A failing task is restarted up to 2 times before
 * it counts as failed. Groups are kept in a map by id, and a group in the downloading state blocks
 * a new request with the same id. The manager is one shared instance created lazily with
 * double-checked locking.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将group中所有task下载完成后才回调
 */
public class DownloadManager {

    public static final String TAG = "DownloadManager";

    public static volatile DownloadManager instance = null;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The group is finished once successes plus failures reach the task count; with 3 tasks, 2
     * successes and 1 failure finish it with isSuccess false and state 3.
     */
    public static void checkDownloadResult(DownloadManager downloadManager, TaskGroup group, int[] result, Callback callback) {
        boolean downloadFinished = result[0] + result[1] >= group.tasks.size();
        if (downloadFinished) {
            boolean isSuccess = result[1] == 0;
            LogUtil.i("DownloadManager", "** checkDownloadResult, isSuccess: " + isSuccess);
            // The state is set before the callback, so the group no longer reads as downloading
            // while the callback runs.
            group.state = isSuccess ? 2 : 3;
            if (callback != null) {
                callback.onResult(isSuccess);
            }
        }
    }

    public final ConcurrentHashMap<String, TaskGroup> taskGroups = new ConcurrentHashMap<>();

    /**
     * Returns without calling the callback for an empty id, a null or empty task list, or an id
     * whose group is still downloading.
     */
    public synchronized void download(String groupId, List<DownloadTask> tasks, Callback<Boolean> callback) {

        LogUtil.i("DownloadManager", "download, groupId: " + groupId);

        if (TextUtils.isEmpty(groupId) || tasks == null || tasks.isEmpty()) {
            return;
        }

        if (isGroupDownloading(groupId)) {
            LogUtil.i("DownloadManager", "download, isDownloading... ignore");
            return;
        }

        TaskGroup group = new TaskGroup();
        group.state = TaskGroup.STATE_INITIAL;
        group.tasks = tasks;
        group.state = TaskGroup.STATE_DOWNLOADING;

        taskGroups.put(groupId, group);

        // 下载结果，[成功任务数，失败任务数]
        final int[] counts = new int[2];

        for (final DownloadTask task : tasks) {
            task.addDownloadCallback(new DownloadCallback() {

                // Counts the retries of this one task: it starts, fails, is retried twice, and
                // only its third failure adds to the failure count.
                public int retryCount = 0;

                @Override
                public void onStart() {
                }

                @Override
                public void onSucceed(File file) {
                    counts[0]++;
                    checkDownloadResult(DownloadManager.this, group, counts, callback);
                }

                @Override
                public void onProgress(float progress) {
                }

                @Override
                public void onFailed(Exception e) {

                    LogUtil.i("DownloadManager", "download, onFailed: retryCount = " + retryCount + ", e = " + e);

                    if (retryCount >= 2) {
                        counts[1]++;
                        checkDownloadResult(DownloadManager.this, group, counts, callback);

                    } else {
                        retryCount++;
                        // A retry restarts the same task object rather than creating a new one.
                        task.start();
                    }
                }
            });

            // Each task is started only after its callback is attached.
            task.start();
        }
    }

    public boolean isGroupDownloading(String groupId) {
        TaskGroup group = taskGroups.get(groupId);
        // Only the downloading state blocks; a finished group (state 2 or 3) lets a new download
        // with the same id replace its map entry.
        return group != null && group.state == TaskGroup.STATE_DOWNLOADING;
    }

    public class TaskGroup {

        final static int STATE_INITIAL = 0;
        final static int STATE_DOWNLOADING = 1;
        final static int STATE_DOWNLOADED = 2;
        final static int STATE_FAIL = 3;

        public List<DownloadTask> tasks;
        public volatile int state;
    }
}
