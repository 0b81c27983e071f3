/*
 * Groups the rent scene controllers under ISceneController without adding any methods.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import com.didi.map.flow.scene.ISceneController;

public interface IRentBaseSceneController extends ISceneController {


}
