/*
 * Forwards one voice prompt text to AMapNaviCenter.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2.stat;

class VoiceTask implements Runnable {
    String text;

    public void run() {
        AMapNaviCenter.getInstance().onVoiceText(text);
    }
}
