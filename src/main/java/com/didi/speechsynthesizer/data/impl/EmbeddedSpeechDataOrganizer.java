/*
 * Drives a native speech engine that all instances share through static state, and turns the audio
 * it produces into indexed packages for playback. startSynthesize resets per-run state and
 * registers this instance as the engine's data listener. It then runs a task on a shared executor
 * that loads the engine on first use, applies changed volume and speed, and runs synthesis. Audio
 * arrives through onNewData, which forwards it to the listener and, in auto-play mode, stores
 * numbered packages that getAvailablePackage reads back in order. The task's end states are
 * reported through handleEngineExit, and releaseSynthesizer and the task's engine calls both lock
 * the instance.
 */
package com.didi.speechsynthesizer.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.speechsynthesizer.EmbeddedSpeechSynthesizer;
import com.didi.speechsynthesizer.android.OmegaUtil;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didi.speechsynthesizer.data.OmegaEvent;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;
import com.didi.speechsynthesizer.data.SpeechPackage;
import com.didi.speechsynthesizer.data.SynthesizerListener;
import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.publicutility.Utils;
import com.didichuxing.apollo.sdk.Apollo;

import java.io.UnsupportedEncodingException;

public class EmbeddedSpeechDataOrganizer extends SpeechDataOrganizer implements EmbeddedSynthesizerEngine.OnNewDataListener {

    /**
     * Exit code for a cancelled run; handleEngineExit does not call onFinish for this code.
     */
    public final static int SYNTHESIZE_CANCELED = 5;
    /**
     * Shared by all instances; releaseSynthesizer sets it to null, which the synthesis task checks
     * to detect a release, and loadEngine creates a new one when it is null.
     */
    public static volatile EmbeddedSynthesizerEngine synthesizerEngine = new EmbeddedSynthesizerEngine();
    /**
     * Makes initEngine refuse a second call while a load is in progress; initEngine clears it on
     * every return that follows setting it.
     */
    public static volatile boolean engineInitializing = false;
    public static volatile boolean engineInitialized = false;
    public boolean hasReceivedData;
    /**
     * One-element out-parameter that ddTTSEngineInit fills with the native handle; the native
     * calls that follow read element 0.
     */
    public static final long[] engineHandle = new long[1];
    public Runnable synthesizeTask;
    public volatile boolean cancelled;
    public volatile boolean working;
    /**
     * Optional model path overrides; when one is null or empty, loadEngine falls back to its
     * built-in path.
     */
    public static String ttsSpeechDataFilePath;
    public static String ttsTextDataFilePath;
    /**
     * Last volume and speed sent to the engine; loadEngine sets both to Integer.MIN_VALUE so the
     * next run pushes both values to the freshly loaded engine.
     */
    public int lastVolume;
    public int lastSpeed;
    /**
     * Key for the next stored package; reset sets it to 1, so packages are keyed 1, 2, 3 and so
     * on.
     */
    public int nextPackageIndex;

    public EmbeddedSpeechDataOrganizer(Context ctx, SpeechSynthesizerConfig config) {
        super(ctx, config);
        hasReceivedData = false;
        cancelled = false;
        working = false;
    }

    public void addSpeechPackage(SpeechPackage sb) {
        synchronized (mReceivedData) {
            // Stored under the absolute index so that getAvailablePackage and onNewData can look
            // packages up by position.
            mReceivedData.put(Math.abs(sb.index), sb);
        }
    }

    @Override
    public void cancel() {
        SpeechLogger.logD("cancel engine...");
        cancelled = true;
    }

    @Override
    public SpeechPackage getAvailablePackage() {
        SpeechPackage tmp = null;
        synchronized (mReceivedData) {
            if (hasNewPackage()) {
                // Reads the key after the played index: with keys starting at 1, a played index of
                // 0 fetches package 1, and the index then moves to 1.
                tmp = mReceivedData.get(mPlayedIndex + 1);
                mPlayedIndex++;
            }
        }
        return tmp;
    }

