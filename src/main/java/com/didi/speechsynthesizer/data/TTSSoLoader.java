/*
 * Loads the four native libraries the TTS engine needs in a fixed order, either directly or
 * through SoLoader's remote async loader. init should run before load so that the context and a
 * persisted flag are set. Once a remote load of all four succeeds the flag is saved as true, and
 * later load calls try System.loadLibrary first, falling back to the remote chain only if that
 * throws. The remote chain loads one library at a time, each SoLoaderAsyncCallback starting the
 * next one on success. The caller's Callback hears a single success or the first failure.
 */
package com.didi.speechsynthesizer.data;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.tools.ultron.loader.Callback;
import com.didi.tools.ultron.loader.SoLoader;

public class TTSSoLoader {

    public static final String SO_TTS_FRAMEWORK = "etts_framework";
    public static final String SO_DDS = "dds";
    public static final String SO_TTS_TFLITEINFER = "tts_tfliteinfer";
    public static final String SO_LPCNET = "lpcnet";

    public Callback callback;
    public Context context;
    public boolean remoteLoadEnabled;

    /**
     * Holder idiom: INSTANCE is created when get() first touches this class, and JVM class
     * initialization makes that happen once and thread-safely.
     */
    public static class SingletonHolder {
        public static final TTSSoLoader INSTANCE = new TTSSoLoader();
    }

    public static TTSSoLoader get() {
        return TTSSoLoader.SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        remoteLoadEnabled = SharePreferencesUtils.getTTSSoLoadRemoteStatus(this.context);
        SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "tts so load remote status init:" + remoteLoadEnabled);
    }

    public void load(Callback callback) {
        // Only the latest callback is kept, so a second load before the first one finishes sends
        // both chains' results to it.
        this.callback = callback;
        String[] libNames = new String[]{SO_TTS_TFLITEINFER, SO_LPCNET, SO_TTS_FRAMEWORK, SO_DDS};
        SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "tts so load remote status:" + remoteLoadEnabled);
        if (remoteLoadEnabled) {
            try {
                System.loadLibrary(SO_TTS_TFLITEINFER);
                System.loadLibrary(SO_LPCNET);
                System.loadLibrary(SO_TTS_FRAMEWORK);
                System.loadLibrary(SO_DDS);
            } catch (Throwable t) {
                SpeechLogger.logE(TTSSoLoader.class.getSimpleName(), "load so error:" + Log.getStackTraceString(t));
                SoLoader.loadLibraryRemoteAsync(libNames[0], new SoLoaderAsyncCallback(libNames, 0));
                return;
            }
            SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "load native success");
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            SoLoader.loadLibraryRemoteAsync(libNames[0], new SoLoaderAsyncCallback(libNames, 0));
        }
    }

    public class SoLoaderAsyncCallback implements Callback {

        public final int libraryIndex;
        public final String[] libraryNames;
        public final long startTime;

        public SoLoaderAsyncCallback(String[] libraryNames, int libraryIndex) {
            super();
            this.libraryNames = libraryNames;
            this.libraryIndex = libraryIndex;
            this.startTime = System.currentTimeMillis();
            SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "load " + libraryNames[libraryIndex] + " start");
        }

        @Override
        public final void onSuccess() {
            SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "load " + libraryNames[libraryIndex] + " success, cost:" + (System.currentTimeMillis() - startTime));

            // Moves the chain forward. With four names, index 3 is the last, so only its callback
            // saves the flag and reports success; indexes 0 to 2 start the next load instead.
            if (libraryNames.length > libraryIndex + 1) {
                SoLoader.loadLibraryRemoteAsync(libraryNames[libraryIndex + 1], new SoLoaderAsyncCallback(libraryNames, libraryIndex + 1));
                return;
            }

            SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "load all so success");
            SharePreferencesUtils.setTTSSoLoadRemoteStatus(context, true);
            if (callback != null) {
                callback.onSuccess();
            }

        }

        @Override
        public final void onFailure(@NonNull Throwable cause) {
            // A failure ends the chain: later libraries are not attempted and the persisted flag
            // is left unchanged.
            SpeechLogger.logD(TTSSoLoader.class.getSimpleName(), "load " + libraryNames[libraryIndex] + " error:" + Log.getStackTraceString(cause));
            if (callback != null) {
                callback.onFailure(cause);
            }

        }
    }
}
