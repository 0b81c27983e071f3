package com.didi.map.flow.scene.mainpage.ddriver;

import com.didi.map.flow.scene.mainpage.IMainPageSceneController;

/**
 * Controller type for the designated-driver main page; adds nothing to IMainPageSceneController.
 */
public interface IDDriverMainPageController extends IMainPageSceneController {

}
