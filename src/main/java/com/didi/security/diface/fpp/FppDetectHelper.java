package com.didi.security.diface.fpp;

import androidx.lifecycle.LifecycleObserver;

import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didi.security.diface.bioassay.DiFaceDetectView;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult;
import com.didi.security.diface.bioassay.PicWithScore;

import java.util.List;

/**
 * Stand-in for the Face++ liveness helper (the Face++ engine is not part of this build): it keeps
 * what the detect strategy hands it but detects nothing, so the listener is never called.
 */
public class FppDetectHelper implements LifecycleObserver {
    public final DiFaceBusinessStrategy businessStrategy;
    public final DiFaceDetectView detectView;
    public final DiFaceGuideResponseResult guideResponse;
    public final IBioassayListener listener;

    public FppDetectHelper(DiFaceBusinessStrategy businessStrategy, DiFaceDetectView detectView,
                           DiFaceGuideResponseResult guideResponse, IBioassayListener listener) {
        this.businessStrategy = businessStrategy;
        this.detectView = detectView;
        this.guideResponse = guideResponse;
        this.listener = listener;
    }

    public void handleDetectData(byte[] data, int width, int height) {
    }

    public void restart() {
    }

    public interface IBioassayListener {
        void onSuccess(String str, List<PicWithScore> bestPics, List<PicWithScore> actionPics, List<PicWithScore> envPics);

        void onBioassayFailed(String str);

        void onException();
    }
}
