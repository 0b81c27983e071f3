/*
 * Picks the next on-trip stage for a scene from a new stage code and the scene's current stage. An
 * invalid scene or an unrecognised current stage gives an unknown stage. Loading builds the stage
 * that matches the code. The waiting-for-pickup and driver-arrived stages each advance one step on
 * any different code. For example, waiting-for-pickup with code -1 still becomes driver-arrived.
 * Once en route, the stage never changes.
 */
package com.didi.map.flow.scene.ddrive

object DDriverTripStageUpdater {

    fun DDriveOnTripScene.updateDDriveOrderStage(@IDDriveOnTripSceneController.OnTripOrderStage stageCode: Int): IDDriveOnTripStage {
        return if (!isSceneValid) {
            DDriveOnTripUnknownStage(this)
        } else when (this.curStage) {
            is DDriveOnTripLoadingStage -> {
                //加载中，.
                //从加载的等待接单过度
                if (stageCode == this.curStage.getStageCode()) {
                    //loading阶段不处理
                    this.curStage
                } else {
                    // Only a change away from loading uses the code's own value to choose the
                    // stage.
                    createStageForCode(stageCode)
                }
            }
            is DDriveOnTripWaitingPickupStage -> {
                //等待接单阶段
                //-》司机已到达
                if (stageCode == this.curStage.getStageCode()) {
                    this.curStage
                } else {
                    DDriveOnTripDriverArrivedStage(this)
                }
            }
            is DDriveOnTripDriverArrivedStage -> {
                //司机已到达
                //-》前往目的地
                if (stageCode == this.curStage.getStageCode()) {
                    this.curStage
                } else {
                    DDriveOnTripEnRouteDestinationStage(this)
                }
            }
            is DDriveOnTripEnRouteDestinationStage -> {
                //前往目的地，保持当前阶段
                this.curStage.getStageCode()
                this.curStage
            }
            else -> {
                // Also reached when the current stage is already unknown, so each call returns a
                // fresh unknown stage.
                DDriveOnTripUnknownStage(this)
            }
        }
    }


}
