/*
 * Buffers synthesized audio chunks in a blocking first-in, first-out queue for a player thread,
 * numbering each chunk as it arrives and counting how many the player has taken. Producers add raw
 * buffers, and the consumer blocks in getAvailablePackage until one is queued.
 * isAllDataFetchedByPlayer compares the two counters with the last-package flag to tell when
 * playback has drained, and clearCache or reset zeroes the counters for the next utterance.
 */
package com.didi.speechsynthesizer.data.impl;

import com.didi.speechsynthesizer.data.ISynthesizeDataCache;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class DataQueueCache implements ISynthesizeDataCache {
    protected LinkedBlockingQueue<SpeechPackage> mDataBuffer;
    protected volatile int mPlayedIndex;
    protected volatile boolean mIsLastPackageReceived;
    public volatile int packageIndex;

    public DataQueueCache() {
        mDataBuffer = new LinkedBlockingQueue<SpeechPackage>();
    }

    @Override
    public void addSpeechPackage(byte[] buffer) {
        // Locking on this keeps the index assignment and the increment together, so two concurrent
        // producers never give chunks the same index; after reset, indices start at 0.
        synchronized (this) {
            SpeechPackage sb = new SpeechPackage();
            sb.audioData = buffer;
            sb.index = packageIndex;
            sb.progress = 0;

            addSpeechPackage(sb);

            packageIndex ++;
        }
    }

    public void addSpeechPackage(SpeechPackage storage) {
        synchronized (mDataBuffer) {
            mDataBuffer.add(storage);
        }
    }

    public int getLastProgress() {
        return 0;
    }

    @Override
    public void clearCache() {
        if(mDataBuffer != null) {
            mDataBuffer.clear();
        }
        reset();
        SpeechLogger.logD("clearCache data  buffer size =  " + mDataBuffer.size());
    }

    @Override
    public boolean hasNewPackage() {
        return false;
    }

    @Override
    public SpeechPackage getAvailablePackage() {
        SpeechPackage sb = null;
        try {
            // take blocks until a chunk is queued; if the wait is interrupted, the method returns
            // null and the played count is not advanced.
            sb = mDataBuffer.take();
            mPlayedIndex ++;
        } catch (Exception e) {

        }
        return sb;
    }

    @Override
    public void setLastPackageReceived(boolean receivedLast) {
        mIsLastPackageReceived = receivedLast;
    }

    public boolean isLastPackageReceived() {
        return mIsLastPackageReceived;
    }

    @Override
    public boolean isAllDataFetchedByPlayer() {
        // Example: once 3 chunks have been added and all 3 taken, both counters are 3 and the
        // queue is empty, so the result is true as soon as the last package has been flagged.
        return mIsLastPackageReceived && mPlayedIndex >= packageIndex && mDataBuffer.isEmpty();
    }

    public int getIndex() {
        return packageIndex;
    }

    public int getPlayedIndex() {
        return mPlayedIndex;
    }

    @Override
    public void reset() {
        packageIndex = 0;
        mPlayedIndex = 0;
        mIsLastPackageReceived = false;
    }

}
