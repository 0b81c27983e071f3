/*
 * Contract the router calls into: it supplies the panel item model and accepts view data for
 * dynamic or default content.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFEmotionCommunicationInteractable :
    QUInteractable,
    KFPanelItemDataDelegate {

    fun loadEmotionData(data: KFEmotionCommunicationViewData)
}
