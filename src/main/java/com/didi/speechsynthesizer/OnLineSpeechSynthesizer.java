/*
 * Singleton online speech synthesizer that feeds text to an OnLineSpeechDataOrganizer and, when
 * asked to speak, plays the result through an OnlinePlayer reading from that same organizer.
 * getInstance updates the shared instance's context, init params and app listener before each use,
 * and a context change discards the cached organizer. synthesizeAndSpeak drives the flow:
 * organizer set-up, then synthesis, then an optional player. The two inner listeners turn
 * organizer and player events into app error callbacks and handler messages 1 and 9.
 */
package com.didi.speechsynthesizer;

import android.content.Context;

import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.impl.OnLineSpeechDataOrganizer;
import com.didi.speechsynthesizer.player.SpeechPlayer;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.player.impl.OnlinePlayer;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

public class OnLineSpeechSynthesizer extends SpeechSynthesizer {

    /**
     * Returns the one shared instance and overwrites its state on every call. Passing a different
     * Context nulls synthesizeData, so the next initDataOrganizer builds a fresh organizer bound
     * to the new context; the same context keeps the existing organizer and whatever it holds.
     */
    public static OnLineSpeechSynthesizer getInstance(Context context, String initParams, SpeechSynthesizerListener listener) {

        if (OnlineSpeechSynthesizerHolder.instance.mContext != context) {
            OnlineSpeechSynthesizerHolder.instance.mContext = context;
            OnlineSpeechSynthesizerHolder.instance.synthesizeData = null;
        }
        if (!OnlineSpeechSynthesizerHolder.instance.mInitParams.equals(initParams)) {
            OnlineSpeechSynthesizerHolder.instance.mInitParams = initParams;
        }
        if (OnlineSpeechSynthesizerHolder.instance.mSSListener != listener) {
            OnlineSpeechSynthesizerHolder.instance.mSSListener = listener;
        }
        return OnlineSpeechSynthesizerHolder.instance;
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
        // The organizer is built only when absent, so it is reused across calls; the listener and
        // auto-play flag are re-applied on every call.
        if (synthesizeData == null) {
            synthesizeData = new OnLineSpeechDataOrganizer(mContext, mSynthesizeConfig);
        }
        synthesizeData.setSynthesizerListener(synthesizerListener);
        synthesizeData.setAutoPlay(tryToGetFirstData);
    }

    @Override
    public void initPlayer(SpeechPlayerListener listener) {
        SpeechLogger.logD("  init  OnlinePlayer ........");
        // Must run after initDataOrganizer, because the player is handed the shared organizer to
        // read its audio data from. The flag is set only after play() has been started.
        mPlayer = new OnlinePlayer(mContext, (SpeechDataOrganizer) synthesizeData, mSynthesizeConfig, listener);
        mPlayer.play();
        mIsSpeechPlayerInited = true;
    }

    /**
     * No engine is needed online: both overloads do nothing and report 0.
     */
    @Override
    public int initEngine(boolean forOffline) {
        return 0;
    }

    @Override
    public int initEngine() {
        return initEngine(false);
    }

    @Override
    public int synthesizeAndSpeak(String text, boolean needCallSpeak, SpeechSynthesizerListener listener) {
        // The order matters: the organizer must exist before startSynthesize, and the player is
        // created only after synthesis has begun. When needCallSpeak is false the flag is cleared,
        // so OnLineSynthesizerListener.onFinish will call setPlayerStatus(1) instead.
        initAllDataOrganizer(true, new OnLineSynthesizerListener(), listener);
        synthesizeData.startSynthesize(text, "");
        if (needCallSpeak) {
            initPlayer(new OnLineSpeechPlayListener());
        } else {
            mIsSpeechPlayerInited = false;
        }
        return 0;
    }

    @Override
    public int refreshModel(String newModelPath) {
        return 0;
    }

    @Override
    public void releaseSynthesizer() {
        // Cancels synthesis and drops the player reference but keeps the organizer for reuse; when
        // no organizer exists, mPlayer is left untouched.
        if (synthesizeData != null) {
            synthesizeData.cancel();
            mPlayer = null;
        }
    }

    /**
     * Holder-class idiom: the instance is created when the holder class is first initialized,
     * which the JVM does once.
     */
    public static final class OnlineSpeechSynthesizerHolder {
        public static final OnLineSpeechSynthesizer instance = new OnLineSpeechSynthesizer();
    }


    @Override
    public int refreshModel(String modelDir, String newModelPath) {
        return 0;
    }

    @Override
    public int getSynthesizerType() {
        return 0;
    }

    public class OnLineSynthesizerListener implements SynthesizerListener {

        @Override
        public void onNewData(SpeechDataOrganizer dataOrganizer, byte[] newData, boolean lastPackage) {

        }

        @Override
        public void onProgress(SpeechDataOrganizer dataOrganizer, int progress) {

        }

        @Override
        public void onFinish(SpeechDataOrganizer dataOrganizer, int error, String text) {
            // Runs whether or not synthesis failed; the player status is set only when no player
            // was started for this request.
            if (!mIsSpeechPlayerInited) {
                setPlayerStatus(1);
            }
            // On a non-zero code the organizer is marked as having its last package, then the app
            // listener gets a SpeechError built from that code.
            if (error != 0) {
                SpeechLogger.logE("synthesize error, code: " + error);
                synthesizeData.setLastPackageReceived(true);
                mSSListener.onError(OnLineSpeechSynthesizer.this, new SpeechError(error));
            }
        }
    }

    public class OnLineSpeechPlayListener implements SpeechPlayerListener {
        @Override
        public void onStartPlaying(SpeechPlayer player) {
            // Only start and finish are forwarded, as empty messages 1 and 9 on mCallbackHandler;
            // the other player events are ignored.
            mCallbackHandler.sendEmptyMessage(1);
        }

        @Override
        public void onPause(SpeechPlayer player) {

        }

        @Override
        public void onResume(SpeechPlayer player) {

        }

        @Override
        public void onProgressChange(SpeechPlayer player, byte[] newData, int progress) {

        }

        @Override
        public void onFinish(SpeechPlayer player) {
            mCallbackHandler.sendEmptyMessage(9);
        }

        @Override
        public void onError(SpeechPlayer player, int error) {

        }
    }
}
