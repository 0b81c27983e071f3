/*
 * Decides what the task card shows and handles its actions. On resume it either shows the model
 * passed in at creation or, when allowed, fetches the "p_task" operation card. It then shows that
 * card's first resource or hides the card. Accepting a task sends a request and reloads the card
 * when it succeeds. Scroll-change events produce an exposure state, and the home enter and leave
 * callbacks switch loading on and off.
 */
package com.zenvinia.onecar.lorretro.component.taskv3

import android.os.Bundle
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.net.MarketingResponseListener
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.travel.psnger.common.net.base.BaseObject

class TaskV3Presenter(
    val params: ComponentParams,
    var resModel: LorreTroResExtendModel?
) : StatePresenter<TaskV3Intent, TaskV3State>(params) {

    /**
     * This starts true only when no model was preset. Returning home sets it to true, and leaving
     * home sets it to false.
     */
    private var canLoadTask = resModel == null

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // autoRelease ties this subscription to the presenter's lifetime, so each scroll change
        // emits one exposure state.
        subscribeEvent("event_scroll_change", object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
            override fun onEvent(key: String?, t: BaseEventPublisher.NullEvent?) {
                emitState(TaskV3State.TrackShow)
            }
        }).autoRelease()
    }

    override fun onBackHome(arguments: Bundle?) {
        super.onBackHome(arguments)
        canLoadTask = true
    }

    override fun onLeaveHome() {
        super.onLeaveHome()
        canLoadTask = false
    }

    override fun onResume() {
        super.onResume()
        // The property is copied to a local value so it can be smart-cast, since a var property
        // cannot be.
        val resModel = resModel
        if (resModel != null) {
            emitState(TaskV3State.ShowTaskV3Card(resModel))
        } else if (!canLoadTask) {
            return
        } else {
            loadTaskData()
        }
    }

    override fun handleIntent(intent: TaskV3Intent) {
        when (intent) {
            is TaskV3Intent.ReceiveTask -> {
                LorreTroRequest.receiveTask(context, intent.taskId, object : DefaultResponseListener<BaseObject>(context) {
                    override fun onFinish(t: BaseObject?) {
                        if (t == null) return
                        // Any error message is shown as a toast whatever errno is, so a success
                        // message is shown too.
                        t.errmsg?.let {
                            ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), it.toString())
                        }
                        // Only errno 0 refreshes the card. Any other code leaves it as it was.
                        if (t.errno == 0) {
                            loadTaskData()
                        }
                    }
                })
            }
        }
    }

    private fun loadTaskData() {
        LogUtil.logDebugRemote("loadTaskData")
        LorreTroRequest.getOperationCard(
            context,
            "p_task",
            object : MarketingResponseListener() {
                override fun onFinish(response: OperationCardResponse?) {
                    // Only the first resource is used. A null response, null data or an empty list
                    // all lead to HideTaskCard.
                    val model = response?.data?.resources?.getOrNull(0)
                    if (model != null) {
                        emitState(TaskV3State.ShowTaskV3Card(model))
                    } else {
                        emitState(TaskV3State.HideTaskCard)
                    }
                }
            }
        )
    }

}
