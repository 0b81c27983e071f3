/*
 * Collects audio packages from a network request dispatcher and hands them to the player in index
 * order, asking for further requests as the player catches up. Packages enter through
 * newSpeechPackage, are stored in mReceivedData under their absolute index, and leave through
 * getAvailablePackage; both lock on that map. When nothing is left to play and the final package
 * has not arrived, an empty message with what = 1 goes to requestHandler. setRequestHandler must
 * therefore be called before packages flow. startSynthesize resets indexes and restarts the
 * dispatcher with the new text.
 */
package com.didi.speechsynthesizer.data.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.network.RequestDispatcher;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ServerSpeechDataOrganizer extends SpeechDataOrganizer {
    public RequestDispatcher dispatcher;
    public int lastIndex;
    public Handler requestHandler;
    public String serialNumber;

    public ServerSpeechDataOrganizer(Context context, SpeechSynthesizerConfig config) {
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
                SpeechPackage pkg = this.mReceivedData.get(this.mPlayedIndex + 1);
                this.mPlayedIndex++;
                // After advancing, if the player has used everything received and more is
                // expected, the next request is pulled at once.
                if (!hasNewPackage() && !this.mIsLastPackageReceived) {
                    this.requestHandler.sendEmptyMessage(1);
                }
                return pkg;
            }
            return null;
        }
    }

    public int getNextIndex(Set<Integer> doneSet) throws Exception {
        TreeSet<Integer> set = new TreeSet();
        if (doneSet != null) {
            set.addAll(doneSet);
        }
        synchronized (this.mReceivedData) {
            for (int i = 0; i < this.mReceivedData.size(); i++) {
                set.add(Integer.valueOf(this.mReceivedData.keyAt(i)));
            }
        }
        int nextIndex = 1;
        Iterator<Integer> it = set.iterator();
        // Stops at the first index missing from the sorted run starting at 1. With received keys
        // {1, 2, 3} and a done set {5}, it returns 4.
        while (it.hasNext() && nextIndex == it.next().intValue()) {
            nextIndex++;
        }
        return nextIndex;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * It is true once the final package is received and the played index reaches the end of the
     * unbroken run, or when getNextIndex throws.
     */
    @Override
    public boolean isAllDataFetchedByPlayer() {
        boolean z = true;
        try {
            if (!this.mIsLastPackageReceived || this.mPlayedIndex != getNextIndex(null) - 1) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            return true;
        }
    }

    @SuppressLint({"NewApi"})
    public void newSpeechPackage(SpeechPackage pkg) {
        this.mListener.onProgress(this, pkg.progress);
        // A negative index marks the final package.
        if (pkg.index < 0) {
            // A final package with index -6 sets lastIndex to 6 and is stored under key 6 below.
            this.lastIndex = -pkg.index;
            this.mIsLastPackageReceived = true;
            this.mListener.onFinish(this, 0, "");
        } else if (pkg.index > this.lastIndex) {
            this.lastIndex = pkg.index;
        }
        this.mListener.onNewData(this, pkg.audioData, pkg.index < 0);
        synchronized (this.mReceivedData) {
            this.mReceivedData.put(Math.abs(pkg.index), this.mIsAutoPlay ? pkg : null);
        }
        // Without auto-play no package is kept for the player, so the next request is pulled as
        // each one arrives instead of from getAvailablePackage.
        if (!this.mIsAutoPlay && !this.mIsLastPackageReceived) {
            this.requestHandler.sendEmptyMessage(1);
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

    public void setRequestHandler(Handler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void startSynthesize(String text, String sentencesDelimeter) {
        startSynthesize(text);
    }

    public void startSynthesize(String text) {
        // Clears lastIndex and the inherited state first, so indexes from an earlier text do not
        // mix with the new run. The dispatcher is built once and reset on later calls.
        reset();
        if (null == this.dispatcher) {
            this.dispatcher = new RequestDispatcher(this.mContext, this.mConfig, this, this.mListener);
            this.dispatcher.setText(text);
            this.dispatcher.startDispatch();
            return;
        }
        this.dispatcher.reset();
        this.dispatcher.setText(text);
        this.dispatcher.startDispatch();
    }
}
