/*
 * No-argument function object that starts the plain radar animation through the scene's component
 * control, then shows the walk line for the walk-capable types.
 */
package com.didi.map.flow.scene.waitRsp

import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum

internal class StartRadarAnimationAction(animationTypeEnum: AnimationTypeEnum, scene: WaitRspScene, radius: Float, titleMarkerContent: String) :
    () -> Unit{
    private val animationTypeEnum: AnimationTypeEnum
    private val scene: WaitRspScene
    private val radius: Float
    private val titleMarkerContent: String
    init {
        this.animationTypeEnum = animationTypeEnum
        this.scene = scene
        this.radius = radius
        this.titleMarkerContent = titleMarkerContent
    }
    override fun invoke() {
        // True for ANIMATION_DEFAULT and the two rotating radar types. The same flag goes to
        // startRadarAnimation and also gates showWalkLine. When componentControl is null, both
        // calls are skipped.
        val showWalk = (animationTypeEnum === AnimationTypeEnum.ANIMATION_DEFAULT
                || animationTypeEnum === AnimationTypeEnum.ANIMATION_ROTATE_RADAR
                || animationTypeEnum === AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE)
        scene.componentControl?.startRadarAnimation(animationTypeEnum, showWalk, radius, titleMarkerContent)
        if (showWalk) {
            scene.componentControl?.showWalkLine()
        }
    }
}
