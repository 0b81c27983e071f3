/*
 * Wraps a DriverInOrderDataSource so a caller can start and stop a recording session and get the
 * captured PCM chunks back through OnVoiceRecordCallback. init must run first to set the callback.
 * startRecording starts the source and reports onRecording at once. stopRecording stops the
 * source, drains its chunks on a single-thread executor and posts onRecorded to the main thread.
 */
package com.didi.sdk.keyreport.supply.voice;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriverVoiceRecorder  {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public OnVoiceRecordCallback callback;
    public DriverInOrderDataSource dataSource;
    public interface OnVoiceRecordCallback {
        void onRecording();


        void onRecorded(BlockingQueue<byte[]> recordedData);
    }

    /**
     * 释放录音资源
     */
    public void destroy() {
        if (dataSource != null) {
            dataSource.stop();
            dataSource.clear();
        }
        dataSource = null;
        this.callback = null;
        executor.shutdown();
    }

    public void init(@NonNull OnVoiceRecordCallback callback) {
        this.callback = callback;
        dataSource = DriverInOrderDataSource.create();

        int SDK_INT = Build.VERSION.SDK_INT;
        PoiBaseBamaiLog.i("DriverVoiceRecorder", "init "
                + " SDK_INT: " + SDK_INT);
    }

    public boolean startRecording() {
        // The source may have been unavailable at init, so creation is tried again here; false
        // means no recording could start.
        if (dataSource == null)
            dataSource = DriverInOrderDataSource.create();

        if (dataSource != null) {
            dataSource.start();
            if (this.callback != null) {
                this.callback.onRecording();
            }
            return true;
        }
        return false;
    }

    public boolean stopRecording() {
        if (dataSource != null) {
            dataSource.stop();
            // Captured in a final local, so the background drain uses this source even if destroy
            // later nulls the field.
            final DriverInOrderDataSource source = dataSource;
            executor.submit(() -> {

                BlockingQueue<byte[]> pcm16kData = source.fetchPcm16kData();
                mainHandler.post(() -> {
                    // Checked on the main thread at delivery, so a destroy in between suppresses
                    // the callback.
                    if (callback != null)
                        callback.onRecorded(pcm16kData);
                });

            });
            return true;
        }
        return false;
    }

}
