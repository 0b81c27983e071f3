package com.didi.it.vc.Ayra.interfaces;

import com.didi.it.vc.Ayra.enums.AyraCameraType;

/**
 * Controls of a call in progress.
 */
public interface InCallingService {

    boolean swapCamera(AyraCameraType cameraType);

    boolean setAudioStatus(boolean enabled);

    void enableSpeaker(boolean enable);
}
