/*
 * Contract for the emotion-communication routing: it acts as a routing and as a panel-item data
 * source, and it can load emotion view data.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFEmotionCommunicationRouting: QURouting, KFPanelItemDataDelegate {
    fun loadEmotionData(data: KFEmotionCommunicationViewData)
}
