/*
 * No-argument function object that starts the bubble radar animation through the scene's component
 * control and, for the default type and both rotating radar types, also shows the walk line.
 */
package com.didi.map.flow.scene.waitRsp

import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.RadarType

internal class StartBubbleRadarAnimationAction(animationTypeEnum: AnimationTypeEnum, scene: WaitRspScene, radius: Float, titleMarkerContent: String, radarType: RadarType) :
    () -> Unit {
    private val animationTypeEnum: AnimationTypeEnum
    private val scene: WaitRspScene
    private val radius: Float
    private val titleMarkerContent: String
    private val radarType: RadarType
    init {
        this.animationTypeEnum = animationTypeEnum
        this.scene = scene
        this.radius = radius
        this.titleMarkerContent = titleMarkerContent
        this.radarType = radarType
    }
    override fun invoke() {
        // showWalk is true only for these three types, so any other AnimationTypeEnum value starts
        // the animation without the walk line. The same flag is also passed into the animation
        // call.
        val showWalk = (animationTypeEnum === AnimationTypeEnum.ANIMATION_DEFAULT
                || animationTypeEnum === AnimationTypeEnum.ANIMATION_ROTATE_RADAR
                || animationTypeEnum === AnimationTypeEnum.ANIMATION_ROTATE_RADAR_BUBBLE)
        scene.componentControl?.startBubbleRadarAnimation(
            animationTypeEnum, showWalk, radius,
            titleMarkerContent, radarType
        )
        if (showWalk) {
            scene.componentControl?.showWalkLine()
        }
    }
}
