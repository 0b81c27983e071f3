/*
 * Controller contract for the driving scene; it adds no methods.
 */
package com.didi.map.flow.scene.mainpage.driving;

import com.didi.map.flow.scene.ISceneController;

public interface IDrivingMainPageSceneController extends ISceneController {
}
