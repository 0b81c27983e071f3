/*
 * Waiting scene controller: the single-route contract combined with generic scene control, with an
 * empty body.
 */
package com.didi.map.flow.scene.sfcar.controller

import com.didi.map.flow.scene.ISceneController

interface ISFCarWaitingController : ISFCarSingleRouteController, ISceneController {}
