/*
 * Offline synthesis source that lets TTSNativeController drive the engine and queues each audio
 * chunk it receives in a DataQueueCache for the player. The object is also its own cache:
 * getSynthesizeDataCache returns this, and the cache methods delegate to dataCache. The
 * controller's finish callback marks the last package received. queueLock stops cancel's queue
 * clear from interleaving with onNewData's add, so no chunk is queued after a cancel has cleared
 * the queue.
 */
package com.didi.speechsynthesizer.data.impl;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didi.speechsynthesizer.data.ISynthesizeData;
import com.didi.speechsynthesizer.data.ISynthesizeDataCache;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.TTSNativeController;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

/**
 * 离线合成数据组织器
 */
public class OffLineDataOrganizer implements ISynthesizeData, ISynthesizeDataCache,
        EmbeddedSynthesizerEngine.OnNewDataListener {

    public SynthesizerListener listener;
    public final TTSNativeController nativeController;
    public final DataQueueCache dataCache = new DataQueueCache();
    private final Object queueLock = new Object();
    /**
     * Set by cancel and cleared only by reset; while it is set, onNewData drops every chunk.
     */
    public volatile boolean cancelled = false;

    public OffLineDataOrganizer(Context context, SpeechSynthesizerConfig config) {
        nativeController = new TTSNativeController(context, config, this);
        nativeController.setOnReceiveDataListener(new TTSNativeController.OnReceiveDataListener() {
            @Override
            public void onFinishReceived() {
                dataCache.setLastPackageReceived(true);
            }
        });
    }

    @Override
    public void addSpeechPackage(byte[] buffer) {
        dataCache.addSpeechPackage(buffer);
    }

    @Override
    public void cancel() {
        cancelled = true;
        nativeController.cancelSynthesize();
        synchronized (queueLock) {
            dataCache.clearCache();
        }
        SpeechLogger.logD("  ----------cancel---------  ");
    }

    @Override
    public void clearCache() {
        dataCache.clearCache();
    }

    @Override
    public SpeechPackage getAvailablePackage() {
        return dataCache.getAvailablePackage();
    }

    @Override
    public ISynthesizeDataCache getSynthesizeDataCache() {
        return this;
    }

    @Override
    public int getSynthesizerType() {
        return 1;
    }

    @Override
    public boolean hasNewPackage() {
        return dataCache.hasNewPackage();
    }

    @Override
    public int initEngine(boolean refreshModel) {
        return nativeController.initEngine(refreshModel);
    }

    @Override
    public boolean isAllDataFetchedByPlayer() {
        return dataCache.isAllDataFetchedByPlayer();
    }

    @Override
    public int onNewData(byte[] bytes) {
        // The listener gets each chunk, with null as the source, before the cancel check, so it
        // still sees audio that arrives after a cancel.
        if (null != listener) {
            listener.onNewData(null, bytes, false);
        }
        // Audio is not queued after a cancel; the -1 return signals the cancel to the engine.
        synchronized (queueLock) {
            if (cancelled) {
                return -1;
            }
            dataCache.addSpeechPackage(bytes);
        }
        return 0;
    }

    @Override
    public int refreshModel(String name) {
        return nativeController.refreshModel(name, null);
    }

    @Override
    public int refreshModel(String name, String name2) {
        return nativeController.refreshModel(name, name2);
    }

    @Override
    public void releaseSynthesizer() {
        SpeechLogger.logD("  ----------releaseSynthesizer---------  ");
        // Cancels and clears the queue before the engine is uninitialized.
        cancel();
        nativeController.unInitEngine();
    }

    @Override
    public void reset() {
        // Clears the cancel flag and the cache counters; the queue itself is emptied only by
        // clearCache.
        cancelled = false;
        dataCache.reset();
    }

    @Override
    public void setAutoPlay(boolean auto) {
        // do nothing
    }

    @Override
    public void setLastPackageReceived(boolean hadLast) {
        dataCache.setLastPackageReceived(hadLast);
    }

    @Override
    public void setSynthesizerListener(SynthesizerListener listener) {
        this.listener = listener;
        nativeController.setSynthesizerListener(listener);
    }

    @Override
    public void startSynthesize(String text, String tag) {
        // The previous run is stopped and its queue cleared before the new run starts, so audio
        // from the old text is not played with the new one; the cancelled flag is left as it is.
        nativeController.cancelSynthesize(); // 先取消旧工作
        dataCache.clearCache();
        nativeController.startSynthesize(text, tag);

    }
}
