package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneParam;

/**
 * Param of BikeMainPageScene; adds nothing to BaseBikeSceneParam.
 */
public class BikeSceneParam extends BaseBikeSceneParam {

}
