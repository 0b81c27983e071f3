/*
 * Drives the trip float according to page id. On the in-service page it fetches an icon resource,
 * shows it with a drop animation toward an anchor view, and supplies a panel overlay item holding
 * the float container. On the end-service page with the order ended, building panel items instead
 * triggers a pay-finish popup. Resource fields stored by the fetch are later read by the click
 * handler, so clicks before a successful fetch do nothing.
 */
package com.lorretro.sfcar.common.tripfloat

import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.webx.WebxUtils
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper

/**
 * 行程中浮标：由 interactor 的 achieveMultiItemModel 返回 model。
 */
class KFSFCTripFloatInteractor : QUInteractor<KFSFCTripFloatPresentable, KFSFCTripFloatRoutable, QUListener, KFSFCTripFloatDependency>, KFSFCTripFloatInteractable, QUListener, KFSFCTripFloatPresentableListener {
    constructor(
        listener: QUListener? = null,
        presenter: KFSFCTripFloatPresentable? = null,
        dependency: KFSFCTripFloatDependency? = null
    ) : super(listener, presenter, dependency)

    /**
     * Filled from the first fetched resource. resName doubles as the flag that a fetch succeeded.
     */
    private var resName: String? = null
    private var link: String? = null
    private var clickTracks: List<String>? = null
    private var impTracks: List<String>? = null
    private var logData: Map<String, Any> = emptyMap()

    /**
     * Registering itself lets presenter click callbacks reach onFloatIconClicked.
     */
    init {
        presentable?.listener = this
    }

    override fun getFloatContainerView(): View? {
        return presentable?.floatContainerView
    }

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        // Returns null when the presenter or its container view is absent, so no panel item is
        // added.
        if (dependency?.getPageId() == KFSFCPageId.InService) {
            val view = presentable?.floatContainerView ?: return null
            val iconSize = KFSFC_TRIP_FLOAT_ICON_SIZE_DP.dp2px()
            // This gives a 60dp square placed 10dp from the left and 40dp from the top of the
            // overlay.
            val lp = ViewGroup.MarginLayoutParams(iconSize, iconSize).apply {
                leftMargin = 10.dp2px()
                topMargin = 40.dp2px()
            }
            return arrayListOf(
                PanelItemModel(
                    "KFSFCCardIdTripFloat",
                    PanelItemPositionState.SuspendFloatOverlay,
                    view
                ).also { it.layoutParams = lp }
            )
        }
        // This branch only shows a popup as a side effect and still returns null.
        if (dependency?.getPageId() == KFSFCPageId.EndService
            && KFSFCOrderService.curOrderStatusFlow() == DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd
        ) {
            val resParams: HashMap<String, String> = hashMapOf("resource_names" to "p_sfc_pay_finish_popup")
            resParams["order_id"] = KFSFCOrderService.curOrderId() ?: ""
            LorreTroResourceApi.showResourceDialog(resParams, object : LorreTroResourceApi.ResourceListener {
                // The popup is shown only while this page's fragment is on top of navigation.
                override fun canShow(): Boolean {
                    return OneNavigation.isFragmentOnTop(this@KFSFCTripFloatInteractor.getPageFragment())
                }
                override fun onSuccess() {
                }
                override fun onFail() {
                }
            })
        }
        return null
    }

    /**
     * 行程中页面请求浮标资源，成功后以掉落动画展示浮标。
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        if (dependency?.getPageId() == KFSFCPageId.InService) {
            val reqParams: HashMap<String, String> = hashMapOf(
                "order_id" to (KFSFCOrderService.curOrderId() ?: "")
            )
            LorreTroResourceApi.requestResource("p_sfc_trip_float_icon", reqParams, object : LorreTroResourceApi.ResourceFetchListener {
                override fun onSuccess(resources: List<LorreTroResModel>?) {
                    // Only the first resource is used. An empty or null list leaves every field
                    // unchanged.
                    if (!resources.isNullOrEmpty()) {
                        val res = resources[0]
                        resName = res.resName
                        link = res.link
                        // The listener's anchor wins when it implements the provider. Without any
                        // anchor the method returns after storing the name and link, skipping
                        // tracking and display.
                        val receiver = (listener as? KFSFCTripFloatDropAnchorProvider)?.dropEndAnchorView
                            ?: this@KFSFCTripFloatInteractor.dependency?.dropEndAnchorView
                            ?: return

                        logData = res.log_data
                        impTracks = res.imp_tracks
                        clickTracks = res.click_tracks
                        TrackEventHelper.trackURL(impTracks)
                        KFSFCOmegaHelper.trackEvent("kf_mkt_resource_sw", logData)
                        presentable?.showFloatWithDropAnimation(
                            res.resName,
                            res.image,
                            res.imageWidth.coerceAtLeast(1),
                            res.imageHeight.coerceAtLeast(1),
                            receiver
                        )
                    }
                }

                override fun onFail() {
                    // no-op
                }
            })
        }
    }

    // ---------- KFSFCTripFloatPresentableListener ----------

    override fun onFloatIconClicked() {
        // Clicks are handled only on the in-service page and only after a fetch has stored a name.
        if (dependency?.getPageId() != KFSFCPageId.InService) return

        val name = resName ?: return
        val link = this.link
        // Click tracking fires even when the link is empty and nothing opens.
        TrackEventHelper.trackURL(clickTracks)
        KFSFCOmegaHelper.trackEvent("kf_mkt_resource_ck", logData)
        if (!link.isNullOrEmpty()) {
            WebxUtils.clickOperator(
                name,
                link,
                null,
                com.lorretro.sfcar.common.util.getContext()
            )
        }
    }

}