    /**
     * Ends a synthesis run: clears the working flag and marks the last package received so the
     * player can finish draining, then reports the result through onFinish unless the code is
     * SYNTHESIZE_CANCELED. For code 1004, when the remote feature toggle allows it, the static
     * model paths are replaced with file names from Utils, so the next loadEngine uses those
     * files.
     */
    public static void handleEngineExit(EmbeddedSpeechDataOrganizer tts, int errorCode, String text) {
        tts.working = false;
        SpeechLogger.logD("isWorking: " + (tts.working ? "true" : "false"));
        tts.setLastPackageReceived(true);
        SpeechLogger.logD("engine exit with error: " + errorCode);
        SynthesizerListener listener = tts.mListener;
        if (errorCode != SYNTHESIZE_CANCELED && listener != null) {
            listener.onFinish(tts, errorCode, text);
        }
        if (errorCode == 1004) {
            if (Apollo.getToggle("Android_tts_handle").allow()) {
                ttsSpeechDataFilePath = Utils.getFileName(tts.mContext, SpeechConstants.TTS_SPEECH_MODLE);
                ttsTextDataFilePath = Utils.getFileName(tts.mContext, SpeechConstants.TTS_TEXT_MODLE);
            }
        }
    }

    @Override
    public boolean isAllDataFetchedByPlayer() {
        SpeechLogger.logI("hgt---->>"+mIsLastPackageReceived + "----->>" + mPlayedIndex);
        // Packages are keyed 1 to n, so after n fetches the played index equals the map size; with
        // 3 packages, this holds once the played index reaches 3 and the last package is flagged.
        return mIsLastPackageReceived && mPlayedIndex >= mReceivedData.size();
    }

    /**
     * Encodes with the platform default charset and appends one zero byte for the native side;
     * null is encoded like an empty string. Example: "ab" becomes 3 bytes: 'a', 'b', 0.
     */
    public static byte[] toNullTerminatedBytes(String s) {
        if (s == null) {
            s = "";
        }

        byte[] bytes = s.getBytes();
        byte[] ia = new byte[1];
        ia[0] = 0;
        byte[] b = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, b, 0, bytes.length);
        System.arraycopy(ia, 0, b, bytes.length, ia.length);

