/*
 * Wraps one mutable start-and-end marker model for the wait-response scene.
 */
package com.didi.map.flow.scene.ddrive.param

import com.didi.map.flow.model.StartEndMarkerModel

class DDriveWaitRspSceneParam (var startEndPoi: StartEndMarkerModel)
