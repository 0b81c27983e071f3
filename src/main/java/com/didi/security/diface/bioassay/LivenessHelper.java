package com.didi.security.diface.bioassay;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

/**
 * Stand-in for the face engine's action-liveness helper (action prompts and animations of the
 * engine, not part of this build): it keeps its arguments and shows nothing.
 */
public class LivenessHelper implements LifecycleObserver {
    public final Context context;
    public final DiFaceBusinessStrategy businessStrategy;
    public final View root;
    public final DiFaceGuideResponseResult.GifResource gifResource;

    public LivenessHelper(Context context, DiFaceBusinessStrategy businessStrategy, View root,
                          DiFaceGuideResponseResult.GifResource gifResource) {
        this.context = context;
        this.businessStrategy = businessStrategy;
        this.root = root;
        this.gifResource = gifResource;
    }

    public void initAction(int[] actions) {
    }

    public void move(int index, int eventId) {
    }

    public void reset() {
    }
}
