package com.didi.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.ISynthesizeData;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.db.SynthesizerDB;
import com.didi.speechsynthesizer.player.SpeechPlayer;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

/**
 * Base of the synthesizers: a data organizer produces the audio of a text and a player plays it;
 * their events reach the {@link SpeechSynthesizerListener} on the main thread through
 * mCallbackHandler.
 */
public abstract class SpeechSynthesizer {

    /** Types accepted by {@link #newInstance}. */
    public static final int TYPE_SERVER = 0;
    public static final int TYPE_EMBEDDED = 1;
    public static final int TYPE_FUSION = 2;
    public static final int TYPE_ONLINE = 3;

    /** Player status: idle, ready for a new text or a new engine. */
    public static final int PLAYER_STATUS_IDLE = 1;
    public static final int PLAYER_STATUS_SPEAKING = 2;
    public static final int PLAYER_STATUS_PAUSED = 3;

    /** Messages of mCallbackHandler, one per listener callback. */
    public static final int MSG_START_WORKING = 0;
    public static final int MSG_SPEECH_START = 1;
    public static final int MSG_SPEECH_PROGRESS = 2;
    public static final int MSG_SPEECH_PAUSE = 3;
    public static final int MSG_SPEECH_RESUME = 4;
    public static final int MSG_NEW_DATA = 5;
    public static final int MSG_CANCEL = 6;
    public static final int MSG_SYNTHESIZE_FINISH = 7;
    public static final int MSG_ERROR = 8;
    public static final int MSG_SPEECH_FINISH = 9;

    protected Context mContext;
    protected String mInitParams = "";
    protected SpeechSynthesizerListener mSSListener;
    protected SpeechPlayer mPlayer;
    protected final SpeechSynthesizerConfig mSynthesizeConfig = SpeechSynthesizerConfig.getInstance();
    protected SynthesizerDB mStatDb;
    protected boolean mIsSpeechPlayerInited = false;
    protected volatile int mPlayerStatus = PLAYER_STATUS_IDLE;
    protected ISynthesizeData synthesizeData;
    protected Handler mCallbackHandler;

    protected SpeechSynthesizer() {
        initCallbackHandler();
    }

    /**
     * The synthesizer of the given type (one of TYPE_*; unknown types give the online one),
     * bound to the context and init params.
     */
    public static SpeechSynthesizer newInstance(int type, Context context, String initParams) {
        // The singletons compare their params with equals, so they never hold null.
        String params = initParams == null ? "" : initParams;
        switch (type) {
            case TYPE_SERVER:
                return ServerSpeechSynthesizer.getInstance(context, params, null);
            case TYPE_EMBEDDED:
                return EmbeddedSpeechSynthesizer.getInstance(context, params, null);
            case TYPE_FUSION:
                return FusionSpeechSynthesizer.getInstance(context, params, null);
            default:
                return OnLineSpeechSynthesizer.getInstance(context, params, null);
        }
    }

    public abstract void releaseSynthesizer();

    /** 0 for the network engines, 1 for the embedded one. */
    public abstract int getSynthesizerType();

    public abstract void initAllDataOrganizer(boolean autoPlay, SynthesizerListener synthesizerListener, SpeechSynthesizerListener listener);

    public abstract void initDataOrganizer(boolean autoPlay, SynthesizerListener synthesizerListener);

    public abstract int initEngine();

    public abstract int initEngine(boolean force);

    public abstract void initPlayer(SpeechPlayerListener listener);

    public abstract int refreshModel(String modelPath);

    public abstract int refreshModel(String modelPath, String configPath);

    /** Loads the model at modelPath with the given acoustics config. */
    public int setRefreshModel(String modelPath, String configPath) {
        return refreshModel(modelPath, configPath);
    }

    /** Sets one config value; the result of the config (0 when accepted). */
    public int setParam(String key, String value) {
        return mSynthesizeConfig.setParamConfig(key, value);
    }

    public int setParam(String key, int value) {
        mSynthesizeConfig.setParamsConfig(key, value);
        return 0;
    }

    public void setPlayerStatus(int status) {
        mPlayerStatus = status;
    }

    public int getPlayerStatus() {
        return mPlayerStatus;
    }

    /**
     * Synthesizes the text and, when needCallSpeak is set, plays it. 2004 for an empty text.
     */
    public int synthesizeAndSpeak(String text, boolean needCallSpeak, SpeechSynthesizerListener listener) {
        if (text == null || text.length() == 0) {
            return 2004;
        }
        initAllDataOrganizer(needCallSpeak, new DefaultSynthesizerListener(), listener);
        setPlayerStatus(PLAYER_STATUS_SPEAKING);
        mCallbackHandler.sendEmptyMessage(MSG_START_WORKING);
        synthesizeData.startSynthesize(text, "");
        if (needCallSpeak) {
            initPlayer(new DefaultPlayerListener());
        } else {
            mIsSpeechPlayerInited = false;
        }
        return 0;
    }

    public synchronized int pause() {
        if (mPlayer == null) {
            return 2003;
        }
        mPlayer.pause();
        setPlayerStatus(PLAYER_STATUS_PAUSED);
        return 0;
    }

