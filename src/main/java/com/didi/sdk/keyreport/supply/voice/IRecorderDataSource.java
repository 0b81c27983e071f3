/*
 * Contract for a recording source; fetchPcm16kData returns null unless an implementation overrides
 * it.
 */
package com.didi.sdk.keyreport.supply.voice;

import java.util.concurrent.BlockingQueue;

public interface IRecorderDataSource {

    void clear();

    boolean isRecording();

    void start();

    void stop();

    default BlockingQueue<byte[]> fetchPcm16kData() {return null;}

}
