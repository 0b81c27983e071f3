/*
 * Marks the walking main-page scene controller; adds nothing to ISceneController.
 */
package com.didi.map.flow.scene.mainpage.walking;

import com.didi.map.flow.scene.ISceneController;

public interface IWalkingMainPageSceneController extends ISceneController {
}
