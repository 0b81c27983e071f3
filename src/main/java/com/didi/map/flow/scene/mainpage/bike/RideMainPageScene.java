package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeMainPageScene;

/**
 * 单车场景
 *
 */
public class RideMainPageScene extends BaseBikeMainPageScene<RideSceneParam> implements RideSceneController {
}
