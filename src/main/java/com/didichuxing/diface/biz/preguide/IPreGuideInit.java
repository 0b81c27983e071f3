/*
 * Pre-guide strategy: runPreGuide routes from the guide result, and startBioassay opens the
 * matching bioassay screen.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;

@SuppressWarnings("WeakerAccess")
public interface IPreGuideInit {

    void runPreGuide(GuideResult guideResult);

    void startBioassay(DFBaseAct act, GuideResult guideResult);
}
