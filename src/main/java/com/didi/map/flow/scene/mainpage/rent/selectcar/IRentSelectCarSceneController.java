/*
 * Controller contract for the car-selection scene, binding the shared selectable-scene controller
 * to RentSelectCarInfo items; it adds no members of its own.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentSelectableSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

public interface IRentSelectCarSceneController extends IRentSelectableSceneController<RentSelectCarInfo> {
}
