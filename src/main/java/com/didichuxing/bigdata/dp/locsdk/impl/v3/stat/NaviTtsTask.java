/*
 * Passes the text to AMapNaviCenter.handleTts, whatever the navigation state.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.stat;

class NaviTtsTask implements Runnable {

    String text;

    @Override
    public void run() {
        AMapNaviCenter.getInstance().handleTts(text);
    }
}
