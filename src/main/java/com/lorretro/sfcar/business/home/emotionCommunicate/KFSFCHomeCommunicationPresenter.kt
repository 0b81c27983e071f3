/*
 * Presenter that owns one emotion view, created from the shared context when the presenter is
 * constructed. It returns that view as the communication view and forwards dynamic views into it.
 * The listener property only stores whatever is assigned.
 */
package com.lorretro.sfcar.business.home.emotionCommunicate

import android.view.View
import com.lorretro.sfcar.business.home.emotionCommunicate.view.KFSFCHomeEmotionView
import com.lorretro.sfcar.common.util.getContext

class KFSFCHomeCommunicationPresenter : KFSFCHomeCommunicationPresentable {
    private var presentableListener: KFSFCHomeCommunicationPresentableListener? = null
    /**
     * Created once per presenter, so every getter call and every setDynamicView call works on the
     * same view instance.
     */
    private val emotionView = KFSFCHomeEmotionView(getContext())
    override fun getHomeCommunicationView(): View {
        return emotionView
    }

    override fun setDynamicView(view: View) {
       emotionView.setDynamicView(view)
    }

    override var listener: KFSFCHomeCommunicationPresentableListener?
        get() = presentableListener
        set(value) {
            presentableListener = value
        }
}
