package com.didi.navi.outer.navigation;

/** Speaks the navigation's voice prompts for the host. */
public interface OnNavigationTtsListener {
    void initTts();

    void textToSpeech(NavigationTtsTextInfo ttsInfo);

    /** Hands a prompt to the online voice service. */
    void postTtsStrToAiServer(String text);
}
