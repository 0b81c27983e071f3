/*
 * Renders the minibus confirm card, which can also sit inside a dialog. The dialogStyle flag is
 * read on each call and decides which card data fills the texts and what the confirm button says
 * and allows. setLoading swaps the text rows for skeleton and Lottie placeholders.
 * setMinibusStationInfo then fills the rows from the station scene, and its setDesc and setMidDesc
 * calls make those rows visible again.
 */
package com.sdk.address.address.confirm.minibus

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.didi.common.widget.MapSkeletonLoadingView
import com.sdk.address.R
import com.sdk.address.util.parseColor
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo
import com.sdk.poibase.model.poi.AddressAttribute

import java.util.ArrayList

class IntelliBusConfirmBottomCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMiniBusBottomCardView {

    private val realViewContainer: ViewGroup
    private val loadingPlaceholderContainer: ViewGroup
    private val topTipsBar: ViewGroup
    private val topDesc: TextView
    private val cardTips: TextView
    private val midDesc: TextView
    private val confirmButton: TextView
    private val loadingSkeleton1: MapSkeletonLoadingView
    private val loadingSkeleton2: MapSkeletonLoadingView
    private val loadingSpace: Space
    /**
     * Must be set before setLoading or setMinibusStationInfo is called, because both read it at
     * call time; this class never changes it.
     */
    internal var dialogStyle = false
    private val lottieLoading: LottieAnimationView

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Applies each attribute as a colour span and a style span over characters location up to
         * location + length. For "abcdef" with location 2 and length 3 that is "cde". A null list
         * returns the plain text.
         */
        fun buildAttributedString(content: String, attrList: ArrayList<AddressAttribute>?): SpannableString {
            val spannableString = SpannableString(content)
            if (attrList == null) {
                return spannableString
            }
            // An exception from any attribute, such as a range past the end of content, stops the
            // loop and is swallowed. Spans already set stay, and later attributes are dropped.
            try {
                // font_type equal to DEFAULT_VALUE gives normal weight, and any other value gives
                // bold.
                attrList.forEach {
                    //font color
                    spannableString.setSpan(
                                    ForegroundColorSpan(parseColor(it.color)),
                                    it.location, it.location + it.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )

                    //font type
                    spannableString.setSpan(
                                    StyleSpan(if (it.font_type == DEFAULT_VALUE) Typeface.NORMAL else Typeface.BOLD),
                                    it.location, it.location + it.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                }
            } catch (e: Exception) {
            }
            return spannableString
        }
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.intelli_bus_confirm_bottom_card_view, this)
        setBackgroundResource(R.drawable.departure_shadow_bg)

