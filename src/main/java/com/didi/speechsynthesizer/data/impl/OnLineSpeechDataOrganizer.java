/*
 * Collects synthesized audio packages from an online request dispatcher and hands them to the
 * player in index order. newSpeechPackage stores each package in mReceivedData under its absolute
 * index, and getAvailablePackage pulls the index just after mPlayedIndex. getNextIndex finds where
 * the unbroken run of indexes starting at 1 ends. Both sides lock on mReceivedData, because the
 * dispatcher delivers packages while the player reads them.
 */
package com.didi.speechsynthesizer.data.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.request.OnLineRequestDispatcher;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class OnLineSpeechDataOrganizer extends SpeechDataOrganizer {
    /**
     * Created on the first startSynthesize and reused afterwards; until then it is null, so cancel
     * does nothing.
     */
    public OnLineRequestDispatcher dispatcher;
    /**
     * Highest index seen so far; the final package sets it from its negated index.
     */
    public int lastIndex;

    public OnLineSpeechDataOrganizer(Context context, SpeechSynthesizerConfig config) {
        super(context, config);
    }

    @Override
    public void cancel() {
        if (null != this.dispatcher) {
            this.dispatcher.cancelAllRequests();
        }
    }

    @Override
    public int getSynthesizerType() {
        return 0;
    }

    @Override
    public SpeechPackage getAvailablePackage() {
        synchronized (this.mReceivedData) {
            if (hasNewPackage()) {
                // Takes the package after the last played one and advances the played index. The
                // value can be null when auto-play was off as the package was stored.
                SpeechPackage pkg = this.mReceivedData.get(this.mPlayedIndex + 1);
                this.mPlayedIndex++;
                return pkg;
            }
            return null;
        }
    }

    public int getNextIndex(Set<Integer> doneSet) {
        TreeSet<Integer> set = new TreeSet();
        if (doneSet != null) {
            set.addAll(doneSet);
        }
        synchronized (this.mReceivedData) {
            for (int i = 0; i < this.mReceivedData.size(); i++) {
                set.add(Integer.valueOf(this.mReceivedData.keyAt(i)));
            }
        }
        // Returns the first gap in the sorted indexes counting up from 1: keys {1, 2, 4} match 1
        // and 2 and stop at 4, giving 3. An empty set gives 1.
        int nextIndex = 1;
        Iterator<Integer> it = set.iterator();
        while (it.hasNext() && nextIndex == it.next().intValue()) {
            nextIndex++;
        }
        return nextIndex;
    }

    @Override
    public boolean isAllDataFetchedByPlayer() {
        return this.mIsLastPackageReceived && this.mPlayedIndex == getNextIndex(null) - 1;
    }

    @SuppressLint({"NewApi"})
    public void newSpeechPackage(SpeechPackage pkg) {
        this.mListener.onProgress(this, pkg.progress);
        // A negative index marks the final package.
        if (pkg.index < 0) {
            this.lastIndex = -pkg.index;
            this.mIsLastPackageReceived = true;
            this.mListener.onFinish(this, 0, "");
        } else if (pkg.index > this.lastIndex) {
            this.lastIndex = pkg.index;
        }
        this.mListener.onNewData(this, pkg.audioData, pkg.index < 0);
        synchronized (this.mReceivedData) {
            // The key is stored even without auto-play, so getNextIndex still counts the index
            // when no audio is kept.
            this.mReceivedData.put(Math.abs(pkg.index), this.mIsAutoPlay ? pkg : null);
        }
    }

    @Override
    public int refreshModel(String voiceName, String path) {
        return 0;
    }

    @Override
    public void reset() {
        this.lastIndex = 0;
        super.reset();
    }

    @Override
    public void startSynthesize(String text, String sentencesDelimeter) {
        startSynthesize(text);
    }

    public void startSynthesize(String text) {
        reset();
        if (this.dispatcher == null) {
            this.dispatcher = new OnLineRequestDispatcher(this.mContext, this.mConfig, this, this.mListener);
            this.dispatcher.startDispatch(text);
            return;
        }
        this.dispatcher.reset();
        this.dispatcher.startDispatch(text);
    }
}
