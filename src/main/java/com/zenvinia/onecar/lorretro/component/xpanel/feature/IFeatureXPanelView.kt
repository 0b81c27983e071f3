package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView

interface IFeatureXPanelView : IXPanelView {

    fun setHeaderText(str: String?, url: String?)

    /**
     * Passes -1 as the index.
     */
    fun addCard(cardModel: XPanelCardModel?, params: ViewGroup.LayoutParams?) {
        addCardAt(cardModel, -1, params)
    }

    fun addCardAt(cardModel: XPanelCardModel?, index: Int, params: ViewGroup.LayoutParams?) {
        // Null models are dropped here, so addCardWithIndex always receives a non-null model.
        if (cardModel == null) {
            return
        }
        addCardWithIndex(cardModel, params, index)
    }

    fun addCardWithIndex(cardModel: XPanelCardModel, params: ViewGroup.LayoutParams?, index: Int)

    /**
     * Has an empty default, so implementations that cannot turn off scrolling need not override
     * it.
     */
    fun setScrollEnabled(enabled: Boolean) {}

    fun setTitleEnabled(title: String?, enabled: Boolean)

    fun restoreNormal()
    fun expand()
    fun collapse()

    /**
     * Animates the panel back to its normal anchor. Returns true when it was elsewhere and moved.
     */
    fun resetToBaseLine(): Boolean {
        if (currentStatus == IFeatureXPanelCore.Status.NORMAL) {
            return false
        }
        setStatus(IFeatureXPanelCore.Status.NORMAL, false)
        return true
    }

    /**
     * Animates the panel up to its extended anchor.
     */
    fun pullUp() {
        setStatus(IFeatureXPanelCore.Status.EXPANDED, false)
    }

    fun addSummaryView(view: View?, params: ViewGroup.LayoutParams?)

    /** Takes a card added for this component out of the panel. */
    fun removeComponent(component: IComponent<*, *>) {}

    /** Page lifecycle passed down by the presenter; views with nothing to do keep these empty. */
    fun onCreate() {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}

    val currentStatus: IFeatureXPanelCore.Status
    val normalHeight: Int
    val extendedHeight: Int
    fun isExtended(): Boolean
    fun setExtendedAnchor(dy: Float)
    fun setNormalAnchor(dy: Float)
    /**
     * This one takes an Int while setNormalAnchor takes a Float.
     */
    fun setNormalAnchorPx(dy: Int)
    fun setSecondCardAutoDisplay(autoDisplay: Boolean)
    fun setTitleBarBackListener(listener: View.OnClickListener?)

    /**
     * immediate chooses between an instant change and an animated one; listeners see fromScroll as
     * false.
     */
    fun setStatus(status: IFeatureXPanelCore.Status, immediate: Boolean)

    fun addScrollListener(listener: FeatureXPanelScrollListener)

    fun setResourceAlphaListener(listener: OnResourceAlphaChangedListener)

    fun setBackIconStyle(backIconStyle: BackIconStyle)

    /**
     * A null view can only resolve to this overload.
     */
    fun addOverlayFrameView(view: View?, params: ViewGroup.LayoutParams?)

    /**
     * A non-null view with FrameLayout params resolves to this more specific overload.
     */
    fun addOverlayFrameView(view: View, params: FrameLayout.LayoutParams?)

    /**
     * 监听头部透明度变化
     */
    interface OnTopAlphaChanged {
        // 头部透明度变化
        fun onTopAlphaChanged(alpha: Float)
    }

    interface OnResourceAlphaChangedListener {
        /**
         * 透明度变化
         *
         * @param progress 透明度变化进度，0~1
         */
        fun onResourceAlpha(progress: Float)
    }

    interface FeatureXPanelScrollListener {
        /**
         * 状态变化
         *
         * @param oldStatus  变化前状态
         * @param newStatus  变化后状态
         * @param fromScroll true表示手动滑动变化 , false表示调用setStatus
         */
        fun onStatusChanged(oldStatus: IFeatureXPanelCore.Status, newStatus: IFeatureXPanelCore.Status, fromScroll: Boolean)

        /**
         * 滚动中
         */
        fun onScrolled(dx: Int, dy: Int)

        /**
         * 超出锚点偏移量
         *
         * @param y 偏移量
         */
        fun onExtendedScroll(y: Int)

        /**
         * 滑动动画结束（包含两种方式，1.手动滑动停止后，2.动画执行结束）
         */
        fun onAnimationEnd()
    }

    enum class BackIconStyle {
        LEFTWARD, DOWNWARD
    }
}
