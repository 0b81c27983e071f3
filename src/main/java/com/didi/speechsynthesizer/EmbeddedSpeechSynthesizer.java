/*
 * Offline synthesizer that reports type 1. It keeps an OffLineDataOrganizer for synthesis and an
 * OffLineSpeechPlayer that plays from that organizer's cache. Callers go through getInstance,
 * which binds the context and params, opens the stat database and loads the native library; then
 * initEngine, which builds or resets the organizer and starts its engine; then initPlayer, which
 * needs that organizer. releaseSynthesizer tears down the organizer, the shared executor, the
 * database and the player. getInstance or initEngine can then set it up again.
 */
package com.didi.speechsynthesizer;

import android.content.Context;

import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.data.TTSSoLoader;
import com.didi.speechsynthesizer.data.impl.OffLineDataOrganizer;
import com.didi.speechsynthesizer.db.SynthesizerDB;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.player.impl.OffLineSpeechPlayer;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/***
 *
 *  离线情况下TTS的渲染工作
 *
 */
public class EmbeddedSpeechSynthesizer extends SpeechSynthesizer {
    /**
     * Static single-thread executor. It is created lazily in getInstance and initEngine, then shut
     * down and nulled in releaseSynthesizer, so the next use creates a fresh one.
     */
    public static ExecutorService executor = null;

    public static final class EmbeddedSpeechSynthesizerHolder {
        public static final EmbeddedSpeechSynthesizer instance = new EmbeddedSpeechSynthesizer();
    }

    /**
     * Each call rebinds the one shared instance. A different context clears synthesizeData, so the
     * next initDataOrganizer rebuilds the organizer against the new context. The stat database is
     * fetched and opened on every call.
     */
    public static EmbeddedSpeechSynthesizer getInstance(final Context mContext, final String mInitParams, final SpeechSynthesizerListener callback) {
        EmbeddedSpeechSynthesizer instance = EmbeddedSpeechSynthesizerHolder.instance;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        //设置context
        if (instance.mContext != mContext) {
            instance.mContext = mContext;
            //change context later, should reset synthesizeData
            instance.synthesizeData = null;
            SpeechLogger.logD("EmbeddedSpeechSynthesizer---initdata()");
        }
        if (!instance.mInitParams.equals(mInitParams)) {
            instance.mInitParams = mInitParams;
        }
        instance.mStatDb = SynthesizerDB.getInstance(instance.mContext);
        instance.mStatDb.openDb();

        TTSSoLoader.get().init(mContext);


        return instance;
    }

    @Override
    public int getSynthesizerType() {
        // FusionSpeechSynthesizer compares against type 1 to tell this embedded engine apart from
        // the server engine.
        return 1;
    }

    @Override
    public int initEngine() {
        initCallbackHandler();
        // The no-argument form sets up the callback handler first and then always passes true,
        // which the log below labels forceReInit.
        return initEngine(true);
    }

    @Override
    public void releaseSynthesizer() {
        // Cancels first, then releases the organizer. The executor gets up to 60 s to finish, then
        // another 60 s after shutdownNow, and it is nulled in every case.
        this.cancel();
        if (synthesizeData != null) {
            synthesizeData.releaseSynthesizer();
            synthesizeData = null;
        }
        if (null != executor) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                    if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                        System.err.println("Pool did not terminate");
                    }
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } finally {
                executor.shutdownNow();
                executor = null;
            }
        }
        // The database is closed, and its singleton released, only while it is still open.
        synchronized (mStatDb) {
            if (mStatDb != null && !mStatDb.isClosed()) {
                mStatDb.closeDb();
                SynthesizerDB.releaseInstance();
            }
        }

        mPlayer = null;
    }

    @Override
    public void initAllDataOrganizer(boolean showToast, SynthesizerListener callback, SpeechSynthesizerListener mSSListener) {
        if (this.mSSListener != mSSListener) {
            this.mSSListener = mSSListener;
        }
        initDataOrganizer(showToast, callback);
    }

    @Override
    public void initDataOrganizer(boolean showToast, SynthesizerListener callback) {
        // The organizer is reused across calls and rebuilt only after getInstance has cleared it.
        // reset runs on both the new and the reused organizer, and showToast becomes its auto-play
        // flag.
        if (synthesizeData == null) {
            synthesizeData = new OffLineDataOrganizer(mContext, mSynthesizeConfig);
        }
        synthesizeData.reset();
        SpeechLogger.logI("  create  OffLineDataOrganizer  ");
        synthesizeData.setSynthesizerListener(callback);
        synthesizeData.setAutoPlay(showToast);
    }

    @Override
    public int refreshModel(String modelParam) {
        return refreshModel(modelParam, null);
    }

    @Override
    public int refreshModel(String modelParam, String encryptKey) {

        // Any nonzero MD5 check rejects the model with 4 before running tasks are touched.
        if (0 != EmbeddedSynthesizerEngine.checkModelMd5(modelParam)) {
            return 4;
        }

        SpeechLogger.logI("EmbeddedSpeechSynthesizer--->>refresh model ");
        cancelPotentialTasks();


        if (null != synthesizeData) {
            SpeechLogger.logI("EmbeddedSpeechSynthesizer--->>refresh model synthesizeData != null");
            return synthesizeData.refreshModel(modelParam, encryptKey);
        } else {
            // Returns 2002 when no organizer exists, for example before initEngine or right after
            // a context change.
            return 2002;
        }
    }

    @Override
    public int initEngine(boolean isShowToast) {
        // Returns 2003 unless mPlayerStatus is 1, and nothing is created in that case.
        if (mPlayerStatus != 1) {
            return 2003;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("initEngine forceReInit: ");
        builder.append(isShowToast ? "true" : "false");

        SpeechLogger.logD(builder.toString());

        // Makes sure synthesizeData exists before it is used on the next line. This also clears
        // the listener and turns auto-play off.
        initDataOrganizer(false, null);

        int initResult = synthesizeData.initEngine(isShowToast);
        if (initResult != 0) {
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append("init error: ");
            errorMsg.append(initResult);

            SpeechLogger.logE(errorMsg.toString());
        }
        return initResult;
    }

    @Override
    public void initPlayer(SpeechPlayerListener callback) {

        SpeechLogger.logD("initPlayer");

        // Needs synthesizeData from initEngine, because the player reads that organizer's cache.
        // An existing player is reset and reused, keeping the cache and callback it was built
        // with. Playback starts right away in both cases.
        if (mPlayer == null) {
            mPlayer = new OffLineSpeechPlayer(synthesizeData.getSynthesizeDataCache(), mSynthesizeConfig, callback);
        } else {
            mPlayer.reset();
        }
        mPlayer.play();

        mIsSpeechPlayerInited = true;
    }

}
