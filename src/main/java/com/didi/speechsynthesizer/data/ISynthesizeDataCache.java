package com.didi.speechsynthesizer.data;

/**
 * Buffer between a synthesizer data source and the player: synthesized audio arrives as
 * packages, the player takes them in order.
 */
public interface ISynthesizeDataCache {

    void addSpeechPackage(byte[] buffer);

    void clearCache();

    boolean hasNewPackage();

    SpeechPackage getAvailablePackage();

    void setLastPackageReceived(boolean receivedLast);

    boolean isAllDataFetchedByPlayer();

    void reset();
}
