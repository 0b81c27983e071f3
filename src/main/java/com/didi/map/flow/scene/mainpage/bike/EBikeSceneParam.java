package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneParam;

/**
 * Param of EBikeMainPageScene; adds nothing to BaseBikeSceneParam.
 */
public class EBikeSceneParam extends BaseBikeSceneParam {

}
