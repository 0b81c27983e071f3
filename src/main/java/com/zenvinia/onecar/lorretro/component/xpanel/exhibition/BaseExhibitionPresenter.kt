/*
 * Gathers operation resource cards into the panel and reports an impression each time a card
 * becomes at least half visible. onInit registers one listener with the lazily built
 * ExhibitionController, hooks a scroll listener onto the view's scroll container, and starts a
 * load. The controller pushes exhibit lists through that listener to view.showExhibits and
 * forwards card responses to onOperationCardResponse. The scroll listener reads the exhibit list
 * from the same ExhibitionViewModel the controller writes. onPreDestroy undoes both registrations,
 * so the view must already exist when onInit runs and must still exist when onPreDestroy runs.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition

import android.os.Bundle
import android.view.ViewTreeObserver
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner.ExhibitionViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.sdk.app.BusinessContext

/**
 * 负责聚合展示运营资源卡片
 */
abstract class BaseExhibitionPresenter(
        businessContext: BusinessContext
) : IPresenter<IPanelExhibition>(businessContext.context) {

    /**
     * Shared with the controller: the controller fills it and the scroll listener reads its
     * LiveData.
     */
    private val viewModel = ExhibitionViewModel(context)
    /**
     * Each callback runs once in onPreDestroy, after which the list is cleared.
     */
    private val pendingCallbacks = arrayListOf<() -> Unit>()
    /**
     * A value of true means the exhibit's impression was already reported during its current
     * visible stretch. The key is dropped when the exhibit falls below 50%, so scrolling it back
     * into view reports it again.
     */
    private val exhibitStates = HashMap<IExhibit<*>, Boolean>()

    /**
     * getResourcesName is passed as a function reference, so the subclass value is read on each
     * request rather than when the controller is built.
     */
    private val controllerLazy = lazy {
        ExhibitionController(context, ::getResourcesName, viewModel)
    }
    /**
     * Lazy so the same listener object is added in onInit and removed in onPreDestroy.
     */
    private val listenerLazy = lazy {
        object : ExhibitionController.OnExhibitsChangedListener {
            override fun onExhibitsChanged(exhibits: MutableList<IExhibit<*>>) {
                view?.showExhibits(exhibits)
            }

            override fun onCardResponse(response: OperationCardResponse?) {
                onOperationCardResponse(response)
            }
        }
    }

    /**
     * Runs on every scroll change, and does nothing before the LiveData holds a list.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val exhibits = viewModel.getExhibitsLiveData().value ?: return@OnScrollChangedListener

        exhibits.filter {
            it.getTag() == IExhibit.Tag.OperatingResource || it.getTag() == IExhibit.Tag.TtAd
        }.forEach { target ->
            if (target.getView().visibilityPercent() < 50) {
                exhibitStates.remove(target)
                return@forEach
            }
            if (exhibitStates[target] == true) {
                return@forEach
            }
            if (target.getTag() == IExhibit.Tag.OperatingResource) {
                val model = target.getPayload() as? LorreTroResExtendModel
                if (model != null) {
                    LorreTroOmegaHelper.trackResourceShow(model.log_data)
                    OperationUtils.requestAll(context, model.imp_tracks)
                }
            } else if (target.getTag() == IExhibit.Tag.TtAd) {
                // Once any TtAd exhibit has been reported, no TtAd impression is tracked again for
                // this presenter's lifetime, but each later one is still marked in exhibitStates.
                if (!ttAdHandled) {
                    val model = target.getPayload() as? LorreTroResExtendModel
                    if (model != null) {
                        LorreTroOmegaHelper.trackResourceShow(model.log_data)
                        OperationUtils.requestAll(context, model.imp_tracks)
                    }
                }
                ttAdHandled = true
            }
            exhibitStates[target] = true
        }
    }

    private var ttAdHandled: Boolean = false

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // The listener is added before loading so that the exhibits and the response from the
        // first request reach the view.
        initScopes().addListener(getListener())

        // When the view or its scroll view is null at this point, no impression is ever tracked.
        view?.getScrollView()?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)

        refreshResourcesCard()
    }

    private fun onResourceModel(resModel: LorreTroResExtendModel) {
    }

    fun refreshResourcesCard() {
        // The callback receives only the cards the controller routes to ttAdCallback, not the
        // image cards.
        getController().loadResources { model ->
            onResourceModel(model)
        }
    }

    /**
     * Final, so subclasses cannot skip the unregistration that mirrors onInit.
     */
    final override fun onPreDestroy() {
        super.onPreDestroy()

        view?.getScrollView()?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)

        initScopes().removeListener(getListener())

        pendingCallbacks.forEach { it() }
        pendingCallbacks.clear()
    }

    abstract fun getResourcesName(): String

    /**
     * Hook that the controller calls from onFinish. The response may be null.
     */
    open fun onOperationCardResponse(response: OperationCardResponse?) {
    }

    private fun initScopes(): ExhibitionController {
        return controllerLazy.value
    }

    private fun getListener(): ExhibitionController.OnExhibitsChangedListener {
        return listenerLazy.value
    }

    fun getController(): ExhibitionController {
        return initScopes()
    }
}
