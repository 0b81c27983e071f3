/*
 * Presenter contract that exposes the communication view and lets callers swap its content for a
 * dynamic view.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.view.View
import com.didi.bird.base.QUPresentable

interface KFSFCHomeCommunicationPresentable : QUPresentable<KFSFCHomeCommunicationPresentableListener>{
    fun getHomeCommunicationView(): View
    fun setDynamicView(view: View)
}
