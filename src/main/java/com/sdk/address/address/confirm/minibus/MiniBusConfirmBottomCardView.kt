/*
 * Renders the plain minibus confirm card. setLoading hides the whole real content container behind
 * skeleton and Lottie placeholders. setMinibusStationInfo maps the station scene to a description,
 * a middle line and a button-enabled flag. This card has no dialog mode, never changes the button
 * text, and its setTopDesc does nothing.
 */
package com.sdk.address.address.confirm.minibus

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.didi.common.widget.MapSkeletonLoadingView
import com.sdk.address.R
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo


class MiniBusConfirmBottomCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IMiniBusBottomCardView {

    private val realViewContainer: ViewGroup
    private val loadingPlaceholderContainer: ViewGroup
    private val cardTips: TextView
    private val midDesc: TextView
    private val confirmButton: TextView
    private val lottieLoading: LottieAnimationView
    private val loadingSkeleton1: MapSkeletonLoadingView
    private val loadingSkeleton2: MapSkeletonLoadingView

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.minibus_confirm_bottom_card_view, this)

        setBackgroundResource(R.drawable.departure_shadow_bg)

        realViewContainer = findViewById(R.id.ll_real_view_container)
        loadingPlaceholderContainer = findViewById(R.id.ll_loading_placeholder_container)
        cardTips = findViewById(R.id.minibus_card_tips)
        midDesc = findViewById(R.id.tv_intelli_bus_mid_desc)
        confirmButton = findViewById(R.id.btn_minibus_bottom_confirm)
        lottieLoading = findViewById(R.id.minibus_btn_lottie_loading)
        lottieLoading.setAnimation("lottie/anim_minibus_loading_button.json")
        loadingSkeleton1 = findViewById(R.id.sk_loading_view_1)
        loadingSkeleton2 = findViewById(R.id.sk_loading_view_2)

        setOnClickListener { }
    }

    /**
     * This sets only the text. It does not touch visibility, because loading hides the parent
     * container instead.
     */
    override fun setDesc(msg: Spannable?) {
        cardTips.text = msg
    }

    override fun setTopDesc(msg: String?) {
    }

    fun setMidDesc(msg: String?) {
        midDesc.text = msg
    }

    override fun setButtonEnable(enable: Boolean) {
        confirmButton.isEnabled = enable
    }

    override fun setConfirmButtonClickListener(listener: OnClickListener?) {
        confirmButton.setOnClickListener(listener)
    }

    /**
     * Loading switches the whole real container to GONE, so the text rows need no visibility reset
     * when loading ends.
     */
    override fun setLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            realViewContainer.visibility = View.GONE
            loadingPlaceholderContainer.visibility = View.VISIBLE
            lottieLoading.playAnimation()
            loadingSkeleton1.startAnim()
            loadingSkeleton2.startAnim()
        } else {
            realViewContainer.visibility = View.VISIBLE
            loadingSkeleton1.stopAnim()
            loadingSkeleton2.stopAnim()
            lottieLoading.cancelAnimation()
            loadingPlaceholderContainer.visibility = View.GONE
        }
    }

    override fun setMinibusStationInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?, exceptionMsg: String) {
        // Missing station or card data shows the retry text, clears the middle line and disables
        // the button.
        if (stationInfo == null || cardInfo == null) {
            setDesc(SpannableString(resources.getString(R.string.minibus_error_and_retry)))
            setMidDesc("")
            setButtonEnable(false)
            return
        }

        // Each case yields the description, the middle text and the button-enabled flag. The local
        // midDesc here shadows the TextView field, so setMidDesc below receives the text.
        val (cardTopDesc, midDesc, canClickButton) = when (stationInfo.stationScene) {
            // Scenes 1 and 5 read bottomCard.cardTop and are the only cases that enable the
            // button. A missing contentDesc becomes empty, while a missing contentAddition stays
            // null and leaves the middle line blank.
            1 -> {
                val cardTopDesc = cardInfo.bottomCard?.cardTop?.contentDesc ?: ""
                val cardTopAddition = cardInfo.bottomCard?.cardTop?.contentAddition
                Triple(cardTopDesc, cardTopAddition, true)
            }
            // Scene 4 shows the not-in-operation string. Scenes 2, 3 and any other value show
            // exceptionMsg. All of these have an empty middle line and a disabled button; for
            // example, scene 3 with exceptionMsg "No service" shows that text, a blank middle line
            // and a disabled button.
            4 -> {
                Triple(resources.getString(R.string.minibus_tips_current_not_in_operation), "", false)
            }
            2 -> {
                Triple(exceptionMsg, "", false)
            }
            3 -> {
                Triple(exceptionMsg, "", false)
            }
            5 -> {
                val cardTopDesc = cardInfo.bottomCard?.cardTop?.contentDesc ?: ""
                val cardTopAddition = cardInfo.bottomCard?.cardTop?.contentAddition
                Triple(cardTopDesc, cardTopAddition, true)
            }
            else -> Triple(exceptionMsg, "", false)
        }

        setDesc(SpannableString(cardTopDesc))
        setMidDesc(midDesc)
        setButtonEnable(canClickButton)
    }
}
