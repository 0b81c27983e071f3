/*
 * Routing contract that joins panel item data delegation with access to a nullable communication
 * view.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCHomeCommunicationRouting :QURouting ,KFPanelItemDataDelegate{
    fun getCommunicateView():View?
}
