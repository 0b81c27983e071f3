/*
 * Combines single-route drawing with generic scene control into one contract for the invite scene.
 */
package com.didi.map.flow.scene.beatles.controller

import com.didi.map.flow.scene.ISceneController

interface IBeatlesInviteController : IBeatlesSingleRouteController, ISceneController
