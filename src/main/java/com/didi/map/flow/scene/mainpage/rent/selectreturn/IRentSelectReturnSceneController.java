/*
 * Controller contract for the return-point scene, binding the shared selectable-scene controller
 * to RentSelectReturnInfo items; it adds no members of its own.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentSelectableSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

public interface IRentSelectReturnSceneController extends IRentSelectableSceneController<RentSelectReturnInfo> {
}
