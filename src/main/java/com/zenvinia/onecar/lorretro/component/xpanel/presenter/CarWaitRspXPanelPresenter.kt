/*
 * Builds the XPanel card layout for the stage where the app waits for a response. popToRoot reads
 * two flags from the bundle. If either flag is true, it shows a "wait_generate_order" card first,
 * and the wait-response card is added only when "event_wait_order_finished" fires. Otherwise it
 * adds the wait-response card at once. onInit subscribes the listener for that event and
 * onPreDestroy unsubscribes it.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.presenter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.heytap.mcssdk.utils.LogUtil
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.store.CarConfigStore

/**
 * 等待应答阶段的 XPanel 页面
 */
class CarWaitRspXPanelPresenter(context: BusinessContext?, actionOptions: Int, mode: Int) :
    AbsFeatureXPanelPresenter(context, actionOptions, mode) {

    /**
     * Set once by registerLoginReceiver and never cleared, so every later call adds nothing, even
     * after popToRoot runs again.
     */
    private var waitRspCard: IComponent<*, *>? = null

    /**
     * Replaced on each popToRoot that has either flag set; the finish listener removes only the
     * instance held at that moment.
     */
    private var waitOrderCard: IComponent<*, *>? = null

    /**
     * When order generation finishes, the generation card is taken out and the wait-response card
     * is added at the top.
     * registerLoginReceiver's null check stops a second copy if popToRoot already added it.
     */
    private val orderFinishedListener = BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
        LogUtil.a("CarWaitRspXPanelPresenter EVENT_WAIT_ORDER_FINISHED")
        waitOrderCard?.let { view.removeComponent(it) }
        registerLoginReceiver()
    }

    override fun onInit(arguments: Bundle) {
        super.onInit(arguments)
        subscribeEvent("event_wait_order_finished", orderFinishedListener)
        view.setSecondCardAutoDisplay(true)
        view.setExtendedAnchor(0.1f)
        view.setBackIconStyle(IFeatureXPanelView.BackIconStyle.DOWNWARD)
        // The title-bar back button restores the panel's normal state instead of leaving the page.
        view.setTitleBarBackListener(View.OnClickListener {
            view.restoreNormal()
        })
        initScopes()
    }

    private fun initScopes() {
        view.restoreNormal()
        view.setScrollEnabled(false)
        view.setTitleEnabled(CarConfigStore.getInstance().waitRespBgPic, false)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        unsubscribeEvent("event_wait_order_finished", orderFinishedListener)
    }

    override fun popToRoot(arguments: Bundle) {
        super.popToRoot(arguments)
        // getBoolean yields false for a missing key, so a bundle with neither key takes the else
        // branch.
        val waitConfirm = arguments.getBoolean("param_form_confirm_order")
        val waitSpConfirm = arguments.getBoolean("param_show_sending_anim")
        if (waitConfirm || waitSpConfirm) {
            waitOrderCard = view.createComponent("wait_generate_order", null)
            addCard(waitOrderCard, "wait_generate_order")
        } else {
            registerLoginReceiver()
            return
        }
    }

    /**
     * 等待应答卡片只添加一次
     */
    private fun registerLoginReceiver() {

        if (waitRspCard == null) {
            waitRspCard = view.createComponent("waitrsp_card", null)
            addCard(waitRspCard, "waitrsp_card", 0)
        }

    }

    /**
     * 卡片拼接辅助方法
     */
    private fun addCard(component: IComponent<*, *>?, tag: String, index: Int = -1) {
        // A null component, or one without a view, is skipped silently, so no card and no error
        // result.
        if (component != null && component.view != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the width and sizes
            // its height to content; topMargin is in pixels.
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            layoutParams.topMargin = 10
            view.addCardAt(XPanelCardModel(tag).also { it.view = component.view.view }, index, layoutParams)
        }
    }
}