        return b;
    }

    /**
     * Loads the native engine from the text and speech model files and returns 0 or an error code.
     * Static overrides win over the built-in paths, and both files must pass checkModelMd5 (a
     * non-zero result returns 10) before ddTTSEngineInit fills engineHandle. After init, parameter
     * 0 is set to 0. A missing native library maps to 2014, and any other Throwable maps to 1007.
     */
    public final int loadEngine() {

        String mTTSSpeechDataFilePath = "/tts/speech_chn_didi";
        String mTTSTextDataFilePath = "/tts/text_hts_didi.dat";
        byte[] text, speech;
        int code, paramCode;
        if (synthesizerEngine == null) {
            synthesizerEngine = new EmbeddedSynthesizerEngine();
        }
        try {
            if (TextUtils.isEmpty(ttsTextDataFilePath)) {
                text = toNullTerminatedBytes(mTTSTextDataFilePath);
            } else {
                text = toNullTerminatedBytes(ttsTextDataFilePath);
                mTTSTextDataFilePath = ttsTextDataFilePath;
                SpeechLogger.logD("mTTSTextDataFilePath==" + ttsTextDataFilePath);
            }
            if (TextUtils.isEmpty(ttsSpeechDataFilePath)) {
                speech = toNullTerminatedBytes(mTTSSpeechDataFilePath);
                // Keeps TTS_SPEECH_PATH in step with the speech model path actually used.
                SpeechConstants.TTS_SPEECH_PATH = mTTSSpeechDataFilePath;
            } else {
                speech = toNullTerminatedBytes(ttsSpeechDataFilePath);
                SpeechConstants.TTS_SPEECH_PATH = ttsSpeechDataFilePath;
                mTTSSpeechDataFilePath = ttsSpeechDataFilePath;
                SpeechLogger.logD("mTTSSpeechDataFilePath==" + ttsSpeechDataFilePath);
            }
            int checkMd5Text = EmbeddedSynthesizerEngine.checkModelMd5(mTTSTextDataFilePath);
            int checkMd5Speech = EmbeddedSynthesizerEngine.checkModelMd5(mTTSSpeechDataFilePath);
            if (checkMd5Text != 0 || checkMd5Speech != 0) {
                onEventTTSEngineErrorMD5(10);
                return 10;
            }
            SpeechLogger.logD("TTS_SPEECH_PATH==" + SpeechConstants.TTS_SPEECH_PATH);
            long beginTime = System.currentTimeMillis();
            code = EmbeddedSynthesizerEngine.ddTTSEngineInit(text, speech, engineHandle);
            long[] _handler = engineHandle;
            // The handle is saved to preferences before the init result is checked, so the stored
            // value reflects this attempt whatever its outcome.
            SharePreferencesUtils.setTTsHandle(mContext, _handler[0]);
            SpeechLogger.logD("Init time is: " + (System.currentTimeMillis() - beginTime) + "ms");
            if (code != 0) {
                SpeechLogger.logE("bdTTSEngineInit failed!");
                onEventTTSEngineInitFailed(code);
                // Native init and parameter errors are mapped to SDK codes before being returned;
                // the MD5 and exception paths return SDK codes directly.
                return EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(code);
            }
            paramCode = EmbeddedSynthesizerEngine.ddTTSSetParam(_handler[0], 0, 0L);
            if (paramCode != 0) {
                onEventAddTTSEngineParamFailed(paramCode);
                return EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(paramCode);
            }
            lastVolume = Integer.MIN_VALUE;
            lastSpeed = Integer.MIN_VALUE;
            return 0;
        } catch (UnsatisfiedLinkError e) {
            SpeechLogger.logE("UnsatisfiedLinkError : " + e.getMessage());
            onEventTTSEngineInitFailed(2014);
            return 2014;
        } catch (Throwable e) {
            SpeechLogger.logE("Error : " + e.getMessage());
            onEventTTSEngineInitFailed(1007);
            return 1007;
        }

    }

    private void onEventTTSEngineErrorMD5(int code) {
        OmegaEvent event = new OmegaEvent.Builder().
                buildEventId("event_tts_start_error_MD5").
                buildKeyValue("code", code).build();
        OmegaUtil.trackEvent(event);
    }

    private void onEventAddTTSEngineParamFailed(int code) {
        OmegaEvent event = new OmegaEvent.Builder().
                buildEventId("event_tts_param_error").
                buildKeyValue("code", code).build();
        OmegaUtil.trackEvent(event);
    }

    private void onEventTTSEngineInitFailed(int code) {
        OmegaEvent event = new OmegaEvent.Builder().
                buildEventId("event_tts_start_error").
                buildKeyValue("code", code).build();
        OmegaUtil.trackEvent(event);
    }

    private void onEventStopTTSEngineFailed(int code) {
        OmegaUtil.trackEvent("event_tts_stop_error");
    }

    /**
     * Returns 1007 without loading if the initializing flag is already set. The engine is loaded
     * only when it is not yet initialized, or released and reloaded when refreshModel is true;
     * otherwise this returns 0 without touching the engine. A failed load returns its code and
     * leaves engineInitialized false.
     */
    @Override
    public int initEngine(boolean refreshModel) {
        int res = 0;
        if (engineInitializing) {
            SpeechLogger.logE("some one other is initializing engine!");
            return 1007;
        }
        engineInitializing = true;

        if (!engineInitialized) {// 首次初始化引擎
            res = loadEngine();
            if (res != 0) {
                engineInitializing = false;
                return res;
            }
            engineInitialized = true;
            OmegaUtil.trackEvent("event_tts_start_ok");
        } else if (refreshModel) {// 已初始化，按要求重新加载引擎
            releaseSynthesizer();
            res = loadEngine();
            if (res != 0) {
                engineInitializing = false;
                return res;
            }
            engineInitialized = true;
            OmegaUtil.trackEvent("event_tts_start_ok");
        }

        engineInitializing = false;
        return 0;
    }

    /**
     * Passes the name and the current native handle to the engine's domain init and returns its
     * code unchanged.
     */
    public int initDoMain(String date_name) {
        return EmbeddedSynthesizerEngine.ddDoMaininit(date_name, engineHandle[0]);
    }


    @Override
    public int onNewData(byte[] bytes) {
        // Marks that this run produced audio, then forwards it to the listener; with no listener,
        // the chunk is neither forwarded nor stored, and -1 is returned.
        if (!hasReceivedData) {
            hasReceivedData = true;
        }
        if (mListener == null) {
            return -1;
        }

        mListener.onNewData(this, bytes, false);

        if (mIsAutoPlay) {
            SpeechPackage sb = new SpeechPackage();
            sb.audioData = bytes;
            sb.index = nextPackageIndex;
            sb.progress = 0;
            // totalLength is a running byte count: for chunks of 100 and 60 bytes, package 1 holds
            // 100 and package 2 holds 160. It reads the previous package from the map, so packages
            // must be stored in order starting at 1.
            if (nextPackageIndex == 1) {
                sb.totalLength = bytes.length;
            } else {
                sb.totalLength = mReceivedData.get(nextPackageIndex - 1).totalLength
                        + bytes.length;
            }
            addSpeechPackage(sb);
            nextPackageIndex++;
        }
        // A non-zero result reports to the engine that a cancel has been requested.
        return cancelled ? -1 : 0;
    }

    @Override
    public int refreshModel(String name) {
        return refreshModel(name, null);
    }

    @Override
    public int refreshModel(String name, String name2) {
        // A missing native library is ignored, and 0 is returned regardless of what the refresh
        // did.
        try {
            EmbeddedSynthesizerEngine.refresh(engineHandle[0], name, name2);
        } catch (UnsatisfiedLinkError e) {
        }
        return 0;
    }

    @Override
    public int getSynthesizerType() {
        return 1;
    }

    /**
     * Sets the cancel flag first; then, only if the shared engine is initialized, it uninitializes
     * the engine under the instance lock so that the step cannot interleave with this instance's
     * synthesis task. A non-zero uninit code is tracked and logged, but the initialized flag, the
     * shared engine reference and the stored handle are still cleared.
     */
    @Override
    public void releaseSynthesizer() {
        cancel();
        if (engineInitialized) {
            synchronized (this) {
                long beginTime = System.currentTimeMillis();
                try {
                    int code = EmbeddedSynthesizerEngine.ddTTSEngineUninit(engineHandle[0]);
                    if (code != 0) {
                        onEventStopTTSEngineFailed(code);
                        SpeechLogger.logW("ddTTSEngineUninit ret = " + code);
                    }
                } catch (UnsatisfiedLinkError e) {
                }
                SpeechLogger.logD("UnInit time is: " + (System.currentTimeMillis() - beginTime) + "ms");

                engineInitialized = false;
                synthesizerEngine = null;
                SharePreferencesUtils.setTTsHandle(mContext, 0L);
            }
        }
    }


    /**
     * Clears per-run state before each synthesis and registers this instance as the data listener
     * through the engine's static setter, so its onNewData receives the coming audio.
     */
    @Override
    public void reset() {
        hasReceivedData = false;
        cancelled = false;
        nextPackageIndex = 1;
        EmbeddedSynthesizerEngine.setOnNewDataListener(this);
        super.reset();
    }

    /**
     * Resets state on the calling thread, then hands the work to the shared executor so that
     * synthesis runs on the executor's thread. The task raises its thread priority, initializes
     * the engine if needed, applies volume and speed, checks for a cancel or a release,
     * synthesizes the text as GBK bytes and reports the outcome through handleEngineExit.
     */
    @Override
    public void startSynthesize(final String text, String tag) {
        reset();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SystemUtils.setProcessThreadPriority(-16);
                SpeechLogger.logD("synthesizeThread priority is: " + Thread.currentThread().getPriority());
                working = true;
                // Passing false reuses an already initialized engine instead of reloading it.
                int code = initEngine(false);
                if (code != 0) {
                    handleEngineExit(EmbeddedSpeechDataOrganizer.this, code, text);
                    return;
                }
                synchronized (EmbeddedSpeechDataOrganizer.this) {
                    // releaseSynthesizer sets the shared engine to null, so a null here means the
                    // engine was released after initEngine returned, and the run ends as
                    // cancelled.
                    if (synthesizerEngine == null) {
                        SpeechLogger.logE("mSOSynthesizer released!");
                        handleEngineExit(EmbeddedSpeechDataOrganizer.this, SYNTHESIZE_CANCELED, text);
                        return;
                    }

                    try {
                        if (getOrganizerConfig(EmbeddedSpeechDataOrganizer.this) != null) {

                            // Volume comes from the embedded config's "vol" entry and is sent as
                            // parameter 1 only when it differs from the last value sent; a logged
                            // code of -1 means it was not sent.
                            int mVolume = Integer.parseInt(
                                    getVolumeConfig(EmbeddedSpeechDataOrganizer.this).
                                            getEmbeddedConfig().get("vol"));
                            int paramVolumeCode = -1;
                            if (mVolume != lastVolume) {
                                lastVolume = mVolume;
                                paramVolumeCode = EmbeddedSynthesizerEngine
                                        .ddTTSSetParam(engineHandle[0], 1, mVolume);
                            }

                            // Speed comes from the "spd" entry and is sent as parameter 2 under
                            // the same change-only rule.
                            int mSpeed = Integer.parseInt(getSpeedConfig(EmbeddedSpeechDataOrganizer.this)
                                    .getEmbeddedConfig().get("spd"));
                            int paramSpeedCode = -1;
                            if (mSpeed != lastSpeed) {
                                lastSpeed = mSpeed;
                                paramSpeedCode = EmbeddedSynthesizerEngine
                                        .ddTTSSetParam(engineHandle[0], 2, mSpeed);
                            }
                            SpeechLogger.logD("bdTTSSetParam:  paramVolumeCode = " + paramVolumeCode
                                    + " paramSpeedCode = " + paramSpeedCode);
                        }
                    } catch (UnsatisfiedLinkError e) {
                        SpeechLogger.logE("UnsatisfiedLinkError occured! cannot recover.");
                    }

                }
                try {
                    // A cancel raised before synthesis starts ends the run without calling the
                    // engine.
                    if (cancelled) {
                        handleEngineExit(EmbeddedSpeechDataOrganizer.this, SYNTHESIZE_CANCELED, text);
                        return;
                    }
                    SpeechLogger.logD("engine start synthesis text: " + text);
                    int cd;
                    synchronized (EmbeddedSpeechDataOrganizer.this) {
                        if (synthesizerEngine == null) {
                            SpeechLogger.logE("mSOSynthesizer released!");
                            handleEngineExit(EmbeddedSpeechDataOrganizer.this, SYNTHESIZE_CANCELED, text);
                            return;
                        }

                        // The engine receives the text as GBK bytes plus their byte length, which
                        // can differ from the character count.
                        cd = EmbeddedSynthesizerEngine
                                .ddTTSSynthesis(engineHandle[0], text.getBytes("gbk"),
                                        text.getBytes("gbk").length);
                    }
                    if (cd != 0) {
                        SpeechLogger.logE("bdTTSSessionSynthesis failed!");
                        handleEngineExit(EmbeddedSpeechDataOrganizer.this,
                                EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(cd), text);
                        return;
                    }
                    // Synthesis succeeded, but a cancel raised in the meantime still reports the
                    // run as cancelled.
                    if (!cancelled) {
                        handleEngineExit(EmbeddedSpeechDataOrganizer.this, 0, text);
                    } else {
                        handleEngineExit(EmbeddedSpeechDataOrganizer.this, SYNTHESIZE_CANCELED, text);
                    }
                } catch (UnsupportedEncodingException e) {
                    // 2013 reports that GBK encoding is unsupported; 2014 reports that the native
                    // library is missing.
                    handleEngineExit(EmbeddedSpeechDataOrganizer.this,
                            2013, text);
                } catch (UnsatisfiedLinkError e) {
                    handleEngineExit(EmbeddedSpeechDataOrganizer.this,
                            2014, text);
                }
            }
        };
        try {
            // If the executor rejects the task, the error is only logged, and no exit callback is
            // made for this run.
            EmbeddedSpeechSynthesizer.executor.execute(task);
        } catch (Exception e) {
            SpeechLogger.logE("setPriority should in [1, 10]");
        }
    }

    /**
     * All three return the same config object.
     */
    public static SpeechSynthesizerConfig getOrganizerConfig(EmbeddedSpeechDataOrganizer instance) { return instance.mConfig; }
    public static SpeechSynthesizerConfig getVolumeConfig(EmbeddedSpeechDataOrganizer instance) { return instance.mConfig; }
    public static SpeechSynthesizerConfig getSpeedConfig(EmbeddedSpeechDataOrganizer instance) { return instance.mConfig; }

    /**
     * The overrides take effect the next time loadEngine runs.
     */
    public static void setTTSSpeechDataFilePath(String ttsSpeechDataFilePath) {
        EmbeddedSpeechDataOrganizer.ttsSpeechDataFilePath = ttsSpeechDataFilePath;
    }

    public static void setTTSTextDataFilePath(String ttsTextDataFilePath) {
        EmbeddedSpeechDataOrganizer.ttsTextDataFilePath = ttsTextDataFilePath;
    }
}
