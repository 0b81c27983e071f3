/*
 * Persists video-review flags in a preference store opened once under the name VIDEO_REVIEW_CONFIG
 * and shared through a lazily created singleton. The setters write booleans. isInCalling reads the
 * in-call flag back and returns false when nothing was stored or the store is null.
 */
package com.garvidor.didi.ipcall.manager;

import com.garvidor.didi.ipcall.utils.SharedPreferencesStorage;

public class VideoReviewPreferenceManager {

    private final SharedPreferencesStorage storage;

    private VideoReviewPreferenceManager() {
        storage = SharedPreferencesStorage.open("VIDEO_REVIEW_CONFIG");
    }

    public static VideoReviewPreferenceManager getInstance() {
        return Holder.instance;
    }

    /**
     * The nested holder defers construction until getInstance first touches it, and class
     * initialization runs that construction only once per class loader.
     */
    private static class Holder{
        private static VideoReviewPreferenceManager instance = new VideoReviewPreferenceManager();
    }

    public final void setAyrasSdkInitialized(boolean isInitialized) {
        if (storage != null) {
            storage.putBoolean("IS_AYRASDK_INITIALIZED", isInitialized);
        }
    }

    public final void setInCalling(boolean inCalling) {
        if (storage != null) {
            storage.putBoolean("IS_IN_CALLING", inCalling);
        }
    }

    public final boolean isInCalling(boolean isInitialized) {
        if (storage != null)
            return storage.getBoolean("IS_IN_CALLING", false);
        else {
            return false;
        }
    }

}
