package com.didi.map.sdk.assistant.ui;

import android.os.Handler;
import android.view.ViewGroup;

/** The voice assistant's view: the listening, thinking and speaking states it shows. */
public interface IDidiVoiceView {

    ViewGroup getVoiceViewParent();

    Handler getHandler();

    void showListeningView();

    void showThinkingView(String thinkingText);

    void showSpeakingView();

    void showSpeakingViewNetException(String speakingText);

    void updateListeningTipsContent(String content);

    void updateListeningContent(String content);

    void updateListeningContentForMultiTurn(String content, boolean needConfirm);

    void updateWaveVal(float waveVal);

    void countDownTick(int countDownSeconds);
}
