package com.didi.map.flow.scene.mainpage.bike;

import com.didi.map.flow.scene.mainpage.bike.base.BaseBikeSceneController;

/**
 * Controller type of EBikeMainPageScene; adds nothing to BaseBikeSceneController.
 */
public interface EBikeSceneController extends BaseBikeSceneController {

}
