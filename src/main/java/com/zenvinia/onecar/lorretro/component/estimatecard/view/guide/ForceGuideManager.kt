/*
 * Shows a guide overlay that highlights a tab view and a content view inside the fragment's root
 * and attaches a bubble, with one button when formGuide is set and two otherwise.
 * showBubbleDelayed posts the first showBubble, which measures both views relative to the root,
 * feeds the tab rect to guideBubbleSize and creates the overlay once. After that, layout changes
 * repost showBubble with force to move the bubble, until clearing the mask detaches those
 * listeners. The companion keeps an in-process refusal flag and a persisted, comma-joined list of
 * refusal timestamps.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateModel
import java.util.concurrent.TimeUnit

/**
 * 卡片Tab的引导
 */

class ForceGuideManager(private val fragment: Fragment,
                        private val tabView: View,
                        private val contentView: View,
                        private val guide: EstimateModel.ForceGuide,
                        private val tabRadii: FloatArray,
                        private val contentRadii: FloatArray,
                        private val guideBubbleSize: IGuideBubbleSize,
                        private val formGuide: Boolean = false,
                        private val cateId: String = "") {

    /**
     * Created on the first showBubble that gets past its checks and reused afterwards; while null,
     * hideBubble does nothing.
     */
    private var guideView: HighLightingView? = null

    fun hideBubble() {
        guideView?.dismiss()
    }

    /**
     * Invoked from the overlay's form guide listener for any key it reports, after the
     * mask-operation event is tracked.
     */
    private var dismissListener: (() -> Unit)? = null

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    /**
     * Schedules nothing when the fragment view is missing or not a ViewGroup. The layout listeners
     * are attached in the same posted task, just before the first showBubble.
     */
    fun showBubbleDelayed(delay: Long = 50) {
        val rootGroup = getRootGroup() ?: return
        rootGroup.postDelayed({
            addLayoutListener()
            showBubble()
        }, delay)
    }

    private fun getRootGroup(): ViewGroup? {
        return fragment.view as? ViewGroup
    }

    private fun getContext(): Context? {
        return fragment.context
    }

    /**
     * Reposts the update on the changed view so measuring happens after the layout pass; force
     * makes an existing overlay move instead of ignoring the new rects.
     */
    private val layoutListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
        v.post {
            showBubble(force = true)
        }
    }

    /**
     * Without force, a call made after the overlay exists measures the rects but only resets the
     * form guide listener.
     */
    private fun showBubble(force: Boolean = false) {
        val rootGroup = getRootGroup() ?: return
        val context = getContext() ?: return
        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // fragment 不在前台时，不显示气泡
            return
        }
        val rootRect = Rect()
        rootGroup.getGlobalVisibleRect(rootRect)

        // Both view rects are shifted by the root's global offset, e.g. a tab at global top 500
        // under a root at top 200 ends up at top 300.
        val tabRect = Rect()
        tabView.computeRelativeRect(tabRect, rootRect)

        val contentRect = Rect()
        contentView.computeRelativeRect(contentRect, rootRect)

        // The form guide shrinks both highlights by 5 px per side, so 0,0,100,40 becomes
        // 5,5,95,35.
        if (formGuide) {
            shiftRects(tabRect, contentRect)
        }

        // Must run before the overlay is built or moved, because the bubble calls take
        // guideBubbleSize; a new Rect is stored on each call.
        guideBubbleSize.fillBubbleRect(tabRect)

        // First display: a full-size overlay is added to the root, the bubble style follows
        // formGuide and the exposure event is tracked once for this overlay. Clearing the mask
        // detaches the layout listeners so later layout passes stop moving it.
        if (guideView == null) {
            guideView = HighLightingView(context).apply {
                setRadii(tabRadii, contentRadii)
                id = View.generateViewId()
                setRects(tabRect, contentRect)
                rootGroup.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                setMaskClearListener {
                    removeLayoutListener()
                }
            }
            if (formGuide) showFormGuideBubble(context) else showCardGuideBubble(context)
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_reserve_leadbubble_sw", mapOf("product_tag" to cateId))
        } else if (force) {
            guideView!!.showBubbleWithRects(tabRect, guideBubbleSize, contentRect)
        }
        // Set again on every call, replacing the listener set before.
        guideView?.setFormGuideListener { key ->
            if (key == "MASK_OPERATION") { // 埋点
                LorreTroOmegaHelper.trackEventWithParams("kf_bubble_reserve_leadbubble_call_ck", mapOf("product_tag" to cateId))
            }
            dismissListener?.invoke()
        }
    }

    /**
     * 卡片新手引导（非螺钉，两个按钮）
     */
    private fun showCardGuideBubble(context: Context) {
        // Null or blank guide text falls back to the string resources.
        val title = if (guide.title.isNullOrBlank()) context.getString(R.string.force_guide_title) else guide.title!!
        val refusedTitle = if (guide.refusedTitle.isNullOrBlank()) {
            context.getString(R.string.force_guide_refused_title)
        } else {
            guide.refusedTitle!!
        }
        val leftBtnText = context.getString(R.string.force_guide_card_close)
        val rightBtnText = context.getString(R.string.force_guide_try)
        // The left button records a refusal and publishes a switch to the NOW tab; the right
        // button publishes the time-selector event. Each one tracks its own click event.
        guideView?.showTwoBtnGuideBubble(guideBubbleSize, title, refusedTitle,
                leftBtnText, {
            // 拒绝
            saveRefuseTime()
            BaseEventPublisher.getPublisher().publish("event_menu_tab_select", EstimateModel.EstimateTab.NOW)

            LorreTroOmegaHelper.trackEvent("kf_bubble_reserve_leadbubble_no_ck")
        }, rightBtnText, {
            // 接受
            BaseEventPublisher.getPublisher().publish("event_show_time_selector")

            LorreTroOmegaHelper.trackEvent("kf_bubble_reserve_leadbubble_call_ck")
        })
    }

    /**
     * 显示螺钉气泡
     */
    private fun showFormGuideBubble(context: Context) {
        val title = if (guide.title.isNullOrBlank()) context.getString(R.string.force_guide_title) else guide.title!!
        // A single close button whose click only tracks an event carrying cateId.
        guideView?.showOneBtnGuideBubble(guideBubbleSize, title, context.getString(R.string.force_guide_form_close)) {
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_reserve_leadbubble_no_ck", mapOf("product_tag" to cateId))
        }
        guideView?.switchToSingleButton()
    }

    private fun shiftRects(tabRect: Rect, contentRect: Rect) {
        tabRect.left += 5
        contentRect.left += 5
        tabRect.right -= 5
        contentRect.right -= 5
        tabRect.top += 5
        contentRect.top += 5
        tabRect.bottom -= 5
        contentRect.bottom -= 5
    }

    /**
     * Turns this view's global visible rect into coordinates relative to the top-left corner of
     * parentRect.
     */
    private fun View.computeRelativeRect(rect: Rect, parentRect: Rect) {
        this.getGlobalVisibleRect(rect)
        rect.top -= parentRect.top
        rect.bottom -= parentRect.top
        rect.left -= parentRect.left
        rect.right -= parentRect.left
    }

    /**
     * The panel container, when found in the fragment view, and contentView share one listener
     * instance, which is what lets removeLayoutListener detach both.
     */
    private fun addLayoutListener() {
        // 当卡片布局有高度变化时，重新计算一次位置
        fragment.view?.findViewById<View>(R.id.xpanel_content_container)?.addOnLayoutChangeListener(layoutListener)
        contentView.addOnLayoutChangeListener(layoutListener)
    }

    private fun removeLayoutListener() {
        fragment.view?.findViewById<View>(R.id.xpanel_content_container)?.removeOnLayoutChangeListener(layoutListener)
        contentView.removeOnLayoutChangeListener(layoutListener)
    }

    companion object {
        /**
         * Held in memory for the process only, unlike the refusal timestamps kept in
         * CarPreferences; isGuideAvailable reads it.
         */
        private var guideRefused = false

        fun setGuideRefused(refused: Boolean) {
            guideRefused = refused
        }

        fun isGuideRefused(): Boolean {
            return guideRefused
        }

        /**
         * 预约Tab下单：引导已生效，清掉之前的拒绝记录
         */
        fun onBookTabSelected() {
            // Resets the persisted refusal list, so getRefuseCount then returns zero.
            clearRefuseTime()
        }

        /**
         * 引导可用：本进程内未被拒绝
         */
        fun isGuideAvailable(): Boolean {
            return !guideRefused
        }

        fun saveRefuseTime() {
            val refuseTimes = CarPreferences.getInstance().getString(GUIDE_REFUSE_KEY)
            // Appends a comma and the current epoch millis to the stored text, so stored text T
            // becomes "T,2000" and refusals pile up in order.
            CarPreferences.getInstance().putString(GUIDE_REFUSE_KEY, "$refuseTimes,${System.currentTimeMillis()}")
        }

        fun clearRefuseTime() {
            CarPreferences.getInstance().putString(GUIDE_REFUSE_KEY, "")
        }

        /**
         * 已记录的拒绝次数
         */
        @JvmStatic
        fun getRefuseCount(): Int {
            val nowMill = System.currentTimeMillis()
            val refuseInfo = CarPreferences.getInstance().getString(GUIDE_REFUSE_KEY)
            // Counts the pieces that parse as Long and skips the others, such as the empty piece
            // before a leading comma, so ",1000,2000" gives 2.
            val refuseTimeList = refuseInfo.split(",")
            return refuseTimeList.count {
                val mill = it.toLongOrNull()
                if (mill != null) {
                    val diff = nowMill - mill
                    val diffDays = TimeUnit.MILLISECONDS.toDays(diff)
                    true
                } else {
                    false
                }
            }
        }

        private const val GUIDE_REFUSE_KEY = "key_guide_refuse"
    }
}
