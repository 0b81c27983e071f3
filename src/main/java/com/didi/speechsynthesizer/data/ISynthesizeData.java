/*
 * Declares the contract for a speech synthesizer backend: engine setup and model refresh, playback
 * flags, listener wiring, starting synthesis of text, cancelling, releasing and reporting its
 * type.
 */
package com.didi.speechsynthesizer.data;

public interface ISynthesizeData {


    void reset();

    void setAutoPlay(boolean isAutoPlay);

    void setLastPackageReceived(boolean isLastPackageReceived);

    void setSynthesizerListener(SynthesizerListener synthesizerListener);

    ISynthesizeDataCache getSynthesizeDataCache();

    int initEngine(boolean isToUpdate);

    int refreshModel(String modelPath , String configPath);

    int refreshModel(String modelPath);

    void cancel();

    void releaseSynthesizer();

    int getSynthesizerType();

    void startSynthesize(String text, String key);

}
