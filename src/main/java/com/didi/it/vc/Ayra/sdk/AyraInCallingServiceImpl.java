/*
 * Implements in-call controls on top of the SDK object. Camera switching is delegated to the SDK's
 * media client, and speaker toggling drives the Android AudioManager directly. Opening the speaker
 * stores the current voice-call volume in savedVolume before raising it to maximum, and closing
 * restores that value. Close therefore depends on an earlier open in the same instance.
 * setAudioStatus does nothing and returns false.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.media.AudioManager;

import com.didi.it.vc.Ayra.enums.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.InCallingService;

/**
 * 电话交互
 */

public class AyraInCallingServiceImpl implements InCallingService {

    private AyraSDK sdk;

    private int savedVolume = 0;

    AyraInCallingServiceImpl(AyraSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public boolean setAudioStatus(boolean enabled) {

        return false;
    }

    @Override
    public boolean swapCamera(AyraCameraType cameraType) {
        // Returns false when either the SDK or its media client is absent, so callers can tell the
        // switch did not happen.
        if (this.sdk != null && sdk.mediaClient != null) {
            return sdk.mediaClient.switchCamera2(cameraType);
        }

        return false;
    }

    @Override
    public void enableSpeaker(boolean isOpen) {
        if (this.sdk == null) {
            return;
        }

        if(isOpen){
            this.openSpeaker();
        } else {
            this.closeSpeaker();
        }
    }

    private void openSpeaker() {
        if (this.sdk == null || this.sdk.getContext() == null) {
            return;
        }

        try {
            AudioManager audioManager = (AudioManager) this.sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                // Captured on every open call, even when the speaker is already on and nothing
                // else changes; closeSpeaker later restores this value.
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                if (!audioManager.isSpeakerphoneOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                }
            }
        } catch (NullPointerException e) {
            this.sdk.log("[E]Open Speaker ex:" + e.getMessage());
        } catch (Exception e) {
            this.sdk.log("[E]Open Speaker ex:" + e.getMessage());
        }
    }

    private void closeSpeaker() {
        if (this.sdk == null || this.sdk.getContext() == null) {
            return;
        }

        try {
            AudioManager mAudioManager = (AudioManager) this.sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                if (mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(false);
                    // Restores the volume captured by the most recent openSpeaker call in this
                    // instance.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
                }
            }
        } catch (Exception e) {
            this.sdk.log("[E]Close Speaker ex:" + e.getMessage());
        }
    }
}
