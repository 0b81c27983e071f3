/*
 * Coordinates the travel-info card: match-info updates refresh the view and either set a fixed
 * title or restart a seconds countdown, and a button press parses the stored order info and
 * renders a dynamic card that becomes a dialog. Deactivation dismisses that dialog and stops the
 * countdown, so neither outlives the interactor's active period.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.util.ApolloUtil
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.business.waitservice.waittravelinfo.dialog.KFSFCTravelInfoDialog
import com.lorretro.sfcar.common.util.KFGsonUtil
import com.lorretro.sfcar.common.util.context
import com.lorretro.sfcar.common.util.launch

class KFSFCWaitTravelInfoInteractor(listeners: KFSFCWaitTravelInfoListener? = null,
                                    presentable: KFSFCWaitTravelInfoPresentable? = null,
                                    dependency: KFSFCWaitTravelInfoDependency? = null) :
    QUInteractor<KFSFCWaitTravelInfoPresentable, KFSFCWaitTravelInfoRoutable, KFSFCWaitTravelInfoListener, KFSFCWaitTravelInfoDependency>(
        listeners,
        presentable,
        dependency
    ),
    QUListener, KFSFCWaitTravelInfoInteractable, KFSFCWaitTravelInfoPresentableListener {

    /**
     * Latest match-info, read later when the dialog is opened.
     */
    var matchInfo: KFSFCMatchInfoModel? = null
    var countDownTimer: KFSFCMatchInfoCountDownTimer? = null
    var travelInfoDialog: KFSFCTravelInfoDialog? = null

    override fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {
        super.dispatchMatchInfoData(matchInfoData)
        presentable?.bindData(matchInfoData)
        // A missing or non-positive pkTime shows the title unformatted and stops any countdown
        // still running.
        if ((matchInfoData?.pkTime ?: 0) <= 0) {
            presentable?.setTitle(content = matchInfoData?.title ?: "")
            countDownTimer?.cancel()
        } else {
            // Cancel before replacing, otherwise the old timer keeps ticking and overwrites the
            // title. pkTime is seconds: 30 becomes 30000 ms.
            countDownTimer?.cancel()
            countDownTimer = KFSFCMatchInfoCountDownTimer(matchInfoData, this, (matchInfoData?.pkTime ?: 0) * 1000L)
            countDownTimer?.start()
        }
        matchInfo = matchInfoData
    }

    override fun getTravelInfoView(): View? {
        return presentable?.getTravelInfoView()
    }

    override fun openTravelInfoDialog() {
        launch {
            val orderInfo = KFGsonUtil.fromJson(matchInfo?.orderInfo, Map::class.java)
            // If parsing yields null the button press does nothing.
            orderInfo ?: return@launch
            createCasperCard(orderInfo)
        }
    }

    override fun willResignActive() {
        super.willResignActive()
        // State loss is allowed so dismissing does not throw if the host state is already saved.
        travelInfoDialog?.dismissAllowingStateLoss()
        countDownTimer?.cancel()
    }

    /**
     * 创建 Casper 行程卡片
     */
    private suspend fun createCasperCard(reqParams: Map<*, *>) {
        val casperManager = CasperRenderHelper.createCasperManager(context)
        // No card is built unless the experiment supplies a non-empty CDN URL, so no dialog
        // appears otherwise.
        val cdnUrl = ApolloUtil.getApolloExperimentStringValue("kf_hummer_sfc_wait_orderinfo", "cdn_url", "")
        if (!cdnUrl.isNullOrEmpty()) {
            CasperRenderHelper.createCasperCard(
                "kf_sfc_wait_travel_info_popup",
                casperManager,
                cdnUrl,
                reqParams,
                KFSFCTravelInfoRenderCallback(this)
            )
        }
    }
}
