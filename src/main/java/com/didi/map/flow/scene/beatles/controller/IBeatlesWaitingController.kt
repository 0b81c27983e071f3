/*
 * Waiting-scene contract made of single-route drawing plus generic scene control.
 */
package com.didi.map.flow.scene.beatles.controller

import com.didi.map.flow.scene.ISceneController

interface IBeatlesWaitingController : IBeatlesSingleRouteController, ISceneController
