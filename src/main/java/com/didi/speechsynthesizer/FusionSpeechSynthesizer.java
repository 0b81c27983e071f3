/*
 * Routes each speech call to one of two engines, a server engine and an embedded one, both held in
 * static fields. initEngine must run first: it creates both engines, makes the server engine
 * current and initialises only the embedded one. Playback and data-organizer calls go to the
 * current engine, while model refresh and engine init always go to the embedded engine.
 * synthesizeAndSpeak keeps the text and hands engines a wrapper listener. When a non-embedded
 * engine reports an error, the wrapper switches to the embedded engine and replays that text.
 */
package com.didi.speechsynthesizer;

import android.content.Context;

import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.HashMap;

public class FusionSpeechSynthesizer extends SpeechSynthesizer {
    /**
     * These three statics stay null until initEngine runs, so any routed call made before it would
     * dereference null.
     */
    public static ServerSpeechSynthesizer serverSynthesizer;
    public static EmbeddedSpeechSynthesizer embeddedSynthesizer;
    public static SpeechSynthesizer currentSynthesizer;

    static {
        new HashMap<String, Long>();
    }

    /**
     * Last text passed to synthesizeAndSpeak, which the error fallback replays on the embedded
     * engine.
     */
    public String text;

    /**
     * Engines receive this wrapper instead of the caller's listener, so errors can be intercepted
     * before they reach the caller.
     */
    public final WrapperSpeechSynthesizerListener wrapperListener = new WrapperSpeechSynthesizerListener();
    public static final class FusionSpeechSynthesizerHolder {
        public static final FusionSpeechSynthesizer instance = new FusionSpeechSynthesizer();
    }

    public SpeechSynthesizerListener listener;

    /**
     * Returns the one shared instance and overwrites its listener and params on every call.
     * initEngine later hands these stored values to both engines.
     */
    public static SpeechSynthesizer getInstance(Context mContext, String mInitParams, SpeechSynthesizerListener listener) {

        FusionSpeechSynthesizer synthesizerInstance = FusionSpeechSynthesizerHolder.instance;

        if (synthesizerInstance.mContext != mContext) {
            synthesizerInstance.mContext = mContext;
            //change context later, should reset synthesizeData
            synthesizerInstance.synthesizeData = null;
        }


        synthesizerInstance.listener = listener;
        synthesizerInstance.mInitParams = mInitParams;
        return synthesizerInstance;
    }


    @Override
    public void releaseSynthesizer() {

        // Releases both engines, which exist only after initEngine.
        embeddedSynthesizer.releaseSynthesizer();

        serverSynthesizer.releaseSynthesizer();

    }

    @Override
    public int getSynthesizerType() {
        return currentSynthesizer.getSynthesizerType();
    }

    @Override
    public void initAllDataOrganizer(boolean showToast, SynthesizerListener callback, SpeechSynthesizerListener mSSListener) {
        currentSynthesizer.initAllDataOrganizer(showToast, callback, mSSListener);
        // Mirrors the current engine's organizer so the base class sees the same object.
        synthesizeData = currentSynthesizer.synthesizeData;
    }

    @Override
    public void initDataOrganizer(boolean showToast, SynthesizerListener callback) {
        currentSynthesizer.initDataOrganizer(showToast, callback);
        synthesizeData = currentSynthesizer.synthesizeData;
    }

    @Override
    public int setParam(String key, String value) {
        // An empty value for either of these two model-path keys returns 2012, for example
        // setParam("/tts/speech_chn_didi", "") gives 2012. Every other key, and any non-empty
        // value, goes straight to the config.
        if (key.equals("/tts/text_hts_didi.dat")) {
            if (0 == value.length()) {
                return 2012;
            }
        } else if (key.equals("/tts/speech_chn_didi")) {
            if (0 == value.length()) {
                return 2012;
            }
        }
        //正常情况下返回值即为设置config的结果,不再细分为每个具体的参数
        return mSynthesizeConfig.setParamConfig(key, value);
    }

    @Override
    public int initEngine() {
        serverSynthesizer = ServerSpeechSynthesizer.getInstance(mContext, mInitParams, listener);
        embeddedSynthesizer = EmbeddedSpeechSynthesizer.getInstance(mContext, mInitParams, listener);
        // The server engine becomes current, but the returned code reflects only the embedded
        // engine's initialisation.
        currentSynthesizer = serverSynthesizer;
        initCallbackHandler();
        return embeddedSynthesizer.initEngine(false);
    }

    @Override
    public void initPlayer(SpeechPlayerListener callback) {
        currentSynthesizer.initPlayer(callback);
    }

