package com.didi.map.sdk.assistant.orange;

import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;

/**
 * No-op DidiVoiceListener, so callers override only the view events they handle.
 */
public class SimpleDidiVoiceListener implements DidiVoiceViewPresenter.DidiVoiceListener {

    @Override
    public void onListenning(IDidiVoiceView voiceView) {
    }

    @Override
    public void onThingking(IDidiVoiceView voiceView) {
    }

    @Override
    public void onSpeaking(IDidiVoiceView voiceView) {
    }

    @Override
    public void onQuitView(IDidiVoiceView voiceView, int type) {
    }
}
