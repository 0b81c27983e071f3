/*
 * Drives a native embedded TTS engine through EmbeddedSynthesizerEngine. It resolves model and
 * config paths from the embedded config, falling back to fixed defaults, checks the model
 * checksums, and initializes an engine handle kept in engineHandle[0]. Each synthesis request runs
 * as a SynthesizeTask on a thread pool. initStatus records whether the engine is up (1), failed
 * (9) or down (0), and initEngine, unInitEngine and the task body all synchronize on this
 * controller so that init, teardown and synthesis don't overlap. Audio arrives through a new-data
 * callback that forwards to onNewDataListener, and completion and errors go to the
 * SynthesizerListener and the OnReceiveDataListener.
 */
package com.didi.speechsynthesizer.data;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.speechsynthesizer.android.OmegaUtil;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.download.util.ThreadPoolUtils;
import com.didi.speechsynthesizer.publicutility.Utils;
import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class TTSNativeController {
    /**
     * Receives onFinish with a null organizer for both success (code 0) and errors; may stay null,
     * since every call site checks it.
     */
    protected SynthesizerListener mListener;

    public final Context context;
    /**
     * Gets every audio chunk the engine emits while a task is not cancelled, plus an empty array
     * after each successful synthesis.
     */
    public final EmbeddedSynthesizerEngine.OnNewDataListener onNewDataListener;
    public final SpeechSynthesizerConfig config;

    /**
     * text data path
     */
    public String textDataFilePath;

    /**
     * speech data path
     */
    public String speechDataFilePath;

    /**
     * speech config path
     */
    public String configFilePath;

    /**
     * 0 means not initialized, 1 initialized, and 9 means the last init failed; initEngine only
     * calls into native code when this is not 1.
     */
    public volatile int initStatus = 0;

    /**
     * A one-element array lets the native init call write the new handle into engineHandle[0];
     * every later call that needs a handle reads it from there.
     */
    public final long[] engineHandle = new long[1];

    public volatile EmbeddedSynthesizerEngine engine;

    /**
     * The most recently started task: cancelSynthesize flags it and drops the reference, and
     * startSynthesize replaces it.
     */
    public SynthesizeTask synthesizeTask;

    public OnReceiveDataListener onReceiveDataListener;

    public TTSNativeController(Context context, SpeechSynthesizerConfig config, EmbeddedSynthesizerEngine.OnNewDataListener newDataListener) {
        this.context = context;
        this.config = config;
        this.engine = new EmbeddedSynthesizerEngine();
        this.onNewDataListener = newDataListener;

    }

    /**
     * Returns 0 on success, 9 when config is null, or an SDK error code otherwise; each failure
     * after the null check is also sent as an analytics event.
     */
    public final int initNativeEngine() {
        if (this.config == null) {
            return 9;
        }

        // unInitEngine clears the engine reference, so it is recreated here before reinitializing.
        if (this.engine == null) {
            this.engine = new EmbeddedSynthesizerEngine();
        }

        try {
            // Each getter also overwrites the matching path field from the config, so these calls
            // must come before the fallback lines below that read those fields.
            byte[] textModelPath = getByteTextModelPath();
            byte[] speechModelPath = getByteSpeechModelPath();
            byte[] speechConfigPath = getByteSpeechConfigPath();

            // The checksum check takes the string paths, using the same defaults the getters fall
            // back to when the config has no entry.
            String textFilePath = TextUtils.isEmpty(this.textDataFilePath) ? "/tts/text_hts_didi.dat" : textDataFilePath;
            String speechFilePath = TextUtils.isEmpty(this.speechDataFilePath) ? "/tts/speech_chn_didi" : speechDataFilePath;

            int md5Code = EmbeddedSynthesizerEngine.checkModelMd5(textFilePath);
            int md5Code2 = EmbeddedSynthesizerEngine.checkModelMd5(speechFilePath);
            // Merges both results: 0 only when both model files pass, otherwise 1. For example,
            // text 0 and speech 3 gives 1, which takes the failure branch with code 10.
            int md5Code3 = (md5Code == 0 && md5Code2 == 0) ? 0 : 1;

            if (md5Code3 != 0) {
                onEventTTSEngineErrorMD5(10);
                return EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(10);
            }

            // Reached only when both checksums pass; a nonzero native result is converted to an
            // SDK error code before it is returned.
            int initCode = this.initEngineHandle(textModelPath, speechModelPath, speechConfigPath);

            if (initCode != 0) {
                SpeechLogger.logE("bdTTSEngineInit failed!");
                onEventTTSEngineInitFailed(initCode);
                return EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(initCode);
            }

            int code = 0;
            // Sets parameter id 0 to value 0 on the new handle; on success its 0 result becomes
            // the method's return value.
            int paramCode = EmbeddedSynthesizerEngine.ddTTSSetParam(engineHandle[0], 0, code);
            if (paramCode != 0) {
                onEventAddTTSEngineParamFailed(paramCode);
                return EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(paramCode);
            }

            return paramCode;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            SpeechLogger.logE("UnsatisfiedLinkError : " + unsatisfiedLinkError.getMessage());
            onEventTTSEngineInitFailed(2014);
            return 2014;
        } catch (Throwable throwable) {
            SpeechLogger.logE("UnsatisfiedLinkError : " + throwable.getMessage());
            onEventTTSEngineInitFailed(1007);
            return 1007;

        }
    }


    /**
     * Initializes the native engine from the three null-terminated paths and writes the handle
     * into engineHandle[0]. It stores handles[0] in shared preferences whatever the result, and
     * returns the native code unconverted.
     */
    public final int initEngineHandle(byte[] textDataPath, byte[] speechDataPath, byte[] speechConfigPath) {
        SpeechLogger.logD("TTS_SPEECH_PATH==" + SpeechConstants.TTS_SPEECH_PATH);
        long start = System.currentTimeMillis();
        long[] handles = this.engineHandle;
        int initCode = EmbeddedSynthesizerEngine.ddTTSEngineInitConfig(textDataPath, speechDataPath, handles, speechConfigPath);
        SharePreferencesUtils.setTTsHandle(this.context, handles[0]);
        SpeechLogger.logD("Init time is: " + (System.currentTimeMillis() - start) + "ms");
        return initCode;
    }

    /**
     * Encodes text with the platform default charset and appends one zero byte, as C-string
     * arguments need. null becomes an empty string, so the result is at least one byte long. For
     * "ab" under UTF-8 the result is the three bytes 0x61, 0x62, 0.
     */
    public static byte[] toNullTerminatedBytes(String text) {
        int i = 1;
        if (text == null) {
            text = "";
        }
        byte[] textBytes = text.getBytes();
        byte[] terminator = new byte[1];
        terminator[0] = 0;
        byte[] result = new byte[textBytes.length + i];
        System.arraycopy(textBytes, 0, result, 0, textBytes.length);
        System.arraycopy(terminator, 0, result, textBytes.length, i);
        return result;
    }

    /**
     * Reports a failure to both listeners, passing the text as the request-id argument of
     * onFinish. For code 1004, when the Apollo toggle allows, it also points the speech and text
     * path fields at the files Utils.getFileName resolves.
     */
    public final void notifyError(int errorCode, String text) {
        SpeechLogger.logE("   onError  errorCode =  " + errorCode + "  text = " + text);
        if (mListener != null) {
            mListener.onFinish(null, errorCode, text);
        }

        if (onReceiveDataListener != null) {
            onReceiveDataListener.onFinishReceived();
        }

        if (errorCode == 1004 && Apollo.getToggle("Android_tts_handle").allow()) {
            this.speechDataFilePath = Utils.getFileName(this.context, SpeechConstants.TTS_SPEECH_MODLE);
            this.textDataFilePath = Utils.getFileName(this.context, SpeechConstants.TTS_TEXT_MODLE);
        }


    }

    private void onEventAddTTSEngineParamFailed(int i) {
        OmegaUtil.trackEvent(new OmegaEvent.Builder().buildEventId("event_tts_param_error").buildKeyValue("code", Integer.valueOf(i)).build());
    }

    private void onEventTTSEngineErrorMD5(int i) {
        OmegaUtil.trackEvent(new OmegaEvent.Builder().buildEventId("event_tts_start_error_MD5").buildKeyValue("code", Integer.valueOf(i)).build());
    }

    private void onEventStopTTSEngineFailed(int i) {
        OmegaUtil.trackEvent("event_tts_stop_error");
    }

    private void onEventTTSEngineInitFailed(int i) {
        OmegaUtil.trackEvent(new OmegaEvent.Builder().buildEventId("event_tts_start_error").buildKeyValue("code", Integer.valueOf(i)).build());
    }


    /**
     * Setting canceled makes the task's data callback return -1 for further chunks. If the task
     * has not yet entered its synchronized section, run reports a cancel instead of synthesizing.
     */
    public void cancelSynthesize() {
        if (this.synthesizeTask != null) {
            this.synthesizeTask.canceled = true;
            this.synthesizeTask = null;
        }

    }

    /**
     * Reads the "acoustics.conf" entry into configFilePath and returns it null-terminated, or the
     * default config path when the entry is empty or missing. Needs a non-null config, which
     * initNativeEngine checks before calling.
     */
    public byte[] getByteSpeechConfigPath() {
        byte[] synthesisConfigPath;
        this.configFilePath = this.config.getEmbeddedConfig().get("acoustics.conf");
        if (TextUtils.isEmpty(this.configFilePath)) {
            synthesisConfigPath = toNullTerminatedBytes("/tts/acoustics.conf");
        } else {
            synthesisConfigPath = toNullTerminatedBytes(this.configFilePath);
            SpeechLogger.logD("mTTSTextDataFilePath==" + this.textDataFilePath);
        }
        return synthesisConfigPath;
    }

    /**
     * Follows the same pattern for the speech model, keyed by its default path string. It also
     * writes the chosen path to the static SpeechConstants.TTS_SPEECH_PATH, which initEngineHandle
     * logs.
     */
    public byte[] getByteSpeechModelPath() {
        byte[] dataPath;
        this.speechDataFilePath = this.config.getEmbeddedConfig().get("/tts/speech_chn_didi");
        if (TextUtils.isEmpty(this.speechDataFilePath)) {
            dataPath = toNullTerminatedBytes("/tts/speech_chn_didi");
            SpeechConstants.TTS_SPEECH_PATH = "/tts/speech_chn_didi";
        } else {
            dataPath = toNullTerminatedBytes(this.speechDataFilePath);
            SpeechConstants.TTS_SPEECH_PATH = this.speechDataFilePath;
            SpeechLogger.logD("mTTSSpeechDataFilePath==" + this.speechDataFilePath);

        }
        return dataPath;
    }

    /**
     * Follows the same pattern for the text model, keyed by its default path string.
     */
    public byte[] getByteTextModelPath() {
        byte[] synthesisDataPath;
        this.textDataFilePath = this.config.getEmbeddedConfig().get("/tts/text_hts_didi.dat");
        if (TextUtils.isEmpty(this.textDataFilePath)) {
            synthesisDataPath = toNullTerminatedBytes("/tts/text_hts_didi.dat");
        } else {
            synthesisDataPath = toNullTerminatedBytes(this.textDataFilePath);
            SpeechLogger.logD("mTTSTextDataFilePath==" + this.textDataFilePath);
        }
        return synthesisDataPath;
    }

    /**
     * Runs under this controller's lock. With isToUpdate true it tears the engine down and forces
     * a fresh init; otherwise it initializes only when initStatus is not 1, so repeat calls after
     * a success return 0 without touching native code. A failure sets status 9, notifies listeners
     * with empty text and returns the code, and because 9 is not 1 the next call tries again.
     */
    public synchronized int initEngine(boolean isToUpdate) {
        int initCode = 0;

        if (isToUpdate) {
            // unInitEngine takes this same monitor again, which works because Java monitors are
            // reentrant.
            unInitEngine();
            initStatus = 0;
        }

        if (this.initStatus != 1) {
            initCode = initNativeEngine();
            if (initCode != 0) {
                this.initStatus = 9;
                notifyError(initCode, "");
            } else {
                this.initStatus = 1;
                OmegaUtil.trackEvent("event_tts_start_ok");
            }

        }
        SpeechLogger.logI("the initCode===" + initCode + "-----statusInit==" + initStatus);
        return initCode;
    }

    /**
     * Appends the acoustics.conf file name when configPath does not already end with it; for
     * example "/a/b" becomes "/a/b/acoustics.conf" with a '/' separator. An empty or null
     * configPath is passed as is. Returns the native result, or -1 if the native library is
     * unavailable.
     */
    public int refreshModel(String modelDir, String configPath) {
        int refresh = -1;
        try {

            String configSuffixPath = configPath;
            if (!TextUtils.isEmpty(configSuffixPath) && !configSuffixPath.endsWith("acoustics.conf")) {
                configSuffixPath = configSuffixPath + File.separator + "acoustics.conf";
            }

            refresh = EmbeddedSynthesizerEngine.refresh(this.engineHandle[0], modelDir, configSuffixPath);

        } catch (UnsatisfiedLinkError ignored) {
        }
        return refresh;
    }

    public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
        this.onReceiveDataListener = onReceiveDataListener;
    }

    public void setSynthesizerListener(SynthesizerListener listener) {
        this.mListener = listener;
    }

    public void setTTSSpeechDataFilePath(String speechDataPath) {
        this.speechDataFilePath = speechDataPath;
    }

    public void setTTSTextDataFilePath(String textDataPath) {
        this.textDataFilePath = textDataPath;
    }

    /**
     * Building the task registers its data callback right away, on the caller's thread, before the
     * pool runs it.
     */
    public void startSynthesize(String text, String key) {

        synthesizeTask = new SynthesizeTask(text);

        ThreadPoolUtils.execute(synthesizeTask);
    }

    /**
     * Does nothing unless initStatus is 1. Releases the native handle, clears the engine reference
     * so that tasks run afterwards report a cancel, and zeroes the stored handle in preferences. A
     * nonzero release result is tracked, but the status still drops to 0.
     */
    public void unInitEngine() {
        if (this.initStatus == 1) {
            synchronized (this) {
                long startTime = System.currentTimeMillis();
                try {
                    int unInitCode = EmbeddedSynthesizerEngine.ddTTSEngineUninit(this.engineHandle[0]);
                    if (unInitCode != 0) {
                        onEventStopTTSEngineFailed(unInitCode);
                        SpeechLogger.logW("ddTTSEngineUninit ret = " + unInitCode);
                    }
                } catch (UnsatisfiedLinkError ignored) {
                }
                SpeechLogger.logD("UnInit time is: " + (System.currentTimeMillis() - startTime) + "ms");
                this.engine = null;
                SharePreferencesUtils.setTTsHandle(this.context, 0);
            }
            this.initStatus = 0;
        }
    }

    /**
     * One synthesis request. run makes sure the engine is initialized, then, holding the
     * controller's lock, applies the parameters and synthesizes. canceled is volatile because
     * cancelSynthesize sets it from another thread.
     */
    public class SynthesizeTask implements Runnable {
        public volatile boolean canceled;
        public final String text;

        public SynthesizeTask(String text) {
            this.text = text;
            this.canceled = false;
            SystemUtils.setProcessThreadPriority(-16);
            // Registered through a static setter when the task is built; while canceled is set,
            // chunks are refused with -1 instead of being forwarded.
            EmbeddedSynthesizerEngine.setOnNewDataListener(new EmbeddedSynthesizerEngine.OnNewDataListener() {
                @Override
                public final int onNewData(byte[] newData) {
                    if (SynthesizeTask.this.canceled) {
                        return -1;
                    }
                    onNewDataListener.onNewData(newData);
                    return 0;
                }
            });
        }

        /**
         * The last values sent to the engine. Both start at 0 for each new task, so the first
         * applyParams sends any nonzero volume and speed.
         */
        public int speed;
        public int volume;

        /**
         * Sends vol with param id 1 and spd with param id 2, each only when it differs from this
         * task's cached value; for example, vol "5" with cached 0 sends 5. A lan of "EN" sends
         * value 2 for param id 3. A missing or non-numeric vol or spd throws NumberFormatException
         * out of run, which skips synthesis.
         */
        public final void applyParams() {
            int paramVolumeCode = -1;
            int paramSpeedCode = -1;
            try {
                if (config != null) {
                    int volume = Integer.parseInt(config.getEmbeddedConfig().get("vol"));
                    if (volume != this.volume) {
                        this.volume = volume;
                        paramVolumeCode = EmbeddedSynthesizerEngine.ddTTSSetParam(engineHandle[0], 1, volume);
                    }
                    int speed = Integer.parseInt(config.getEmbeddedConfig().get("spd"));
                    if (speed != this.speed) {
                        this.speed = speed;
                        paramSpeedCode = EmbeddedSynthesizerEngine.ddTTSSetParam(engineHandle[0], 2, speed);
                    }
                    int paramLanCode = paramSpeedCode;
                    if ("EN".equals(config.getEmbeddedConfig().get("lan"))) {
                        paramLanCode = EmbeddedSynthesizerEngine.ddTTSSetParam(engineHandle[0], 3, 2);
                    }
                    SpeechLogger.logD("bdTTSSetParam:  paramVolumeCode = " + paramVolumeCode + " paramSpeedCode = " + paramLanCode);
                }
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                SpeechLogger.logE("UnsatisfiedLinkError occured! cannot recover.");
            }

        }

        /**
         * Encodes the text as GBK and passes the bytes with their length, then hands the native
         * result to onSynthesizeResult. If GBK is unsupported it reports 2013; if the native
         * library is missing it reports 2014.
         */
        public final void synthesize() {
            try {
                SpeechLogger.logD("engine start synthesis text: " + this.text);
                onSynthesizeResult(EmbeddedSynthesizerEngine.ddTTSSynthesis(engineHandle[0], text.getBytes("gbk"), text.getBytes("gbk").length));
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                notifyError(2013, this.text);
            } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                notifyError(2014, this.text);
            }
        }

        /**
         * 0 means success; any other native code is converted to an SDK code and reported together
         * with the text.
         */
        public final void onSynthesizeResult(int errorCode) {
            if (errorCode == 0) {
                onSynthesizeSuccess(this.text);
            } else {
                SpeechLogger.logE("bdTTSSessionSynthesis failed!");
                notifyError(EmbeddedSynthesizerEngine.convertEngineErrorToSDKError(errorCode), this.text);
            }
        }

        @Override
        public final void run() {
            if (engine == null) {
                SpeechLogger.logE("mSOSynthesizer released!");
                onCancelSynthesize(this.text);
                return;
            }
            int initEngine = initEngine(false);
            if (initEngine != 0) {
                notifyError(initEngine, this.text);
                return;
            }
            synchronized (TTSNativeController.this) {
                if (this.canceled) {
                    onCancelSynthesize(this.text);
                } else {
                    applyParams();
                    synthesize();
                }
            }
        }
    }

    /**
     * Only OnReceiveDataListener hears about a cancel; SynthesizerListener gets no onFinish.
     */
    private void onCancelSynthesize(String text) {
        SpeechLogger.logE("   onCancelSynthesize  text =  " + text);
        if (this.onReceiveDataListener != null) {
            this.onReceiveDataListener.onFinishReceived();
        }
    }

    /**
     * On success the listeners are called in this order: onFinish with code 0, an empty chunk to
     * onNewDataListener, then onFinishReceived.
     */
    private void onSynthesizeSuccess(String text) {
        SpeechLogger.logD("   onSynthesizeSuccess  code =  0  text = " + text);

        if (mListener != null) {
            mListener.onFinish(null, 0, text);
        }

        byte[] data = new byte[0];
        this.onNewDataListener.onNewData(data);
        if (this.onReceiveDataListener != null) {
            this.onReceiveDataListener.onFinishReceived();
        }
    }

    /**
     * Called when a request stops producing data, whether it succeeded, failed or was cancelled.
     */
    public interface OnReceiveDataListener {
        void onFinishReceived();
    }
}
