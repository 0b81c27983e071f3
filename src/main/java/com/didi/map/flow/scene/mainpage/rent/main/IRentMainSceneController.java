package com.didi.map.flow.scene.mainpage.rent.main;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentBaseSceneController;

/**
 * Controller type for the rent main page; adds nothing to IRentBaseSceneController.
 */
public interface IRentMainSceneController extends IRentBaseSceneController {

}
