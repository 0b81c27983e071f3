package com.didi.speechsynthesizer.publicutility;

import android.content.Context;
import android.content.SharedPreferences;

/** The synthesizer's stored values: engine handle, remote library status and statistics times. */
public class SharePreferencesUtils {

    private static final String PREFS_NAME = "didi_speech_synthesizer";
    private static final String KEY_TTS_HANDLE = "tts_handle";
    private static final String KEY_SO_LOAD_REMOTE = "tts_so_load_remote";
    private static final String KEY_LAST_UPLOAD_STAT_TIME = "last_upload_stat_time";
    private static final String KEY_LAST_REQUEST_STAT_TIME = "last_request_stat_time";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setTTsHandle(Context context, long handle) {
        prefs(context).edit().putLong(KEY_TTS_HANDLE, handle).apply();
    }

    public static long getTTsHandle(Context context) {
        return prefs(context).getLong(KEY_TTS_HANDLE, 0L);
    }

    /** Whether the engine libraries were once loaded through the remote loader. */
    public static boolean getTTSSoLoadRemoteStatus(Context context) {
        return prefs(context).getBoolean(KEY_SO_LOAD_REMOTE, false);
    }

    public static void setTTSSoLoadRemoteStatus(Context context, boolean loaded) {
        prefs(context).edit().putBoolean(KEY_SO_LOAD_REMOTE, loaded).apply();
    }

    /** Time (ms) of the last statistics upload; 0 before the first. */
    public static long getLastUploadStatTime(Context context) {
        return prefs(context).getLong(KEY_LAST_UPLOAD_STAT_TIME, 0L);
    }

    public static void setLastUploadStatTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_UPLOAD_STAT_TIME, time).apply();
    }

    /** Time (ms) of the last statistics request; 0 before the first. */
    public static long getLastRequestStatTime(Context context) {
        return prefs(context).getLong(KEY_LAST_REQUEST_STAT_TIME, 0L);
    }

    public static void setLastRequestStatTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REQUEST_STAT_TIME, time).apply();
    }
}
