/*
 * Thin presenter that owns one KFEmotionCommunicationView made at construction and forwards
 * dynamic views and default text to it; the interactor reads that same view for the panel item.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import android.view.View
import com.lorretro.pubmodule.bird.emotionCommunication.view.KFEmotionCommunicationView
import com.lorretro.pubmodule.utils.getContext

class KFEmotionCommunicationPresenter : KFEmotionCommunicationPresentable {

    private var presentableListener: KFEmotionCommunicationPresentableListener? = null
    /**
     * Created eagerly, so getContext() must work when the builder constructs the presenter.
     */
    private val emotionView: KFEmotionCommunicationView = KFEmotionCommunicationView(getContext())

    override val view: View
        get() = emotionView

    override var listener: KFEmotionCommunicationPresentableListener?
        get() = presentableListener
        set(value) {
            presentableListener = value
        }

    override fun loadDynamicData(view: View) {
        emotionView.setDynamicView(view)
    }

    override fun setDefaultText(text: String?) {
        emotionView.setDefaultText(text)
    }
}
