package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneController;

/**
 * Controller type of RideMainPageScene; adds nothing to BaseBikeSceneController.
 */
public interface RideSceneController extends BaseBikeSceneController {

}
