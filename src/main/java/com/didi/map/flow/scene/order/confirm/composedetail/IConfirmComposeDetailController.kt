/*
 * Declares the calls that ConfirmComposeDetailScene implements, each gated there by its
 * enter()/leave() state except updateSceneParam; most parameters are nullable, while select
 * requires a non-null transitId.
 */
package com.didi.map.flow.scene.order.confirm.composedetail

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding

interface IConfirmComposeDetailController {
    fun animateToSegmentView(segmentIdx: String?)
    fun animateToWalkingGuideView(padding: Padding?)
    fun clear()
    fun doBestView(padding: Padding?)
    fun hideMapLogo()
    fun resetToLocation(latLng: LatLng?, padding: Padding?)
    fun select(transitId: String)
    fun showMapLogo(mapLogoLeft: Int, mapLogoBottom: Int)
    fun updateSceneParam(accKey: String?, callerId: String?, productId: Int)
    fun updateTransferMapInfo(transferMapInfo: String?)
}
