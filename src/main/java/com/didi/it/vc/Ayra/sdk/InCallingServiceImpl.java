/*
 * Applies in-call controls. Camera swap and microphone mute go through the PeerConnectionClient
 * fetched at construction, and the speakerphone is toggled through the system AudioManager.
 * Enabling the speaker records stream 0's volume in savedVolume and raises the volume to the
 * maximum; disabling restores the recorded value, so the two calls are linked through that field.
 */
package com.didi.it.vc.Ayra.sdk;

import android.content.Context;
import android.media.AudioManager;

import com.didi.it.vc.Ayra.enums.AyraCameraType;
import com.didi.it.vc.Ayra.interfaces.InCallingService;

class InCallingServiceImpl implements InCallingService{

    private static final String logTag = "InCallingServiceImpl";
    /**
     * Final, so this object keeps whichever client getInstance returned when it was built.
     */
    private final PeerConnectionClient peerConnectionClient;
    private final AyraSDK sdk;
    /**
     * Stays 0 until enableSpeakerphone runs; disableSpeakerphone restores whatever value is here.
     */
    private int savedVolume = 0;

    public InCallingServiceImpl(AyraSDK sdk){

        // check the sdk object is not null.
        if( sdk == null ) { throw  new NullPointerException(logTag + " Ayra SDK Should Not Null"); };

        // create peer connection client and save sdk instance
        this.peerConnectionClient = PeerConnectionClient.getInstance();
        this.sdk = sdk;
    }

    @Override
    public boolean swapCamera(AyraCameraType position) {
        if( peerConnectionClient == null ) { return false; }
        sdk.log("Swap camera postion to " + position.toString());
        return peerConnectionClient.switchCamera2(position);
    }

    @Override
    public boolean setAudioStatus(boolean mute) {
        if( peerConnectionClient == null ) { return  false; }
        sdk.log("Change audio status to " + (mute ? "mute" : "un-mute"));
        // The flag is inverted: mute true disables audio, and mute false enables it.
        return peerConnectionClient.setAudioEnabled(!mute);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if( this.sdk == null ) { return;  }
        if( enable ) { enableSpeakerphone(); }
        else { disableSpeakerphone(); }
    }

    private void enableSpeakerphone(){

        if( sdk == null || sdk.getContext() == null ){ return; }

        try {
            AudioManager am = (AudioManager) sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
            if ( am != null )
            {
                am.setMode(AudioManager.MODE_IN_CALL);
                // Recorded on every enable, even when the speaker is already on, so a second
                // enable records the maximum set by the first. Example: a volume of 5 with a
                // maximum of 7 becomes 7 below, and disable later restores 5.
                savedVolume = am.getStreamVolume(0);
                sdk.log("Current volume is " + savedVolume);
                if (!am.isSpeakerphoneOn()) {
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setSpeakerphoneOn(true);
                    am.setStreamVolume(0, am.getStreamMaxVolume(0), 0);

                    sdk.log("Try to open speaker");
                }
            }
        }
        catch(NullPointerException npex)
        {
            sdk.log("[Ex]Open speaker failed, npex:" + npex.getMessage());
        }
        catch(Exception ex)
        {
            sdk.log("[Ex]Open speaker failed, ex:" + ex.getMessage());
        }
    }

    private void disableSpeakerphone(){

        if( sdk == null || sdk.getContext() == null ){ return; }

        try
        {
            AudioManager am = (AudioManager) sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
            // Acts only when the speaker is on; the call audio mode set on enable is left
            // unchanged.
            if ( am != null && am.isSpeakerphoneOn() ) {
                am.setSpeakerphoneOn(false);
                am.setStreamVolume(0, savedVolume, 0);
                sdk.log("Try to close speaker");
                sdk.log("Reset device volume to " + savedVolume);
            }
        }
        catch(Exception ex)
        {
            sdk.log("[Ex]Close speaker failed, ex:" + ex.getMessage());
        }
    }
}
