/*
 * Sends the guide result straight into handleGuideResult, as AlphaPreGuideInit2 does, and starts
 * bioassay by launching DiFaceSelfLivenessActivity with the calling act and guide result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaLivenessPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaLivenessPreGuideInit(DFPreGuideAct guideAct) {
        super(guideAct);
    }

    @Override
    public final void startBioassay(DFBaseAct act, GuideResult result) {
        DiFaceSelfLivenessActivity.start(act, result);
    }
}
