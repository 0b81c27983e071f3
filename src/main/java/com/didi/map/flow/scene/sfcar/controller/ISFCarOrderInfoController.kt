/*
 * Order-info scene controller: the curve-route contract plus generic scene control, adding no
 * members.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.map.flow.scene.ISceneController

interface ISFCarOrderInfoController : ISFCarCurveRouteController, ISceneController {

}
