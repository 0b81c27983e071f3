/*
 * Joins the curve-route contract with generic scene control to form the end-of-trip scene
 * controller.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.map.flow.scene.ISceneController

interface ISFCarEndTripController : ISFCarCurveRouteController, ISceneController
