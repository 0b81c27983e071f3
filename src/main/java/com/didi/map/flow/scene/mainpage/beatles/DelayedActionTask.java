/*
 * Runnable whose run calls removeDepartureBubble on the pin from getPinForRemoveBubble.
 */
package com.didi.map.flow.scene.mainpage.beatles;

class DelayedActionTask implements Runnable {
    @Override
    public void run() {
        BeatlesPsgerMainPageScene.getPinForRemoveBubble(null).removeDepartureBubble();
    }
}
