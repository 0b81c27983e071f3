/*
 * Sends walk navigation speech to OneTtsPlayer with the application context. Both playTts
 * overloads speak only mainText, and stopTts calls OneTtsPlayer.stop with 0; init does nothing,
 * the MP3 path is empty and switchVoice returns -1.
 */
package com.zenvinia.onecar.business.tts;

import com.didi.nav.walk.spi.IWalkTtsProvider;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.sdk.app.NimbleApplication;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IWalkTtsProvider.class)
public class WalkTtsProviderImpl implements IWalkTtsProvider {

    @Override
    public void init() {

    }

    @Override
    public String getVoiceMP3Path() {
        return "";
    }

    @Override
    public int switchVoice() {
        return -1;
    }

    @Override
    public void playTts(int ttsPart, String mainText, String secText,
        boolean mainTextIsLastBlock) {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProvider playTts");
        // ttsPart, secText and mainTextIsLastBlock are not used in this overload.
        OneTtsPlayer.playTts(NimbleApplication.getAppContext(), mainText);
    }

    @Override
    public void playTts(int ttsPart, String mainText, String secText,
        boolean mainTextIsLastBlock, byte[] warningBuff, int pkgId, long warnPosion,
        long warnLength) {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProvider playTts, type:" + ttsPart + ", text:" + mainText + ", interrupt:" + mainTextIsLastBlock + ", path:" + secText + ", modifyMode:" + pkgId
            + ", voiceDataOff:" + warnPosion + ", voiceDataLen:" + warnLength);
        // The warning buffer, pkgId, position and length are only logged; only mainText is spoken.
        OneTtsPlayer.playTts(NimbleApplication.getAppContext(), mainText);
    }

    @Override
    public void stopTts() {
        WalkLog.d("IWalkTtsProvider", "WalkTtsProvider stopTts");
        OneTtsPlayer.stop(0);
    }


}