    public synchronized int resume() {
        if (mPlayer == null) {
            return 2003;
        }
        mPlayer.play();
        setPlayerStatus(PLAYER_STATUS_SPEAKING);
        return 0;
    }

    /** Stops synthesis and playback of the current text and reports onCancel. */
    public void cancel() {
        cancelPotentialTasks();
        if (mPlayer != null) {
            mPlayer.stop();
        }
        setPlayerStatus(PLAYER_STATUS_IDLE);
        mCallbackHandler.sendEmptyMessage(MSG_CANCEL);
    }

    public void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        setPlayerStatus(PLAYER_STATUS_IDLE);
    }

    /** Drops the running synthesis and the callbacks not yet delivered. */
    protected void cancelPotentialTasks() {
        if (synthesizeData != null) {
            synthesizeData.cancel();
        }
        if (mCallbackHandler != null) {
            mCallbackHandler.removeCallbacksAndMessages(null);
        }
    }

    /** Creates the main-thread handler that turns MSG_* messages into listener callbacks. */
    protected void initCallbackHandler() {
        if (mCallbackHandler != null) {
            return;
        }
        mCallbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatchCallback(msg);
            }
        };
    }

    private void dispatchCallback(Message msg) {
        if (msg.what == MSG_SPEECH_FINISH || msg.what == MSG_ERROR) {
            setPlayerStatus(PLAYER_STATUS_IDLE);
        }
        SpeechSynthesizerListener listener = mSSListener;
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_START_WORKING:
                listener.onStartWorking(this);
                break;
            case MSG_SPEECH_START:
                listener.onSpeechStart(this);
                break;
            case MSG_SPEECH_PROGRESS:
                listener.onSpeechProgressChanged(this, (byte[]) msg.obj, msg.arg1);
                break;
            case MSG_SPEECH_PAUSE:
                listener.onSpeechPause(this);
                break;
            case MSG_SPEECH_RESUME:
                listener.onSpeechResume(this);
                break;
            case MSG_NEW_DATA:
                listener.onNewDataArrive(this, (byte[]) msg.obj, msg.arg1 == 1);
                break;
            case MSG_CANCEL:
                listener.onCancel(this);
                break;
            case MSG_SYNTHESIZE_FINISH:
                listener.onSynthesizeFinish(this);
                break;
            case MSG_ERROR:
                listener.onError(this, (SpeechError) msg.obj);
                break;
            case MSG_SPEECH_FINISH:
                listener.onSpeechFinish(this);
                break;
            default:
                break;
        }
    }

    /** Forwards the data organizer's events to the listener. */
    public class DefaultSynthesizerListener implements SynthesizerListener {
        @Override
        public void onFinish(SpeechDataOrganizer dataOrganizer, int resultCode, String requestId) {
            // Without a player nothing else ends this text, so the status is reset here.
            if (!mIsSpeechPlayerInited) {
                setPlayerStatus(PLAYER_STATUS_IDLE);
            }
            if (resultCode != 0) {
                SpeechLogger.logE("synthesize error, code: " + resultCode);
                if (synthesizeData != null) {
                    synthesizeData.setLastPackageReceived(true);
                }
                mCallbackHandler.obtainMessage(MSG_ERROR, new SpeechError(resultCode)).sendToTarget();
            } else {
                mCallbackHandler.sendEmptyMessage(MSG_SYNTHESIZE_FINISH);
            }
        }

        @Override
        public void onNewData(SpeechDataOrganizer dataOrganizer, byte[] newData, boolean isFirst) {
            mCallbackHandler.obtainMessage(MSG_NEW_DATA, isFirst ? 1 : 0, 0, newData).sendToTarget();
        }

        @Override
        public void onProgress(SpeechDataOrganizer dataOrganizer, int progress) {
        }
    }

    /** Forwards the player's events to the listener. */
    public class DefaultPlayerListener implements SpeechPlayerListener {
        @Override
        public void onStartPlaying(SpeechPlayer player) {
            mCallbackHandler.sendEmptyMessage(MSG_SPEECH_START);
        }

        @Override
        public void onPause(SpeechPlayer player) {
            mCallbackHandler.sendEmptyMessage(MSG_SPEECH_PAUSE);
        }

        @Override
        public void onResume(SpeechPlayer player) {
            mCallbackHandler.sendEmptyMessage(MSG_SPEECH_RESUME);
        }

        @Override
        public void onProgressChange(SpeechPlayer player, byte[] newData, int progress) {
            mCallbackHandler.obtainMessage(MSG_SPEECH_PROGRESS, progress, 0, newData).sendToTarget();
        }

        @Override
        public void onFinish(SpeechPlayer player) {
            mCallbackHandler.sendEmptyMessage(MSG_SPEECH_FINISH);
        }

        @Override
        public void onError(SpeechPlayer player, int error) {
            mCallbackHandler.obtainMessage(MSG_ERROR, new SpeechError(error)).sendToTarget();
        }
    }
}
