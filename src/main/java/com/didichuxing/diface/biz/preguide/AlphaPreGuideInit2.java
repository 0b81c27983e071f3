/*
 * Variant that skips the model-update request and sends the guide result straight to
 * handleGuideResult.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaPreGuideInit2 extends AlphaPreGuideInit {

    public AlphaPreGuideInit2(DFPreGuideAct guideAct) {
        super(guideAct);
    }

    @Override
    public final void runPreGuide(GuideResult guideResult) {
        handleGuideResult(guideResult);
    }
}
