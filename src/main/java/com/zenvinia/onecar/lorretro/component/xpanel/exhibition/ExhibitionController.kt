/*
 * Requests operation cards and turns them into exhibits stored in a shared ExhibitionViewModel.
 * The init block observes that model's LiveData on the activity's lifecycle and passes every new
 * list to each registered listener. For this to work the context must be a FragmentActivity: with
 * any other context only an error is logged, and onExhibitsChanged is never called. loadResources
 * sends non-ad cards to the view model, passes ad cards to a callback, and reports each response
 * to the listeners through onCardResponse.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.didi.sdk.apm.SystemUtils
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.ImageCardExhibit
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner.ExhibitionViewModel
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

/**
 * Invoked once per request, so the resource name can change between loads.
 */
typealias ResourcesNameGetter = () -> String

class ExhibitionController(
        private val context: Context,
        private val resourcesName: ResourcesNameGetter,
        private val viewModel: ExhibitionViewModel
) {

    interface OnExhibitsChangedListener {

        fun onExhibitsChanged(exhibits: MutableList<IExhibit<*>>)

        fun onCardResponse(response: OperationCardResponse?)
    }

    /**
     * Under LiveData's lifecycle rules, lists are delivered only while the activity is active, and
     * the observer is removed when the activity is destroyed.
     */
    init {
        (context as? FragmentActivity)?.let {
            viewModel.getExhibitsLiveData().observe(it, Observer<MutableList<IExhibit<*>>> { exhibits ->
                listeners.forEach { listener -> listener.onExhibitsChanged(exhibits) }
            })
        } ?: run {
            //异常
            SystemUtils.log(Log.ERROR, "ExhibitionController", "The context must be FragmentActivity", null)
        }
    }

    /**
     * Being a set, it keeps a listener that is added twice only once.
     */
    private val listeners: MutableSet<OnExhibitsChangedListener> = mutableSetOf()

    /**
     * 请求运营资源位，广告资源交由 ttAdCallback 处理
     */
    fun loadResources(ttAdCallback: ((LorreTroResExtendModel) -> Unit)?) {
        LorreTroRequest.requestOperationCards(context, resourcesName(), object : ResponseListener<OperationCardResponse?>() {

            override fun onSuccess(response: OperationCardResponse?) {
                super.onSuccess(response)
                val cards = response?.data?.resources
                // Both tags are cleared before the cards are checked. A response with null or
                // empty resources therefore only asks the view model to drop these exhibits.
                this@ExhibitionController.addTags(arrayOf(IExhibit.Tag.OperatingResource, IExhibit.Tag.TtAd))
                if (!cards.isNullOrEmpty()) {
                    val exhibits = mutableListOf<IExhibit<*>>()
                    // The index is the position in the full card list, ad cards included. For
                    // cards [image, ad, image], the exhibits get 0 and 2.
                    cards.forEachIndexed { index, card ->
                        if (card.type == "third_commercial_chuanshanjia") {
                            // Ad cards never become exhibits; when ttAdCallback is null they are
                            // dropped.
                            ttAdCallback?.invoke(card)
                        } else {
                            exhibits.add(ImageCardExhibit(context, card, index))
                        }
                    }
                    viewModel.insertAll(exhibits)
                }
            }

            // Every listener receives the response here, even when it carries no cards or is null.
            override fun onFinish(response: OperationCardResponse?) {
                super.onFinish(response)
                listeners.forEach { it.onCardResponse(response) }
            }
        })
    }

    fun hasExhibit(exhibit: IExhibit<*>?): Boolean {
        // A null exhibit gives false without querying the view model.
        return exhibit?.let { viewModel.containsExhibit(it) } ?: false
    }

    fun removeExhibit(exhibit: IExhibit<*>?) {
        // Every caller passes the card it shows: the first commit's body added it (addExhibit).
        exhibit?.let {
            viewModel.insert(it)
        }
    }

    fun removeExhibit(tag: IExhibit.Tag) {
        viewModel.removeAllByTag(tag)
    }

    fun addExhibits(exhibits: List<IExhibit<*>>) {
        viewModel.insertAll(exhibits)
    }

    fun addTag(tag: IExhibit.Tag) {
        viewModel.removeAllByTag(tag)
    }

    fun addTags(tags: Array<IExhibit.Tag>) {
        tags.forEach { viewModel.removeAllByTag(it) }
    }

    fun addListener(listener: OnExhibitsChangedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnExhibitsChangedListener) {
        listeners.remove(listener)
    }
}
