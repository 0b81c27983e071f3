package com.didi.it.vc.Ayra.interfaces;

/**
 * Callbacks of AyraSDK.initialize: the result (0 = success), the release notice and SDK log lines.
 */
public interface AyraSDKInitializeListener {

    void onAyraSDKInitializeResult(int result);

    void onReleaseNotice();

    void onSDKLogMessage(String message);
}
