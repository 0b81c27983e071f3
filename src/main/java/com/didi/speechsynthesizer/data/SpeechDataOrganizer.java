/*
 * Gives synthesizer backends a shared base that tracks received audio packages by index in a
 * SparseArray, the index last played, and flags for auto-play and end of stream. Several methods
 * are no-op defaults, and the class is abstract so that subclasses supply the rest. hasNewPackage
 * and reset lock on the package array so that a check and a clear can't interleave.
 */
package com.didi.speechsynthesizer.data;

import android.content.Context;
import android.util.SparseArray;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;

public abstract class SpeechDataOrganizer implements ISynthesizeData, ISynthesizeDataCache {
    protected boolean mIsAutoPlay;
    protected volatile boolean mIsLastPackageReceived;
    protected SynthesizerListener mListener;
    protected volatile int mPlayedIndex;
    protected SparseArray<SpeechPackage> mReceivedData;
    protected Context mContext;
    protected SpeechSynthesizerConfig mConfig;

    public SpeechDataOrganizer(Context context, SpeechSynthesizerConfig config) {
        this.mIsAutoPlay = false;
        // reset must run here, before any lock on mReceivedData, because it is what first creates
        // the array; on that first call it returns without locking.
        reset();
        this.mContext = context;
        this.mConfig = config;
    }

    public void addSpeechPackage(byte[] data) {

    }

    public void clearCache() {

    }

    public boolean hasNewPackage() {
        synchronized (this.mReceivedData) {

            // Looks at the slot just after mPlayedIndex: with mPlayedIndex at 3, this is true only
            // if package 4 has been stored.
            boolean hasData = this.mReceivedData.get(this.mPlayedIndex + 1) != null;

            return hasData;
        }
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.mIsAutoPlay = isAutoPlay;
    }

    public void setLastPackageReceived(boolean isLastPackageReceived) {
        this.mIsLastPackageReceived = isLastPackageReceived;
    }

    public ISynthesizeDataCache getSynthesizeDataCache() {

        return null;
    }

    public void setSynthesizerListener(SynthesizerListener synthesizerListener) {
        this.mListener = synthesizerListener;
    }

    public void reset() {
        this.mPlayedIndex = 0;
        this.mIsLastPackageReceived = false;
        if (this.mReceivedData == null) {
            this.mReceivedData = new SparseArray();
            return;
        }
        synchronized (this.mReceivedData) {
            this.mReceivedData.clear();
        }
    }

    public int initEngine(boolean isToUpdate) {
        return 0;
    }

    public void releaseSynthesizer() {

    }

    public int refreshModel(String modelDir) {
        return 0;
    }
}
