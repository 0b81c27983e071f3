/*
 * Shows a passenger shield icon with a banner that slides in and cycles through server-supplied
 * texts. refresh asks the presenter for data, and refreshFromServer turns shieldInfoList into a
 * linked chain of LoopTextNode. loopTitle shows each node and its buttons, then uses the
 * main-thread handler to schedule the next node, or to slide the banner out after the last one. A
 * button tap inserts a follow-up text ahead of the rest of the chain and sends a report through
 * the presenter. mHandler's queue and mCurrentNode are the shared state, and clearing the queue
 * before any restart keeps two chains from running at once.
 */
package com.dalterio.sdk.safetyguard.ui.passenger

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.rider.R
import com.dalterio.sdk.safetyguard.api.ISceneParameters
import com.dalterio.sdk.safetyguard.api.SafetyGuardView
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewPsgPresenter
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView

/**
 * When showBanner is false, responses still update the dashboard link but never build or run the
 * text chain.
 */
class PsgSafeShieldIconView(view: SafetyGuardView, private val showBanner: Boolean = true) :
    BaseSafetyGuardView(view) {
    private lateinit var mLayoutBanner: LinearLayout
    private lateinit var mTS: BannerTextSwitcher
    private lateinit var mLayoutBtnContainer: LinearLayout

    /**
     * Holds every pending banner step; removeCallbacksAndMessages(null) is how a new chain or an
     * inserted node cancels the old timing.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var mDashboardLink: String? = null

    /**
     * The node now on screen; insertNode needs it to know where to resume and does nothing while
     * it is null.
     */
    private var mCurrentNode: LoopTextNode? = null

    private var mBubbleCallback: ((Boolean) -> Unit)? = null
    /**
     * Records whether the banner was last told to slide in; it flips when an animation starts, not
     * when it ends.
     */
    var isBubbleExpanded = false
        private set

    init {
        View.inflate(mContext, R.layout.op_sg_psg_icon_shield_new, view)
        mLayoutBanner = view.findViewById(R.id.layout_banner)
        mTS = view.findViewById(R.id.text_switcher)
        mLayoutBtnContainer = view.findViewById(R.id.btn_container)

        view.findViewById<FrameLayout>(R.id.fl_content).setOnClickListener(mView)
    }

    fun setBubbleListener(callback: (Boolean) -> Unit) {
        mBubbleCallback = callback
    }

    /**
     * One banner entry in a singly linked chain; next is a var so insertNode can splice a node in
     * front of the rest of the chain.
     */
    inner class LoopTextNode(
        val text: String,
        val durationSecond: Int,
        val btnList: List<PsgSafetyGuardResponse.ButtonInfo>?,
        val linkUrl: String?,
        var next: LoopTextNode? = null
    )

    override fun canDrag(): Boolean = false

    override fun getShieldView(): View? = null

    override fun refresh(parameters: ISceneParameters?) {
        getPresenter().requestServer(parameters)
    }

    override fun refreshFromServer(response: PsgSafetyGuardResponse?) {
        if (response != null) {
            mDashboardLink = response.dashboardLink

            // banner
            if (showBanner) {
                // The chain is built by appending: head keeps the first node and last the tail, so
                // three infos give A -> B -> C, with C.next null.
                var head: LoopTextNode? = null
                var last: LoopTextNode? = null

                response.shieldInfoList?.forEachIndexed { index, info ->
                    if (index == 0) {
                        last = LoopTextNode(
                            info.subTitle,
                            info.showDuration,
                            info.buttonsList,
                            info.linkAction?.linkUrl
                        )
                        head = last
                    } else {
                        val node = LoopTextNode(
                            info.subTitle,
                            info.showDuration,
                            info.buttonsList,
                            info.linkAction?.linkUrl
                        )
                        last?.next = node
                        last = node
                    }
                }

                // A missing or empty list leaves head null, so the running chain and its timers
                // are kept.
                if (head != null) {
                    mHandler.removeCallbacksAndMessages(null)
                    loopTitle(head)
                }
            }
        }
    }

    /**
     * Shows one node and schedules the step after it. For example, durations 3 and 5 show the
     * first text, then the second after 3000 ms, then slide the banner out 5000 ms later. A
     * duration of zero or less schedules nothing, so that text stays until a refresh or a button
     * tap.
     */
    private fun loopTitle(node: LoopTextNode?) {
        if (node == null) {
            return
        }

        // Blank texts are skipped at once, without delay, and never become the current node.
        if (node.text.isBlank()) {
            loopTitle(node.next)
            return
        }

        mCurrentNode = node

        // The banner slides in only from the hidden state, so consecutive nodes do not replay the
        // animation.
        if (mLayoutBanner.visibility == View.GONE) {
            startExpandBannerAnim()
        }

        // A node with a link makes a banner tap open mDashboardLink, not the node's own url;
        // otherwise the tap goes to the shared view listener.
        if (node.linkUrl != null) {
            mLayoutBanner.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mView.sceneEventListener.onOpenWebView(mDashboardLink, "", false)
                }
            })
        } else {
            mLayoutBanner.setOnClickListener(mView)
        }

        mTS.setCurrentText("")
        mTS.setText(node.text)

        loadBtnLayout(mLayoutBtnContainer, node)

        if (node.durationSecond > 0) {
            if (node.next != null) {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        loopTitle(node.next)
                    }
                }, node.durationSecond * 1000L)
            } else {
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        startCloseBannerAnim()
                    }
                }, node.durationSecond * 1000L)
            }
        }
    }

    /**
     * Rebuilds the button row for each node so buttons from the previous text never linger; a null
     * or empty list hides the row.
     */
    private fun loadBtnLayout(layout: LinearLayout, node: LoopTextNode) {
        layout.removeAllViews()

        if (node.btnList.isNullOrEmpty()) {
            layout.visibility = View.GONE
        } else {
            layout.visibility = View.VISIBLE
        }

        node.btnList?.forEach {
            val view = View.inflate(mContext, R.layout.op_sg_psg_icon_btn, null)
            val tvText = view.findViewById<TextView>(R.id.btn_text)

            tvText.text = it.text
            tvText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only the first entry of the button's onClick list becomes the follow-up
                    // text, shown with no buttons and no link.
                    val clickInfo = it.onClick[0]
                    if (clickInfo != null) {
                        insertNode(
                            LoopTextNode(
                                clickInfo.subTitle,
                                clickInfo.showDuration,
                                null,
                                null
                            )
                        )
                    }
                    // The report is sent whether or not a follow-up text was inserted.
                    psgClick(it)
                }
            })

            layout.addView(view)
        }
    }

    // Shows the node right away, then continues with what followed the current one
    private fun insertNode(newNode: LoopTextNode) {
        // The pending step must be cancelled first, or the old timer would still fire and jump
        // past the inserted text.
        mHandler.removeCallbacksAndMessages(null)

        val currentNode = mCurrentNode ?: return

        // Example: with A shown and A.next = B, the new node N gets next = B, so N then B are
        // shown and A is not shown again.
        newNode.next = currentNode.next

        loopTitle(newNode)
    }

    /**
     * Reports the tapped button's value and key for the current order through the presenter, then
     * opens the button's clickAction page when one is set, passing the report key along.
     */
    private fun psgClick(info: PsgSafetyGuardResponse.ButtonInfo) {
        val presenter = getPresenter() as SafetyGuardViewPsgPresenter
        val callback = mView.parametersCallback
        presenter.sendDrunkReportRequest(
            callback.token,
            callback.orderId,
            info.buttonValue,
            callback.orderStatus.value(),
            "android",
            info.reportKey
        )

        if (!TextUtils.isEmpty(info.clickAction)) {
            mView.sceneEventListener.onOpenWebView(info.clickAction, info.reportKey, false)
        }
    }

    override fun getStickyBorderSide(): Int {
        return 1
    }

    /**
     * Slides the banner from one width left of its place to its rest position over one second; the
     * listener and isBubbleExpanded are updated at once, before the slide ends.
     */
    private fun startExpandBannerAnim() {
        ObjectAnimator.ofFloat(
            mLayoutBanner,
            "translationX",
            -mLayoutBanner.width.toFloat(),
            0f
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mLayoutBanner.visibility = View.VISIBLE
                }
            })
            duration = 1000
            start()
        }

        mBubbleCallback?.invoke(true)
        isBubbleExpanded = true
    }

    private fun startCloseBannerAnim() {
        // Reverse slide; the banner becomes GONE only when the animation ends, which is what lets
        // a later loopTitle trigger the expand again.
        ObjectAnimator.ofFloat(mLayoutBanner, "translationX",0f,-mLayoutBanner.width.toFloat(),).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mLayoutBanner.visibility = View.GONE
                }
            })
            duration = 1000
            start()
        }

        mBubbleCallback?.invoke(false)
        isBubbleExpanded = false
    }

    /**
     * A non-empty link from the last response is opened with true as the third argument, unlike
     * banner taps; without a link the base class decides.
     */
    override fun openDashboard(): Boolean {
        return if (!TextUtils.isEmpty(mDashboardLink)) {
            mView.sceneEventListener.onOpenWebView(mDashboardLink, "", true)
            true
        } else {
            super.openDashboard()
        }
    }

    /**
     * Builds a new presenter on each call, so refresh and psgClick each get their own instance.
     */
    override fun getPresenter(): SafetyGuardViewInterface.Presenter {
        return SafetyGuardViewPsgPresenter(mView, mContext)
    }
}
