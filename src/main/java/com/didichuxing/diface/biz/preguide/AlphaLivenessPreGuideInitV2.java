/*
 * Follows the same flow as the other AlphaPreGuideInit2 subclasses: no model-update request before
 * the guide decision, and bioassay opens DiFaceSelfLivenessV2Activity with the guide result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessV2Activity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

public class AlphaLivenessPreGuideInitV2 extends AlphaPreGuideInit2 {

    public AlphaLivenessPreGuideInitV2(DFPreGuideAct guideAct) {
        super(guideAct);
    }

    @Override
    public final void startBioassay(DFBaseAct act, GuideResult result) {
        DiFaceSelfLivenessV2Activity.start(act, result);
    }
}
