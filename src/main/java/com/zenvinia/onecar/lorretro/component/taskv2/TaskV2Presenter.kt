/*
 * Decides whether a task card is shown and emits ShowTaskCard or HideTaskCard for the view. Data
 * comes from one of two sources. A BronzeDoor page calls attachBDPage and then onBDDataLoad.
 * Without a refresher, an ActivityInfoViewModel is observed from onResume. Both sources feed
 * updateTaskCard, which checks only the first model. ReceiveTask posts a task claim and, on errno
 * 0, refetches activity info.
 */
package com.zenvinia.onecar.lorretro.component.taskv2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.lorretro.bronzedoor.base.BDComponentRefresher
import com.zenvinia.onecar.lorretro.bronzedoor.base.IBronzeDoorDataDispatcher
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.sdk.util.KFOmegaHelper
import com.didi.sdk.util.ToastHelper
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.travel.psnger.common.net.base.BaseObject

class TaskV2Presenter(val params: ComponentParams) : StatePresenter<TaskV2Intent, TaskV2State>(params), IBronzeDoorDataDispatcher<List<TaskV2Model>> {

    /**
     * Keeps onResume from registering the view-model observer more than once across resumes.
     */
    private var hasInitialized: Boolean = false

    private var activityInfoViewModel: ActivityInfoViewModel? = null
    var mBDCompRefresher: BDComponentRefresher? = null

    override fun attachBDPage(bdCompRefresher: BDComponentRefresher) {
        this.mBDCompRefresher = bdCompRefresher
    }

    override fun onBDDataLoad(data: List<TaskV2Model>?) {
        updateTaskCard(data)
    }

    override fun onResume() {
        super.onResume()
        // With a refresher attached, each resume only asks it to reload data for the page's scene,
        // so activityInfoViewModel stays null.
        mBDCompRefresher?.also {
            it.refreshComponent(ActivityInfoViewModel.getActivityInfoParams(LorreTroConstant.getSceneTypeFromPageId(params.sceneType)))
            return
        }

        if (!hasInitialized) {
            hasInitialized = true
            // For scene type 1001 the view model is scoped to the fragment found by
            // home_entrance_view in the activity; otherwise it is scoped to the component's own
            // fragment.
            val fragment = if (compParams.sceneType == 1001) {
                (compParams.activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.home_entrance_view)
            } else {
                compParams.fragment
            }
            fragment?.also { frag ->
                activityInfoViewModel = ViewModelProviders.of(frag).get(ActivityInfoViewModel::class.java)
                // The observer is bound to the fragment's lifecycle and passes each response's
                // taskV2 list, possibly null, on to updateTaskCard.
                activityInfoViewModel!!.responseData.observe(frag, Observer { activityInfo ->
                    updateTaskCard(activityInfo?.taskV2)
                })
            }
        }

    }

    fun updateTaskCard(taskV2Models: List<TaskV2Model>?) {
        if (taskV2Models.isNullOrEmpty() || taskV2Models[0].taskItems.isNullOrEmpty()) {
            emitState(TaskV2State.HideTaskCard)
            return
        }
        val taskV2Model = taskV2Models[0]
        // Status 4 tasks expiring within a minute are not shown
        if (taskV2Model.status == 4 && taskV2Model.expireTime - System.currentTimeMillis()/1000 < 60) {
            // Example: an expireTime 30 seconds ahead gives 30 < 60 and hides the card; already
            // expired tasks give a negative difference and are hidden too.
            emitState(TaskV2State.HideTaskCard)
            return
        }
        if (taskV2Model.status == 2 && compParams.sceneType == 1010) {
            emitState(TaskV2State.HideTaskCard)
            return
        }
        emitState(TaskV2State.ShowTaskCard(taskV2Model))
        KFOmegaHelper.trackEvent("kf_home_task_card_sw", mapOf(
            "task_id" to taskV2Model.activityId,
            "task_status" to taskV2Model.status
        ))
    }

    override fun handleIntent(intent: TaskV2Intent) {
        when (intent) {
            is TaskV2Intent.ReceiveTask -> {
                val context = context
                LorreTroRequest.receiveTask(context, intent.taskId, object : DefaultResponseListener<BaseObject>(context) {
                    override fun onFinish(baseObject: BaseObject?) {
                        baseObject ?: return
                        // An error message is toasted whenever one is present, independent of
                        // errno.
                        if (!baseObject.errmsg.isNullOrBlank()) {
                            baseObject.errmsg?.also {
                                ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), it.toString())
                            }
                        }
                        if (baseObject.errno == 0) {
                            // This is only set on the view-model path; the refetch reaches
                            // updateTaskCard through the observer registered in onResume.
                            activityInfoViewModel?.fetchActivityInfo("1")
                        }
                    }
                })
                // The click event is tracked right after the request is sent, regardless of its
                // result.
                KFOmegaHelper.trackEventWithParam("kf_home_task_card_ck", "task_id", intent.taskId)
            }
        }
    }
}
