package com.didi.it.vc.Ayra.interfaces;

import android.content.Context;

import org.webrtc.SurfaceViewRenderer;

/**
 * Answers, rejects and ends calls; results are 0 on success.
 */
public interface CallingService {

    void addListener(CallingServiceListener listener);

    void removeListener(CallingServiceListener listener);

    int pickUpCalling(Context context, SurfaceViewRenderer video, SurfaceViewRenderer localRenderer);

    int pickUpCallingAudio(Context context);

    int rejectCalling();

    int hangupCalling();
}
