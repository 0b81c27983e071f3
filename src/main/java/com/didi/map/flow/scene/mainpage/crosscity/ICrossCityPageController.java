/*
 * Controller contract for the cross-city scene; it adds no methods.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;

public interface ICrossCityPageController extends ICarMainPageController {
}
