/*
 * Deferred task that uploads one set of captured pictures through the strategy's
 * uploadCaptureData.
 */
package com.didi.security.diface.bioassay;

import java.util.List;

class DiFaceDetectStrategy$2$2 implements Runnable {
    public final List bestPicList;
    public final List envPicList;
    public final List actionPicList;
    public final PicWithScore picWithScore;
    public final List videoPicList;
    public final DiFaceDetectStrategy$2 outer;

    public DiFaceDetectStrategy$2$2(DiFaceDetectStrategy$2 diFaceDetectStrategy$2, int index, List list, List list2, List list3, PicWithScore picWithScore, List list4) {
        this.outer = diFaceDetectStrategy$2;
        this.bestPicList = list;
        this.envPicList = list2;
        this.actionPicList = list3;
        this.picWithScore = picWithScore;
        this.videoPicList = list4;
    }

    @Override
    public void run() {
        // The arguments go in the order best pictures, environment pictures, the single scored
        // picture, then video pictures.
        this.outer.strategy.uploadCaptureData(this.bestPicList, this.envPicList, this.picWithScore, this.videoPicList);
    }
}
