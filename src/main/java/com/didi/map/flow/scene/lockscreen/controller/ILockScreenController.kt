/*
 * Merges scene, car-sliding and sync-trip contracts into one lock-screen controller with enter and
 * leave calls.
 */
package com.didi.map.flow.scene.lockscreen.controller

import com.didi.map.flow.scene.IScene

/**
 * 锁屏总controller
 */
interface ILockScreenController: IScene, ILockCarSlidingController, ILockSyncTripController {
    fun enterScene()
    fun leaveScene()
}
