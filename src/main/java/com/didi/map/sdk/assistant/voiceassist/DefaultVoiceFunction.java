/*
 * Implements every voice callback as an empty method, so a subclass overrides only the events it
 * handles. It also carries the assistant manager and view callback, which subclasses assign and
 * use when an event arrives.
 */
package com.didi.map.sdk.assistant.voiceassist;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;

public class DefaultVoiceFunction implements IVoiceFunctionCallback {

    public NaviAssistManager naviAssistManager;
    public IUpdateVoiceViewCallback updateViewCallback;

    @Override
    public void onReadyToListen() {
    }

    @Override
    public void onWakeUp() {
    }

    @Override
    public void onWaveChange(float waveValue) {
    }

    @Override
    public void onRecordResultJustText(String text) {
    }

    @Override
    public void onRecordEnd() {
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onRecordResult(Object result) {
    }

    @Override
    public void onRecordPartialResult(Object result) {
    }
}
