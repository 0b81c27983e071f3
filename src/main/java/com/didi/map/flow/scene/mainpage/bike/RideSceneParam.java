package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneParam;

/**
 * Param of RideMainPageScene; adds nothing to BaseBikeSceneParam.
 */
public class RideSceneParam extends BaseBikeSceneParam {

}
