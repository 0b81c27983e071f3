/*
 * Hosts a Casper feed on the trip page and supplies one custom card view to it. On init it
 * attaches the helper's feed content view to its own root, requests feeds for the TRIP scene, and
 * registers handleDisplayStateChanged on the parent group; that registration is removed again in
 * onPreDestroy. The helper calls back into loadComponentViewById with card models. Only the
 * running task card gets a view, built once as a task_v3 child component and then cached. With no
 * activity the helper is null and the feed steps do nothing.
 */
package com.zenvinia.onecar.lorretro.component.feedcontainer.presenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.didi.casper.core.business.model.CACasperCardModel
import com.google.gson.Gson
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.feedcontainer.view.IFeedContainerView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Presenter
import com.zenvinia.onecar.lorretro.component.taskv3.view.TaskV3View
import com.zenvinia.onecar.lorretro.hummer.manager.CasperFeedContainerHelper
import org.json.JSONObject

class FeedContainerPresenter(
    private val componentParams: ComponentParams,
    private val parentGroup: PresenterGroup<*>
) : IPresenter<IFeedContainerView>(componentParams.activity) {

    /**
     * This is read through the parent group's property delegate on every access. If the delegate
     * or its result is null, no task component can be created.
     */
    private val componentCreator: (() -> IComponentContainer.IComponentCreator?)? by parentGroup

    /**
     * Caches the created task component so that later lookups of the running task card return the
     * same view instead of building a new component.
     */
    private var taskComponent: IComponent<TaskV3View, TaskV3Presenter>? = null

    /**
     * Feed container helper, created only when an activity is available
     */
    private val feedHelper by lazy {
        componentParams.activity?.run {
            CasperFeedContainerHelper(
                this,
                lifecycle,
                { loadComponentViewById(it) }
            )
        }
    }

    /**
     * Only a card whose id equals this value is given a custom view. Every other card gets null.
     */
    private val runningTaskId = "kf_running_na_task_v3"

    /**
     * 注册无感知监听方法
     */
    private fun handleDisplayStateChanged() {
        feedHelper?.handleDisplayStateChanged(pageDisplay = true)
    }

    /**
     * 根据id返回自定义view
     */
    private fun loadComponentViewById(cardModel: CACasperCardModel): View? {
        return if (runningTaskId == cardModel.id) {
            if (null != taskComponent) {
                taskComponent?.view?.view
            } else {
                try {
                    // Expects rawData to be an object whose "data" holds a "p_onservice_task"
                    // array, and parses only its first element. A missing key or an empty array
                    // throws and is caught, which leaves taskComponent null so the next call tries
                    // again.
                    val jsonObject = JSONObject(cardModel.rawData).getJSONObject("data")
                    val jsonArray = jsonObject?.getJSONArray("p_onservice_task")
                    val latestData = jsonArray?.get(0)

                    val resTaskCardInfo: LorreTroResExtendModel? = Gson().fromJson(
                        latestData.toString(),
                        LorreTroResExtendModel::class.java
                    )

                    val resTaskCreator = componentCreator?.invoke()
                    taskComponent = resTaskCreator?.createComponent(
                        "task_v3", null, Bundle().apply {
                            this.putSerializable(
                                "key_bundle_res_task_data",
                                resTaskCardInfo
                            )
                        }
                    )

                } catch (e: Exception) {
                    // malformed task data: no component is created
                }

                val view = taskComponent?.view?.view
                // Sets full width and wrapped height on the task view. The result is null when
                // creation failed.
                view?.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                view
            }
        } else {
            null
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)

        // The feed content is added only when the helper exists and the root view is a ViewGroup.
        feedHelper?.mFeedContainer?.feedsContentView()?.also {
            (view.view as? ViewGroup)?.addView(
                it,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        feedHelper?.requestFeeds(CasperFeedContainerHelper.Scene.TRIP)
        // Exposes the method to the parent group under this name. It always reports the page as
        // displayed.
        parentGroup.registerMethod("handleDisplayStateChanged", ::handleDisplayStateChanged, "FeedContainerPresenter")
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Unregisters by the same name so the parent group no longer calls this presenter after
        // destruction.
        parentGroup.removeMethod("handleDisplayStateChanged")
    }
}
