/*
 * Backs the voice assistant proxy with three thread-safe lists of module keys, one each for
 * active-state, recognition-result and record-audio listeners. Each register call adds a non-empty
 * key only if it is absent, and each unregister call removes it. registerAssistant parses its JSON
 * argument into a VoiceAssistantParam with Gson and logs only whether input was present and
 * whether parsing produced an object. The conversation and unregister calls only log, and
 * getAssistantState returns a fixed value. Because no method depends on state set by another, the
 * calls can come in any order.
 */
package com.didi.map.turo.mapflowview.voiceassistant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceAssistantHelper implements IVoiceAssistantProxy {

    private static final String TAG = "VoiceAssistantHelper";

    public static final String EVENT_VOICE_ASSIST_RESULT = "onVoiceAssistResult";
    public static final String EVENT_VOICE_ASSIST_ACTIVE_CHANGED = "onVoiceAssistActiveChanged";
    public static final String EVENT_RECORD_AUDIO_ENABLE_CHANGED = "onRecordAudioEnableChanged";

    /**
     * Module keys listening for active-state changes; copy-on-write lets other threads iterate
     * without locking, while each add or remove copies the backing array.
     */
    public final CopyOnWriteArrayList<String> activeChangedListeners = new CopyOnWriteArrayList<>();

    /**
     * Module keys listening for recognition results; follows the same no-empty, no-duplicate rules
     * as the other two lists.
     */
    public final CopyOnWriteArrayList<String> recognizeResultListeners = new CopyOnWriteArrayList<>();

    /**
     * Module keys listening for record-audio enable changes; follows the same no-empty,
     * no-duplicate rules as the other two lists.
     */
    public final CopyOnWriteArrayList<String> recordAudioListeners = new CopyOnWriteArrayList<>();

    public VoiceAssistantHelper(@NonNull ReactApplicationContext reactContext) {

    }

    @Override
    public void registerAssistant(String params) {
        // Stays null when params is null or empty, or when Gson throws.
        VoiceAssistantParam voiceParam = null;
        if (!TextUtils.isEmpty(params)) {
            // Catching Throwable keeps malformed JSON from reaching the caller; the error is
            // logged at priority 5, the value of Log.WARN.
            try {
                Gson gson = new Gson();
                voiceParam = gson.fromJson(params, VoiceAssistantParam.class);
            } catch (Throwable e) {
                SystemUtils.log(5, TAG, "registerAssistant() error: " + e, null);
            }
        }
        // Priority 4 equals Log.INFO. For example, "{}" logs parsed true with all fields null,
        // while the text "null" makes Gson return null, so it logs hasParams true and parsed
        // false.
        SystemUtils.log(4, TAG, "registerAssistant() hasParams== " + !TextUtils.isEmpty(params) + ", parsed== " + (voiceParam != null), null);
    }

    @Override
    public void startConversation() {
        // Only logs, so it has no precondition such as an earlier registerAssistant call.
        SystemUtils.log(4, TAG, "startConversation()", null);
    }

    @Override
    public void stopConversation() {
        SystemUtils.log(4, TAG, "stopConversation()", null);
    }

    @Override
    public void setAssistantConfig(String config) {

    }

    @Override
    public void unregisterAssistant() {
        SystemUtils.log(4, TAG, "unregisterAssistant()", null);
    }

    @Override
    public void registerActiveChangedListener(String moduleKey) {
        SystemUtils.log(4, TAG, "registerActiveChangedListener() moduleKey== " + moduleKey +
                        " list size== " + activeChangedListeners.size(),
                null
        );
        // Null or empty keys are ignored, and the contains check keeps each key at most once, so
        // registering "a" twice leaves the size at 1.
        if (!TextUtils.isEmpty(moduleKey) && !activeChangedListeners.contains(moduleKey)) {
            activeChangedListeners.add(moduleKey);
        }
        SystemUtils.log(4, TAG, "registerActiveChangedListener() finish add, list size== " + activeChangedListeners.size(),
                null
        );
    }

    @Override
    public void unregisterActiveChangedListener(String moduleKey) {
        SystemUtils.log(4, TAG, "unregisterActiveChangedListener() moduleKey== " + moduleKey +
                        " list size== " + activeChangedListeners.size(),
                null
        );
        // Removing an absent key does nothing; because registration rejects duplicates, one remove
        // clears the key fully.
        if (!TextUtils.isEmpty(moduleKey)) {
            activeChangedListeners.remove(moduleKey);
        }
        SystemUtils.log(4, TAG, "unregisterActiveChangedListener() finish remove, list size== " + activeChangedListeners.size(),
                null
        );
    }

    @Override
    public void registerRecognizeResultListener(String moduleKey) {
        SystemUtils.log(4, TAG, "registerRecognizeResultListener() moduleKey== " + moduleKey +
                        " list size== " + recognizeResultListeners.size(),
                null
        );
        // Same rules as the active-changed list: empty keys are skipped and duplicates are not
        // added.
        if (!TextUtils.isEmpty(moduleKey) && !recognizeResultListeners.contains(moduleKey)) {
            recognizeResultListeners.add(moduleKey);
        }
        SystemUtils.log(4, TAG, "registerRecognizeResultListener() finish add, list size== " + recognizeResultListeners.size(),
                null
        );
    }

    @Override
    public void unregisterRecognizeResultListener(String moduleKey) {
        SystemUtils.log(4, TAG, "unregisterRecognizeResultListener() moduleKey== " + moduleKey +
                        " list size== " + recognizeResultListeners.size(),
                null
        );
        if (!TextUtils.isEmpty(moduleKey)) {
            recognizeResultListeners.remove(moduleKey);
        }
        SystemUtils.log(4, TAG, "unregisterRecognizeResultListener() finish remove, list size== " + recognizeResultListeners.size(),
                null
        );
    }

    @Override
    public void registerRecordAudioListener(String moduleKey) {
        SystemUtils.log(4, TAG, "registerRecordAudioListener() moduleKey== " + moduleKey +
                        " list size== " + recordAudioListeners.size(),
                null
        );
        // Same rules again: a key appears at most once and empty keys are skipped.
        if (!TextUtils.isEmpty(moduleKey) && !recordAudioListeners.contains(moduleKey)) {
            recordAudioListeners.add(moduleKey);
        }
        SystemUtils.log(4, TAG, "registerRecordAudioListener() finish add, list size== " + recordAudioListeners.size(),
                null
        );
    }

    @Override
    public void unregisterRecordAudioListener(String moduleKey) {
        SystemUtils.log(4, TAG, "unregisterRecordAudioListener() moduleKey== " + moduleKey +
                        " list size== " + recordAudioListeners.size(),
                null
        );
        if (!TextUtils.isEmpty(moduleKey)) {
            recordAudioListeners.remove(moduleKey);
        }
        SystemUtils.log(4, TAG, "unregisterRecordAudioListener() finish remove, list size== " + recordAudioListeners.size(),
                null
        );
    }

    @Override
    public double getAssistantState() {
        // Returns -1 regardless of any registrations or conversation calls.
        return -1;
    }
}
