/*
 * Extends the base animation with an empty, overridable doBestView hook.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

open class WaitRspAnimationSet : WaitRspAnimation() {

    open fun doBestView() {

    }
}
