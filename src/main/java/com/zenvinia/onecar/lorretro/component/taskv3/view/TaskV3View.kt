/*
 * Shows the task card in response to TaskV3State values. It decodes the card's activityInfo into
 * one of two typed models, builds a fresh inner view for it, and wires clicks, tracking and
 * hiding. Each new inner view replaces whatever contentContainer held, and both inner views hide
 * the whole card through their finish callbacks. Exposure is reported at most once per instance,
 * and only when the card is fully on screen. cardModel from the last shown state supplies the log
 * data and tracking URLs to every later callback.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.view

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.gson.Gson
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.taskv2.model.TaskV2Model
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Intent
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3State
import com.zenvinia.onecar.lorretro.component.taskv3.model.PsgRecommendInfo
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.OperationUtils
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.openH5

class TaskV3View(val context: Context) : StateView<TaskV3Intent, TaskV3State>() {
    /**
     * Set after the first exposure event and never cleared, so later TrackShow states send
     * nothing.
     */
    private var exposureTracked = false
    private var cardModel: LorreTroResExtendModel? = null
    val mView: View = LayoutInflater.from(context).inflate(R.layout.c_task_v3, null, false)
    private val contentContainer: FrameLayout = mView.findViewById(R.id.task_content_container)
    override fun getView(): View = mView

    override fun render(state: TaskV3State?) {
        when(state) {
            is TaskV3State.ShowTaskV3Card -> {
                cardModel = state.model
                // Any exception while decoding or binding clears the container and hides the card
                // instead of propagating.
                try {
                    contentContainer.setMargin(dp2px(10f), top = Int.MIN_VALUE,
                        end = dp2px(10f), bottom = dp2px(10f))
                    // Gson round trip: activityInfo is serialised to JSON and parsed back into the
                    // typed model the inner view needs.
                    Gson().run {
                        // Only kf_task_mess skips the exposure and impression calls here. Every
                        // other type reaches trackExposure and the impression requests, including
                        // types that match neither branch and show nothing.
                        if (cardModel?.type == "kf_task_mess") {
                            cardModel?.activityInfo?.let {
                                val taskModel = fromJson(toJson(it), TaskV2Model::class.java)
                                showTaskView(taskModel)
                            }
                        } else {
                            if (cardModel?.type == "kf_task_mess_passenger") {
                                cardModel?.activityInfo?.let {
                                    showPassengerView(fromJson(toJson(it),
                                        PsgRecommendInfo::class.java),
                                        cardModel?.link)
                                }
                            }
                            trackExposure()
                            OperationUtils.adTrackRequest(context, cardModel?.imp_tracks)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("TaskV3View", "failed to show task card", e)
                    contentContainer.removeAllViews()
                    mView.visibility = View.GONE

                }
            }

            is TaskV3State.TrackShow -> {trackExposure()}

            is TaskV3State.HideTaskCard -> {mView.visibility = View.GONE}
            else -> {}
        }
    }

    /**
     * Compares the visible area with the full area, so the event fires only when the whole card is
     * visible. Example: a 1000 x 300 view with 150 rows showing gives 150000 < 300000, so nothing
     * is sent and a later TrackShow can try again.
     */
    private fun trackExposure() {
        val rect = Rect()
        // getLocalVisibleRect returns false when no part of the view is visible, which skips the
        // comparison.
        if (mView.getLocalVisibleRect(rect)) {
            val w2 = rect.bottom - rect.top
            val s2 = (rect.right - rect.left) * w2
            // view is the getView() result, that is mView.
            val s1 = view.width * view.height
            if (s2 >= s1 && !exposureTracked) {
                exposureTracked = true
                KotlinKit.asTrackEvent("kf_mkt_resource_sw", cardModel?.log_data)
            }
        }
    }

    /**
     * On click, the card reports the click, opens the H5 link only when it is non-empty, and then
     * fires the click tracking requests. When the countdown ends, the card is hidden.
     */
    private fun showPassengerView(info: PsgRecommendInfo?, link: String?) {
        info ?:return
        mView.visibility = View.VISIBLE
        val cardView = PassengerRecView(context)
        // Clearing before adding keeps a single inner card even when ShowTaskV3Card is rendered
        // again.
        contentContainer.removeAllViews()
        contentContainer.addView(cardView, FrameLayout.LayoutParams(-1, -2))
        // 绑定点击事件, 计算乘客推荐进入时间, 启动倒计时并注册倒计时结束事件
        cardView.bindData(info, {
            KotlinKit.asTrackEvent("kf_mkt_resource_ck", cardModel?.log_data)
            if (!link.isNullOrEmpty()) {
                context.openH5(link)
            }
            OperationUtils.adTrackRequest(context, cardModel?.click_tracks)
        }, {mView.visibility = View.GONE})
    }
    /**
     * Same flow as showPassengerView, except that a click emits ReceiveTask with the task's
     * activityId instead of opening a link.
     */
    private fun showTaskView(taskV2Model: TaskV2Model?) {
        taskV2Model?:return
        mView.visibility = View.VISIBLE
        val cardView = OldTaskV2View(context)
        contentContainer.removeAllViews()
        contentContainer.addView(cardView, FrameLayout.LayoutParams(-1, -2))
        // 绑定点击事件及结束回调
        cardView.bindData(taskV2Model,{
            KotlinKit.asTrackEvent("kf_mkt_resource_ck", cardModel?.log_data)
            emitIntent(TaskV3Intent.ReceiveTask(taskV2Model.activityId))
            OperationUtils.adTrackRequest(context, cardModel?.click_tracks)
        }) {
            // The second callback hides the whole card.
            mView.visibility = View.GONE
        }
    }
}
