package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneController;

/**
 * Controller type of BikeMainPageScene; adds nothing to BaseBikeSceneController.
 */
public interface BikeSceneController extends BaseBikeSceneController {

}
