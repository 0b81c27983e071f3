/*
 * View-side contract: exposes the root view and shows either a rendered dynamic view or default
 * text.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFEmotionCommunicationPresentable :
    QUPresentable<KFEmotionCommunicationPresentableListener> {

    val view: View

    fun loadDynamicData(view: View)

    fun setDefaultText(text: String?)
}
