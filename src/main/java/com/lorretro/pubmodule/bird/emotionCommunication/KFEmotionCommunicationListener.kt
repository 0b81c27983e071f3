/*
 * Host callbacks the interactor uses for background, offset-background flag and page refresh.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import com.didi.bird.base.QUListener

interface KFEmotionCommunicationListener : QUListener {

    fun setBackground(url: String?)

    fun refreshPage()

    fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean)
}