    public class WrapperSpeechSynthesizerListener implements SpeechSynthesizerListener {
        public SpeechSynthesizerListener delegate;

        @Override
        public final void onStartWorking(SpeechSynthesizer s) {
            if (null != delegate) delegate.onStartWorking(s);
        }

        @Override
        public final void onSpeechStart(SpeechSynthesizer s) {
            if (null != delegate) delegate.onSpeechStart(s);
        }

        @Override
        public final void onSpeechFinish(SpeechSynthesizer s) {
            // The type is used only in the log line.
            int sType = s.getSynthesizerType();

            SpeechLogger.logI("FusionSpeechSynthesizer---->>>onSpeechFinish  " + sType + "--the ==false");

            if (null != delegate) delegate.onSpeechFinish(s);
        }

        /**
         * Synthesis-finished events are not forwarded to the delegate.
         */
        @Override
        public final void onSynthesizeFinish(SpeechSynthesizer s) {
            // intentionally left empty
        }

        @Override
        public final void onSpeechPause(SpeechSynthesizer s) {
            if (null != delegate) delegate.onSpeechPause(s);
        }

        @Override
        public final void onSpeechResume(SpeechSynthesizer s) {
            if (null != delegate) delegate.onSpeechResume(s);
        }

        @Override
        public final void onSpeechProgressChanged(SpeechSynthesizer s, byte[] words, int startOffset) {
            if (null != delegate) delegate.onSpeechProgressChanged(s, words, startOffset);
        }

        @Override
        public final void onNewDataArrive(SpeechSynthesizer s, byte[] data, boolean lastData) {
            if (null != delegate) delegate.onNewDataArrive(s, data, lastData);
        }

        @Override
        public final void onCancel(SpeechSynthesizer s) {
            if (null != delegate) delegate.onCancel(s);
        }

        @Override
        public final void onError(SpeechSynthesizer s, final SpeechError speechError) {

            // An error from a non-embedded engine is not reported.
            // Instead it switches to the embedded engine (type 1) and replays the last text. Only
            // embedded errors with a delegate reach the caller.
            if (currentSynthesizer.getSynthesizerType() != 1) {
                SpeechLogger.logE("fusion-RESERVE--onError--->>>" + speechError.code);
                // With enforce set to true, the stored text is replayed on the embedded engine
                // through this same wrapper, so the caller keeps receiving callbacks.
                changeSpeechSynthesizer(1, text, true);
            } else {
                SpeechLogger.logE("fusion-RESERVE--onError--->>> " + speechError.code);
                if (null != delegate) delegate.onError(s, speechError);
            }

        }
    }

    @Override
    public int synthesizeAndSpeak(String text, boolean useSpeak, SpeechSynthesizerListener callback) {
        // Null or empty text returns 2004 before any state changes.
        if (null == text || 0 == text.length()) {
            return 2004;
        }

        // Passing the wrapper itself leaves the delegate unchanged, which avoids a self-loop. Any
        // other value replaces the delegate, including null.
        if (wrapperListener != callback) {
            wrapperListener.delegate = callback;
        }

        this.text = text;
        return currentSynthesizer.synthesizeAndSpeak(text, useSpeak, wrapperListener);
    }

    @Override
    public synchronized int resume() {
        return currentSynthesizer.resume();
    }

    @Override
    public synchronized int pause() {
        return currentSynthesizer.pause();
    }

    @Override
    public void cancel() {
        currentSynthesizer.cancel();
    }

    @Override
    public void stopPlayer() {
        currentSynthesizer.stopPlayer();
    }

    public void changeSpeechSynthesizer(int toType, String text, boolean enforce) {
        // toType 1 selects the embedded engine and 0 the server engine. Any other value keeps the
        // current engine, and enforce still replays the text on it.
        switch (toType) {
            case 1:
                currentSynthesizer = embeddedSynthesizer;
                break;
            case 0:
                currentSynthesizer = serverSynthesizer;
                break;
        }

        if (enforce) {
            currentSynthesizer.synthesizeAndSpeak(text, true, wrapperListener);
        }

    }

    @Override
    public int refreshModel(String modelParam) {
        return refreshModel(modelParam, null);
    }

    @Override
    public int refreshModel(String modelParam, String eKey) {
        // Always refreshes the embedded engine, whichever engine is current.
        return embeddedSynthesizer.refreshModel(modelParam, eKey);
    }

    @Override
    public int initEngine(boolean isShowToast) {
        // Always initialises the embedded engine, whichever engine is current.
        return embeddedSynthesizer.initEngine(isShowToast);
    }


}
