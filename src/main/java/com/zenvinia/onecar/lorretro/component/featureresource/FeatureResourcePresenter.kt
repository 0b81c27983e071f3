/*
 * Loads operation-card resources for one fixed slot key and turns them into show or hide states
 * for the view. In onInit it observes a BusinessViewModel status on the hosting FragmentActivity,
 * and each status change starts a new request. A response with at least four resources is cached,
 * and its first four go out as image and title pairs. Missing, short or failed responses clear the
 * cache and hide the view. Taps coming back from the view are looked up in the cached list to open
 * the link and send click tracking. Each outcome also updates the AggregationLifeViewModel loading
 * count.
 */
package com.zenvinia.onecar.lorretro.component.featureresource

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.aggregation.manager.AggregationLifeViewModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.service.model.BusinessViewModel
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.listsEqual
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class FeatureResourcePresenter(private val params: ComponentParams) : StatePresenter<ComponentIntent, FeatureResourceState>(params) {

    /**
     * The last accepted response list. It is null until a response with at least four items,
     * and again after the view is hidden.
     */
    private var resources: List<LorreTroResExtendModel>? = null

    /**
     * This is set only when the host is a FragmentActivity; otherwise it stays null and every
     * loading-count update is skipped.
     */
    private var lifeViewModel: AggregationLifeViewModel? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        (params.activity as? FragmentActivity)?.apply {
            val lifeViewModel = ViewModelProvider(this).get(AggregationLifeViewModel::class.java)
            this@FeatureResourcePresenter.lifeViewModel = lifeViewModel
            val model = ViewModelProvider(this).get(BusinessViewModel::class.java)
            LogUtil.logDebug("BisViewModel init $model")
            // Every status that is emitted starts a fresh request, whatever its value; the status
            // itself is only logged.
            model.observeStatus(this, Observer {
                LogUtil.logDebug("BisViewModel observer $it")
                getActionObserver()
            })
        }
    }

    /**
     * Requests operation-card resources for the fixed slot key. The callback then updates the
     * cache, the view state and the loading count.
     */
    private fun getActionObserver() {
        LorreTroRequest.getOperationCard(
            context,
            "p_home_preferential_banner",
            object : ResponseListener<OperationCardResponse>() {

                override fun onSuccess(ret: OperationCardResponse?) {
                    super.onSuccess(ret)
                    val list = ret?.data?.resources
                    // At least four resources are required; only the first four are shown
                    if (list == null || list.size < 4) {
                        resources = null
                        emitState(FeatureResourceState.HideView)
                        lifeViewModel?.updateLoadingCount(false)
                        return
                    }
                    // When listsEqual reports the new list equal to the cached one, nothing
                    // happens. Repeated statuses with unchanged data therefore re-emit no state,
                    // report no new impressions and leave the loading count alone.
                    if (listsEqual(list, resources)) {
                        return
                    }
                    // The full list is cached, not only the four shown. Tile indices 0 to 3
                    // therefore point to the same items in the cache.
                    resources = list

                    (if (list.size > 4) list.subList(0, 4) else list).run {
                        val finalList = ArrayList<Pair<String, String>>()
                        forEach {
                            reportImpression(it)
                            finalList.add(Pair(it.image, it.title))
                        }
                        emitState(FeatureResourceState.ShowView(finalList))
                        lifeViewModel?.updateLoadingCount(true)
                    }
                }

                override fun onError(ret: OperationCardResponse?) {
                    super.onError(ret)
                    // A null response has a null errno, which is not 0, so it also hides the view.
                    // Only an error callback with errno 0 leaves the cache and the current state
                    // unchanged.
                    if (ret?.errno != 0) {
                        resources = null
                        emitState(FeatureResourceState.HideView)
                        lifeViewModel?.updateLoadingCount(false)
                    }
                }
            }
        )
    }

    override fun handleIntent(intent: ComponentIntent) {
        // Any intent that is not a FeatureResourceIntent fails this cast with a
        // ClassCastException.
        handleIntent(intent as FeatureResourceIntent)
    }

    private fun handleIntent(intent: FeatureResourceIntent) {
        when (intent) {
            is FeatureResourceIntent.OnItemClick -> {
                // Taps are ignored before any response has been accepted, after the view has been
                // hidden, or when the index is outside the cached list.
                val resource = resources?.getOrNull(intent.index) ?: return
                LogicUtils.openWebPage(context, resource.link)
                reportClick(resource)
            }
        }
    }

    /**
     * Fires all impression tracking URLs of the resource and logs its show event. It runs once per
     * shown tile each time a new list is accepted.
     */
    private fun reportImpression(res: LorreTroResExtendModel) {
        OperationUtils.requestAll(context, res.imp_tracks)
        LorreTroOmegaHelper.trackResourceShow(res.log_data)
    }

    private fun reportClick(res: LorreTroResExtendModel) {
        OperationUtils.requestAll(context, res.click_tracks)
        LorreTroOmegaHelper.trackResourceClick(res.log_data)
    }

}
