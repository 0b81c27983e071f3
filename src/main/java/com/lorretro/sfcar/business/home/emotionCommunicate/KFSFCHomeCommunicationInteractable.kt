/*
 * Declares what the communication feature offers to other code: panel item data, plus access to
 * its view, which may be null.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * KFSFCHomeCommunication功能块对外暴露的接口
 */
interface KFSFCHomeCommunicationInteractable : QUInteractable, KFPanelItemDataDelegate {

    fun getHomeCommunicationView(): View?

}
