/*
 * Decides what the panel item shows. loadEmotionData runs in a launched block, replaces any
 * earlier Casper manager, then either applies default text and background or renders a dynamic
 * card whose view goes to the presenter once ready. The manager is the only shared state, and
 * destroy and each reload tear the current one down first.
 */
package com.lorretro.pubmodule.bird.emotionCommunication

import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.casper.core.CACasperManager
import com.kf.universal.base.log.LogUtil
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.utils.getContext
import com.lorretro.pubmodule.utils.launch

class KFEmotionCommunicationInteractor(
    listener: KFEmotionCommunicationListener? = null,
    presentable: KFEmotionCommunicationPresentable? = null,
    dependency: KFEmotionCommunicationDependency? = null,
) : QUInteractor<KFEmotionCommunicationPresentable, KFEmotionCommunicationRoutable,
                        KFEmotionCommunicationListener, KFEmotionCommunicationDependency>(
                listener, presentable, dependency
                        ), KFEmotionCommunicationInteractable, QUListener,
    KFEmotionCommunicationPresentableListener {

    /**
     * Kept so a later load or destroy can tear down the renderer the previous load made; null
     * until the first load.
     */
    private var casperManager: CACasperManager? = null

    /**
     * Registers the unit under the builder's identifier at the communicate position, full width
     * and wrap-content height (-1 and -2).
     */
    override fun achieveItemModel(): PanelItemModel? {
        return PanelItemModel(
            "KFPubEmotionCommunicationRouting",
            PanelItemPositionState.Communicate,
            presentable?.view
        ).also { it.layoutParams = LinearLayout.LayoutParams(-1, -2) }
    }

    override fun destroy(isManualRemoveView: Boolean) {
        super.destroy(isManualRemoveView)
        casperManager?.destoryCasper()
    }

    override fun loadEmotionData(data: KFEmotionCommunicationViewData) {
        launch {
            try {
                // Tear down the previous renderer before its reference is overwritten.
                casperManager?.destoryCasper()
                casperManager = CasperRenderHelper.createCasperManager(
                    getContext()
                ) { any ->
                    // The JS side asks the page to refresh itself
                    any?.registerJSFunction("__GLOBAL__.requestIndexInfo") {
                        try {
                            listener?.refreshPage()
                        } catch (e: Exception) {
                        }
                    }
                }

                LogUtil.fi("KFEmotionCommunicationInteractor loadEmotionData ${data.jsUrl} ${data.dynamicData}")
                // A null or empty script URL, or null dynamic data, picks the fallback; for
                // example a null jsUrl with data present still falls back.
                if (data.jsUrl.isNullOrEmpty() || data.dynamicData == null) {
                    // No dynamic card: fall back to the default text and background
                    presentable?.setDefaultText(data.defaultText)
                    // The offset-background flag is false here and true only after a card renders.
                    listener?.setKfPanelOffsetBackground(false)
                    listener?.setBackground(data.defaultImg)
                    return@launch
                }
                // With a null tag nothing renders and no presenter or listener call is made.
                data.tag?.let { tag ->
                    CasperRenderHelper.createCasperCard(tag, casperManager!!,
                        data.jsUrl!!, data.dynamicData, object : CasperRenderCallback {
                        override fun onFail() {
                            LogUtil.d("RenderCasper fail")
                        }

                        // Only success passes the view to the presenter and clears the background
                        // with null; onFail just logs.
                        override fun onSucceed(view: View) {
                            LogUtil.d("RenderCasper succeed")
                            listener?.setKfPanelOffsetBackground(true)
                            presentable?.loadDynamicData(view)
                            listener?.setBackground(null)
                        }
                    })
                }

            } catch (e: Exception) {
                // Any exception in setup is logged and the load stops there.
                LogUtil.d("RenderCasper Catch:", e.message)
            }
        }
    }

}
