package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

/**
 * Stands in for the missing estimate timing tracker: records when the estimate answer arrived,
 * when its binding to the view began and when rendering finished (ms), and turns them into the
 * params of the bubble-card event.
 */
object EstimateTimeTrackHelper {
    private var requestSuccess = 0L
    private var viewStartBind = 0L
    private var renderFinish = 0L

    @JvmStatic
    fun setEstimateRequestSuccess(time: Long) {
        requestSuccess = time
    }

    @JvmStatic
    fun setEstimateViewStartBindData(time: Long) {
        viewStartBind = time
    }

    @JvmStatic
    fun setEstimateRenderFinish(time: Long) {
        renderFinish = time
    }

    /**
     * The recorded times and the two spans between them; null until all three were recorded.
     * E.g. answer at 1000, bind at 1040, render at 1100 give bind_cost 40 and render_cost 60.
     */
    @JvmStatic
    fun getTrackParams(): Map<String, Any>? {
        if (requestSuccess <= 0 || viewStartBind <= 0 || renderFinish <= 0) return null
        return mapOf(
            "request_success_time" to requestSuccess,
            "bind_start_time" to viewStartBind,
            "render_finish_time" to renderFinish,
            "bind_cost" to viewStartBind - requestSuccess,
            "render_cost" to renderFinish - viewStartBind
        )
    }

    @JvmStatic
    fun resetToZero() {
        requestSuccess = 0L
        viewStartBind = 0L
        renderFinish = 0L
    }
}
