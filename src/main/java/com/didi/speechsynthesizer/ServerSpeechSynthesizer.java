/*
 * Singleton synthesizer that pairs a ServerSpeechDataOrganizer with an OnlinePlayer reading from
 * it. getInstance refreshes the shared instance's context, init params and listener, and a context
 * change discards the cached organizer. Engine and model methods are no-ops that return 0.
 */
package com.didi.speechsynthesizer;

import android.content.Context;

import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.impl.ServerSpeechDataOrganizer;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.player.impl.OnlinePlayer;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

public class ServerSpeechSynthesizer extends SpeechSynthesizer {

    /**
     * The same refresh rules apply as for the online singleton: a new Context nulls synthesizeData
     * so the next initDataOrganizer rebuilds it with that context.
     */
    public static ServerSpeechSynthesizer getInstance(Context context, String initParams, SpeechSynthesizerListener listener) {

        if (ServerSpeechSynthesizerHolder.instance.mContext != context) {
            ServerSpeechSynthesizerHolder.instance.mContext = context;
            ServerSpeechSynthesizerHolder.instance.synthesizeData = null;
        }
        if (!ServerSpeechSynthesizerHolder.instance.mInitParams.equals(initParams)) {
            ServerSpeechSynthesizerHolder.instance.mInitParams = initParams;
        }
        if (ServerSpeechSynthesizerHolder.instance.mSSListener != listener) {
            ServerSpeechSynthesizerHolder.instance.mSSListener = listener;
        }
        return ServerSpeechSynthesizerHolder.instance;
    }

    @Override
    public void initAllDataOrganizer(boolean tryToGetFirstData, SynthesizerListener synthesizerListener, SpeechSynthesizerListener listener) {
        if (mSSListener != listener) {
            mSSListener = listener;
        }
        initDataOrganizer(tryToGetFirstData, synthesizerListener);
    }

    @Override
    public void initDataOrganizer(boolean tryToGetFirstData, SynthesizerListener synthesizerListener) {
        // Created only once per context; the listener and auto-play flag are re-applied on every
        // call.
        if (synthesizeData == null) {
            synthesizeData = new ServerSpeechDataOrganizer(mContext, mSynthesizeConfig);
        }
        synthesizeData.setSynthesizerListener(synthesizerListener);
        synthesizeData.setAutoPlay(tryToGetFirstData);
    }

    @Override
    public void initPlayer(SpeechPlayerListener listener) {
        SpeechLogger.logD("  init  OffLineSpeechPlayer ...create.....");
        // The cast requires synthesizeData to be a ServerSpeechDataOrganizer, which holds when
        // initDataOrganizer ran first.
        mPlayer = new OnlinePlayer(mContext, (ServerSpeechDataOrganizer) synthesizeData, mSynthesizeConfig, listener);
        mPlayer.play();
        mIsSpeechPlayerInited = true;
    }

    @Override
    public int initEngine(boolean forOffline) {
        return 0;
    }

    @Override
    public int initEngine() {
        return initEngine(false);
    }

    @Override
    public int refreshModel(String newModelPath) {
        return 0;
    }

    @Override
    public void releaseSynthesizer() {
        // Cancels synthesis and clears the player reference while keeping the organizer; with no
        // organizer, nothing is changed.
        if (synthesizeData != null) {
            synthesizeData.cancel();
            mPlayer = null;
        }
    }

    /**
     * The instance is created on first initialization of this holder class, which the JVM does
     * once.
     */
    public static final class ServerSpeechSynthesizerHolder {
        public static final ServerSpeechSynthesizer instance = new ServerSpeechSynthesizer();
    }

    @Override
    public int refreshModel(String modelDir, String newModelPath) {
        return 0;
    }

    @Override
    public int getSynthesizerType() {
        return 0;
    }
}
