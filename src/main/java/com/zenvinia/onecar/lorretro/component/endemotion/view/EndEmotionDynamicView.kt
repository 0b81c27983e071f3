/*
 * Shows a dynamic card rendered through Casper inside a RelativeLayout, with a rounded divider as
 * fallback content. At construction, and again after a failed render, only the divider is shown.
 * setData wraps the map under the emotionData key and renders the card in a main-thread coroutine,
 * replacing the divider with the card on success. Both outcomes publish the load result as a
 * boolean event. Detaching from the window cancels pending renders.
 */
package com.zenvinia.onecar.lorretro.component.endemotion.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IComponentContainer
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EndEmotionDynamicView(emotionContext: Context) : RelativeLayout(emotionContext), IEndEmotionView, IComponentContainer {
    private val casperManager = CasperRenderHelper.createCasperManager(context)
    private val scope = MainScope()
    /**
     * The script URL comes from an experiment value with an empty default. It is read once per
     * view instance, so a changed value only reaches views created afterwards.
     */
    private val jsUrl = ApolloUtil.getApolloExperimentStringValue("kf_end_communicate",
            "js_url", "")

    init {
        addDividerView()
    }

    private fun addDividerView() {
        // Existing children are cleared first so the divider is the only child after this call,
        // including after a failed render.
        removeAllViews()
        val divider = View(context)
        val dividerHeight = DimenUtils.dp2px(16, 0.5f).toInt()
        // -1 is MATCH_PARENT, so the divider spans the full width and is pinned to the bottom
        // edge.
        val params = RelativeLayout.LayoutParams(-1, dividerHeight)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        val drawable = GradientDrawable()
        // The fill color is set only when the current order is not in sub-status 5001; otherwise
        // the drawable keeps its shape but has no fill.
        if (!CarOrderHelper.isCurrentSubStatus(CarOrderHelper.getCurrentOrder(), 5001)) {
            drawable.setColor(Color.parseColor("#F5F5F5"))
        }
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded.
        drawable.cornerRadii = floatArrayOf(
                DimenUtils.dp2px(16, 0.5f), DimenUtils.dp2px(16, 0.5f),
                DimenUtils.dp2px(16, 0.5f), DimenUtils.dp2px(16, 0.5f),
                0f, 0f,
                0f, 0f)
        divider.background = drawable
        addView(divider, params)
    }

    override fun setData(data: HashMap<*, *>) {
        val cardData = HashMap<String, Any>()
        cardData["emotionData"] = data
        // Each call launches its own render, so when two calls overlap, each one replaces the
        // children when it finishes.
        scope.launch {
            CasperRenderHelper.createCasperCard("kf_end_communicate",
                    casperManager, jsUrl, cardData, object : CasperRenderCallback {
                override fun onFail() {
                    removeAllViews()
                    addDividerView()
                    // 此处发布事件到结束页面、结束本组件逻辑
                    BaseEventPublisher.getPublisher().publish("event_end_service_load_emotion_result",
                            false)
                }

                override fun onSucceed(casperView: View) {
                    removeAllViews()
                    // -1 by -2 means MATCH_PARENT width and WRAP_CONTENT height, so the card's
                    // content sets the height; the divider was removed just above.
                    val params = RelativeLayout.LayoutParams(-1, -2)
                    addView(casperView, params)
                    // 此处发布事件到结束页面、结束本组件逻辑
                    BaseEventPublisher.getPublisher().publish("event_end_service_load_emotion_result",
                            true)
                }
            })
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren stops renders still in flight but keeps the scope usable, so a reattached
        // view can still render on a later setData.
        scope.coroutineContext.cancelChildren()
    }

    override fun setComponentCreator(componentCreator: IComponentContainer.IComponentCreator) {
        // do nothing
    }

    override fun getView(): View {
        return this
    }

}
