/*
 * Shows a task-guide card built from server config: a highlighted title that opens the task link,
 * an optional subtitle, and then a start button, a countdown or neither, chosen by task status.
 * bindData hides the optional parts and stops any running countdown before choosing, so the same
 * view can be rebound with new data. The button's request is answered in
 * TaskGuideResponseListener, and both a successful reply and the end of the countdown publish the
 * same refresh event. Each bind reports a show event through BronzeDoor when a parameter map is
 * given, and otherwise as a tracked event with the task fields.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.drouter.api.DRouter
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.utils.EstimateUtils
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.getKfPinkColor
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.sdk.openH5

class TaskGuideView : ConstraintLayout {

    /**
     * Inflating with this view as the parent attaches the layout to it and returns the parent, so
     * rootView is this view and hiding it hides the whole card.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_task_guide, this)
    private val titleView: TextView = rootView.findViewById(R.id.task_title)
    private val subtitleView: TextView = rootView.findViewById(R.id.task_subtitle)
    private val btnView: Button = rootView.findViewById(R.id.task_btn)
    private val countdownView: CountdownView = rootView.findViewById(R.id.task_countdown)
    private val descView: TextView = rootView.findViewById(R.id.task_desc)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Opens the task's link: web links in the H5 page, app scheme links through the router; any
     * other (or empty) link does nothing.
     */
    private fun json2OneJump(link: String?) {
        when {
            link.isNullOrBlank() -> return
            link.startsWith("http") -> context.openH5(link)
            else -> DRouter.build(link).start(context)
        }
    }

    /**
     * Null data hides the card and returns before any listener, countdown or tracking code runs.
     */
    fun bindData(data: LorreTroConfigData.TaskGuideInfo?, bdOmegaParam: Map<String, Any>? = null) {
        if (data == null) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE

        titleView.highLight(data.title, getKfPinkColor())
        // The listener captures this bind's data and map, so a later bind replaces it with the new
        // task's link and tracking fields.
        titleView.setOnClickListener {
            json2OneJump(data.jumpLink)
            if (bdOmegaParam != null) {
                BronzeDoor.trackEvent(bdOmegaParam, "click", "kf_task_guide_ck")
            } else {
                "kf_task_guide_ck".asTrackEvent(
                    mapOf(
                        "task_id" to data.taskId,
                        "task_type" to data.taskType,
                        "task_status" to data.status,
                        "txt" to data.title,
                        "url" to data.jumpLink
                    )
                )
            }
        }
        subtitleView.notNullOrBlankToVisible(data.subTitle)
        // The button, countdown and description are hidden on every bind so that parts from an
        // earlier task don't stay visible, and the branch below shows only what the current status
        // needs.
        btnView.visibility = View.GONE
        countdownView.visibility = View.GONE
        descView.visibility = View.GONE
        cancelCountdown()

        // Only status 2 with non-blank button text shows the button. Any other case goes to the
        // run block, for example status 2 with blank text, where takeIf gives null and the block
        // then shows nothing because the status is not 4.
        data.btn?.text.takeIf { data.status == 2 && !it.isNullOrBlank() }?.let {
            rootView.findViewById<TextView>(R.id.task_btn).notNullOrBlankToVisible(it)
            cancelCountdown()
            rootView.findViewById<Button>(R.id.task_btn).setOnClickListener {
                // The listener receives this view only for its context, which it uses to show the
                // reply's toast.
                EstimateUtils.requestTaskGuide(data.taskId, data.taskType, TaskGuideResponseListener(this))
            }
        } ?: kotlin.run {
            // Status 4 with leftTime above zero shows the label, which falls back to a default
            // when leftText is empty, together with the countdown. Status 4 with leftTime 0 shows
            // neither.
            if (data.status == 4 && data.leftTime > 0) {
                descView.setTextOrDefault(data.leftText, "距结束")
                descView.visibility = View.VISIBLE
                countdownView.visibility = View.VISIBLE
                countdownView.doCountdown(data.leftTime, 3, 9f) {
                    BaseEventPublisher.getPublisher().publish("event_home_refresh_emotion_comp")
                }
            }
        }
        // This runs on every bind with non-null data, so rebinding the same task reports the show
        // event again.
        if (bdOmegaParam != null) {
            BronzeDoor.trackEvent(bdOmegaParam, "show", "kf_new_benefit_skin_sw")
        } else {
            "kf_new_benefit_skin_sw".asTrackEvent(
                mapOf(
                    "module" to "task",
                    "task_id" to data.taskId,
                    "task_type" to data.taskType,
                    "task_status" to data.status,
                    "txt" to data.title,
                    "url" to data.jumpLink,
                    "picture_url" to data.bgUrl
                )
            )
        }
    }

    /**
     * bindData calls this on each non-null bind, so a countdown from earlier data never keeps
     * running next to new data.
     */
    fun cancelCountdown() {
        countdownView.cancelCountdown()
    }
}
