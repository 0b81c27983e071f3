/*
 * Turns activity info responses into passenger task card states and handles the card's refresh and
 * link intents. onInit finds a fragment for the scene, gets its ActivityInfoViewModel and observes
 * responseData. Each response becomes one of three states: completed, in progress, or no data.
 * RefreshData asks the view model to fetch again, and the new result comes back through that same
 * observer. The latest task is kept so JumpToH5 can open its link.
 */
package com.zenvinia.onecar.lorretro.component.passengertask.presenter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.component.passengertask.model.PassengerTaskModel
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskState
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class PassengerTaskPresenter(private val params: ComponentParams) : StatePresenter<Any, PassengerTaskState>(params) {

    /**
     * Set in onInit from the scene type, then passed with each refresh request.
     */
    private var sceneKey: String? = null
    private var viewModel: ActivityInfoViewModel? = null

    /**
     * Last task received from the observer; JumpToH5 does nothing until one has arrived.
     */
    private var taskModel: PassengerTaskModel? = null

    /**
     * Any intent that is not a PassengerTaskIntent fails this cast with a ClassCastException.
     */
    override fun handleIntent(intent: Any) {
        handleIntent(intent as PassengerTaskIntent)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        sceneKey = LorreTroConstant.getPageCode(params.sceneType)
        // For scene type 1001 the fragment is looked up by id in the activity's fragment manager;
        // every other scene uses the fragment from params.
        val fragment = when (params.sceneType) {
            1001 -> {
                params.activity.let {
                    (it as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.home_entrance_view)
                }
            }
            else -> {
                params.fragment
            }
        }
        // Without a fragment no view model is stored or observed, so refresh requests are ignored
        // and no state is emitted.
        if (fragment != null) {
            // Scoping the view model to the fragment lets this presenter share one instance with
            // any other code that asks that fragment for the same class.
            viewModel = ViewModelProviders.of(fragment).get(ActivityInfoViewModel::class.java)
            // The observer is bound to the fragment's lifecycle, so updates stop when the fragment
            // is destroyed.
            viewModel!!.responseData.observe(fragment, Observer {
                LogUtil.logDebugRemote("ActivityInfo PassengerTaskPresenter observe")
                // A null response or a missing passengerTask emits NullDataState. For example,
                // progress 3 with count 3 gives OnCompleted, while progress 2 with count 3 gives
                // OnTasking with the countdown.
                it?.passengerTask?.let { task ->
                    taskModel = task
                    // 进度达标时不进入 onTasking 状态，直接进入 onCompleted 状态
                    val currentState = if (task.progress >= task.count) {
                        PassengerTaskState.OnCompleted(
                            task.style,
                            task.title,
                            task.bgUrl,
                            task.progress,
                            task.count,
                            task.buttonText
                        )
                    } else {
                        PassengerTaskState.OnTasking(
                            task.style,
                            task.title,
                            task.bgUrl,
                            task.iconUrl,
                            task.iconTopText,
                            task.iconBottomText,
                            task.progress,
                            task.count,
                            task.countDownTime
                        )
                    }
                    emitState(currentState)
                    // Sends the display event after each emitted task state, using the same keys
                    // as the click event.
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_home_pas_taskcard_sw",
                        mapOf(
                            "task_type" to task.taskType,
                            "txt" to task.title,
                            "totle_count" to task.count,
                            "count" to task.progress
                        )
                    )
                } ?: emitState(PassengerTaskState.NullDataState)
            })
        }
    }

    private fun handleIntent(intent: PassengerTaskIntent) {
        if (intent is PassengerTaskIntent.RefreshData) {
            // The result is not returned here; it reaches the card through the responseData
            // observer.
            viewModel?.fetchActivityInfo(sceneKey)
            return
        }

        if (intent is PassengerTaskIntent.JumpToH5) {
            // A click opens the page and is tracked only if a task has arrived and its link is not
            // null; otherwise it is ignored.
            taskModel?.let {
                it.linkUrl?.let { linkUrl ->
                    LogicUtils.openWebPage(context, linkUrl)
                    LorreTroOmegaHelper.trackEventWithParams(
                        "kf_home_pas_taskcard_ck",
                        mapOf(
                            "task_type" to it.taskType,
                            "txt" to it.title,
                            "totle_count" to it.count,
                            "count" to it.progress
                        )
                    )
                }
            }
            return
        }
    }

    /**
     * OnRemove is emitted after the base teardown so the view can react to the card being removed.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        emitState(PassengerTaskState.OnRemove)
    }
}
