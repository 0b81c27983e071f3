/*
 * Feeds the top banner view from the parent group's data flow and handles banner button clicks. On
 * init it collects the group's flow, parses each item into banner models on a background
 * dispatcher, and pushes changed, non-empty lists to the view. It also registers two named methods
 * so other code can advance or hide the banner, and onPreDestroy removes them. Clicks come back
 * through handleCloseAction, which tracks the event and then, depending on the action id, may
 * submit a request and advance to the next banner.
 */
package com.zenvinia.onecar.lorretro.component.topbanner.presenter

import android.os.Bundle
import com.google.gson.Gson
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.lorretro.component.topbanner.view.ITopBannerView
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.Action
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class KFTopBannerPresenter(val params: ComponentParams, val presenterGroup: PresenterGroup<*>) :
    IPresenter<ITopBannerView>(params.activity) {

    /**
     * Holds the last list sent to the view. It is compared by equality so that repeated identical
     * emissions do not rebuild the view.
     */
    private var banners: MutableList<MapTopBannerModel>? = null

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)

        // If the group is not a DataFlowProvider or returns no flow, the safe calls end this
        // coroutine without collecting anything.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName)?.map{
                // flowOn moves this parsing to Dispatchers.Default, while collection still runs in
                // uiScope.
                GsonUtil.fromJsonArray(it.data.toString(), MapTopBannerModel::class.java).toMutableList()
            }?.flowOn(Dispatchers.Default)
                ?.collect{
                    // For emissions [A], [A], [], only the first reaches the view. The second
                    // equals banners and the third is empty, so the earlier list stays shown.
                    if (it.isNotEmpty() && banners != it) {
                        banners = it
                        view.setTopBanner(it, this@KFTopBannerPresenter::handleCloseAction
                        ) { _,_ -> }
                        if (it.isNotEmpty()) {
                            view.showNextBanner(null)
                        }
                    }
                }
        }

        // Other code calls these by name, and onPreDestroy removes them by the same strings, so
        // renaming one requires changing both places.
        presenterGroup.registerMethod("loadNextBanner",
            { view.showNextBanner(null) }, "KFTopBannerPresenter"
        )

        presenterGroup.registerMethod("setTopBannerShouldShow",
            { isShow: Boolean -> view.setShouldShow(isShow) }, "KFTopBannerPresenter"
        )
    }

    /**
     * Builds the request fields as {bannerName: {"button_type": btnPos}}. These fields are only
     * sent for the NOTIFY action.
     */
    private fun handleCloseAction(item: MapTopBannerModel, eventId: Int, btnPos: Int) {
        val map = HashMap<String, Any>()
        val childProp = HashMap<String, Int>()
        childProp["button_type"] = btnPos
        map[item.bannerName.toString()] = childProp

        val params = CarHttpParams().apply {
            put("fields", Gson().toJson(map))
        }
        // The tracking event fires on every click, whatever the eventId is.
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_map_banner_ck", hashMapOf<String, Any?>(
                "banner_name" to item.bannerName,
                "bt_pos" to btnPos
            )
        )

        // For NONE, the current banner stays on screen. Every other id advances past item.
        when (eventId) {
            Action.NONE.action -> {}
            Action.CLOSE.action -> {
                 view.showNextBanner(item)
            }
            Action.NOTIFY.action -> {
                // The submission is launched without waiting, so the next banner shows before the
                // request finishes.
                uiScope?.launch {
                    KFInServiceApiRepository.submitAuth(params)
                }
                view.showNextBanner(item)
            }
            else -> {
                view.showNextBanner(item)
            }
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("loadNextBanner")
        presenterGroup.removeMethod("setTopBannerShouldShow")
        view.onRelease()

    }

}
