/*
 * Pre-guide step that skips the model-update request, like its AlphaPreGuideInit2 parent, and
 * starts bioassay by launching DiFaceColorfulActivity with the guide result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaColorfulPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaColorfulPreGuideInit(DFPreGuideAct guideAct) {
        super(guideAct);
    }

    /**
     * Declared final, so no subclass can change which screen is launched.
     */
    @Override
    public final void startBioassay(DFBaseAct act, GuideResult result) {
        DiFaceColorfulActivity.start(act, result);
    }
}