        realViewContainer = findViewById(R.id.ll_real_view_container)
        loadingPlaceholderContainer = findViewById(R.id.ll_loading_placeholder_container)
        topTipsBar = findViewById(R.id.fl_top_tips_bar)
        topDesc = findViewById(R.id.tv_intelli_bus_top_desc)
        cardTips = findViewById(R.id.minibus_card_tips)
        midDesc = findViewById(R.id.tv_intelli_bus_mid_desc)
        confirmButton = findViewById(R.id.btn_minibus_bottom_confirm)
        lottieLoading = findViewById(R.id.minibus_btn_lottie_loading)
        lottieLoading.setAnimation("lottie/anim_minibus_loading_button.json")
        loadingSkeleton1 = findViewById(R.id.sk_loading_view_1)
        loadingSkeleton2 = findViewById(R.id.sk_loading_view_2)
        loadingSpace = findViewById(R.id.sk_loading_view_3)
        // An empty listener makes the whole card clickable, so taps on its blank areas are
        // consumed by the card and do not reach views behind it.
        setOnClickListener { }
    }

    /**
     * Besides setting the text, this makes the row visible again, undoing the INVISIBLE that
     * loading sets.
     */
    override fun setDesc(msg: Spannable?) {
        cardTips.text = msg
        cardTips.visibility = View.VISIBLE
    }

    override fun setTopDesc(msg: String?) {
        topDesc.text = msg
    }

    fun setMidDesc(msg: Spannable?) {
        midDesc.text = msg
        midDesc.visibility = View.VISIBLE
    }

    override fun setButtonEnable(enable: Boolean) {
        confirmButton.isEnabled = enable
    }

    override fun setConfirmButtonClickListener(listener: OnClickListener?) {
        confirmButton.setOnClickListener(listener)
    }

    /**
     * Loading hides the tips bar and makes the two text rows INVISIBLE rather than GONE, so they
     * keep their space while the placeholder animations run.
     */
    override fun setLoading(isShowLoading: Boolean) {
        if (isShowLoading) {
            topTipsBar.visibility = View.GONE
            cardTips.visibility = View.INVISIBLE
            midDesc.visibility = View.INVISIBLE
            loadingPlaceholderContainer.visibility = View.VISIBLE
            lottieLoading.playAnimation()
            loadingSkeleton1.startAnim()
            loadingSkeleton2.startAnim()
            loadingSpace.visibility = View.VISIBLE
            // The spacer gets weight 1 only in dialog style and 0 otherwise. If its params are not
            // LinearLayout params, the weight is left unchanged.
            val loadingSpaceLayoutParams = loadingSpace.layoutParams
            val llLayoutParams = loadingSpaceLayoutParams as? LinearLayout.LayoutParams
            llLayoutParams?.let {
                it.weight = if (dialogStyle) 1f else 0f
                loadingSpace.requestLayout()
            }
        } else {
            // Ending loading shows the tips bar unconditionally, so calling this after
            // setMinibusStationInfo brings back a bar that method set to GONE.
            topTipsBar.visibility = View.VISIBLE
            cardTips.visibility = View.VISIBLE
            midDesc.visibility = View.VISIBLE
            loadingSkeleton1.stopAnim()
            loadingSkeleton2.stopAnim()
            lottieLoading.cancelAnimation()
            loadingPlaceholderContainer.visibility = View.GONE
        }
    }

    /**
     * The description starts as exceptionMsg and the addition starts empty. Only card content
     * found for the case below replaces them.
     */
    override fun setMinibusStationInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?, exceptionMsg: String) {
        // Missing data shows the retry text and hides the middle row and tips bar. In dialog style
        // the button stays usable with the dialog button text; otherwise it is disabled and keeps
        // its previous text.
        if (stationInfo == null || cardInfo == null) {
            setDesc(SpannableString(resources.getString(R.string.minibus_error_and_retry)))
            midDesc.visibility = View.INVISIBLE
            if (dialogStyle) {
                // 该场景下是弹窗，在弹窗内，选择地址后，请求异常需要提供点击重新请求按钮
                confirmButton.text = resources.getString(R.string.poi_one_address_distance_dialog_button_text)
                confirmButton.isEnabled = true
            } else {
                confirmButton.isEnabled = false
            }
            topTipsBar.visibility = View.GONE
            return
        }

        var cardTopDesc = SpannableString(exceptionMsg)
        var cardTopAddition = SpannableString("")

        // Dialog style reads the layer info for every scene. The top text is contentDesc, falling
        // back to content and then to empty. When layerBottom is present, its content replaces the
        // addition taken from layerTop.
        if (dialogStyle) {
            var layerTop: ContentAndColor? = null
            if (dialogStyle) {
                layerTop = cardInfo.bottomLayerInfo?.layerTop
            } else {
                layerTop = cardInfo.bottomCard?.cardTop
            }
            layerTop?.apply {
                val desc = contentDesc ?: content ?: ""
                cardTopDesc = buildAttributedString(desc, contentattribute)
                cardTopAddition = buildAttributedString(contentAddition ?: "", contentattribute)
            }

            if (dialogStyle) {
                cardInfo.bottomLayerInfo?.apply {
                    layerBottom?.apply {
                        cardTopAddition = buildAttributedString(content ?: "", contentattribute)
                    }
                }
            }
        }

        var canClickButton = true
        var buttonMsg = if (dialogStyle)
            resources.getString(R.string.poi_one_address_distance_dialog_button_text)
        else resources.getString(R.string.commute_text_confirm)//默认按钮文案

        topTipsBar.visibility = View.GONE
        when (stationInfo.stationScene) {
            // Outside dialog style these scenes take their texts from bottomCard.cardTop and show
            // the tips bar. In dialog style they reread the same layer info as above, so the texts
            // come out the same.
            1, 5 -> {
                topTipsBar.visibility = if (!dialogStyle) View.VISIBLE else View.GONE

                var cardTop: ContentAndColor? = null
                if (dialogStyle) {
                    cardTop = cardInfo.bottomLayerInfo?.layerTop
                } else {
                    cardTop = cardInfo.bottomCard?.cardTop
                }
                cardTop?.apply {
                    val desc = contentDesc ?: content ?: ""
                    cardTopDesc = buildAttributedString(desc, contentattribute)
                    cardTopAddition = buildAttributedString(contentAddition ?: "", contentattribute)
                }

                if (dialogStyle) {
                    cardInfo.bottomLayerInfo?.apply {
                        layerBottom?.apply {
                            cardTopAddition = buildAttributedString(content ?: "", contentattribute)
                        }
                    }
                }
            }

            // Scenes 2 and 3 behave alike. In dialog style the button stays enabled with the
            // switch-address text. Otherwise the button is disabled but keeps the confirm text,
            // and the description stays exceptionMsg.
            2 -> {
                if (dialogStyle) {
                    buttonMsg = resources.getString(R.string.intelli_minibus_switch_other_address)
                } else {
                    canClickButton = false
                }
            }

            3 -> {
                if (dialogStyle) {
                    buttonMsg = resources.getString(R.string.intelli_minibus_switch_other_address)
                } else {
                    canClickButton = false
                }
            }

            // Scene 4 and any unlisted scene behave alike. Outside dialog style the button shows
            // the not-in-operation text and is disabled. In dialog style the defaults stay, so the
            // button is enabled with the dialog text.
            4 -> {
                if (!dialogStyle) {
                    buttonMsg = resources.getString(R.string.minibus_tips_current_not_in_operation)
                    canClickButton = false
                }
            }

            else -> {
                if (!dialogStyle) {
                    //  该场景下，对于通用切片，按钮用不可点击样式
                    buttonMsg = resources.getString(R.string.minibus_tips_current_not_in_operation)
                    canClickButton = false
                }
            }
        }

        setDesc(cardTopDesc)
        setMidDesc(cardTopAddition)
        confirmButton.isEnabled = canClickButton
        confirmButton.text = buttonMsg
    }
}
