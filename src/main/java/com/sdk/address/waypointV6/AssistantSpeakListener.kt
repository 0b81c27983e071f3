/*
 * Forwards recognised voice input to the activity's header as assistant text, ignoring null
 * results.
 */
package com.sdk.address.waypointV6

import com.sdk.address.util.VioceAssistantController

/**
 * 语音输入监听
 */
class AssistantSpeakListener(private val activity: WayPointActivityV6): VioceAssistantController.OnUserSpeaked  {

    override fun setTextToQueryAddress(sugQuery: String?) {
        sugQuery?.let {
            activity.headerView.setAssistantText(it,true)
        }
    }
}
