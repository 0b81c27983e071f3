/*
 * Maps a KcardInfo onto an IKcardView. It picks a layout by card type and purchase state, then
 * shows the card, sets the description, wires the click and sends exposure and click tracking
 * events. setCardView must come first, or every later call does nothing.
 */
package com.zenvinia.sdk.sidebar.coupon.kcard

import com.zenvinia.sdk.business.lawpop.view.HighlightUtil
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.KFOmegaHelper

class KcardPresenter {

    /**
     * Stays null until setCardView is called, and every use goes through ?., so calls made before
     * then are silently skipped.
     */
    private var cardView: IKcardView? = null

    fun setCardView(cardView: IKcardView) {
        this.cardView = cardView
    }

    fun hideCard() {
        cardView?.hide()
    }

    /**
     * A null info, an unknown type, or a showCtrl other than 0 or 1 hides the card. For example,
     * type "1" with showCtrl 0 sets the title icon from logoUrl, shows the button with btnLbl and
     * tracks the status "未购买".
     */
    fun updateData(info: KcardInfo?) {
        when (info?.type) {
            "0" -> {
                when (info.showCtrl) {
                    // 已购买
                    KcardInfo.SHOW_CTRL_PURCHASED -> {
                        cardView?.setTitle(HighlightUtil.highlight(info.title ?: "", "#D90093"))
                        cardView?.setButton("", false)
                        cardView?.setLabel(info.btnLbl ?: "", true)
                        updateData(info, "在使用")
                    }
                    // 未购买
                    KcardInfo.SHOW_CTRL_NOT_PURCHASED -> {
                        cardView?.setTitle(HighlightUtil.highlight(info.title ?: "", "#D90093"))
                        cardView?.setButton(info.btnLbl ?: "", true)
                        cardView?.setLabel("", false)
                        updateData(info, "未购买")
                    }
                    else -> cardView?.hide()
                }
            }
            "1" -> {
                // Type "1" never sets the title or the label, so both keep whatever an earlier
                // update left in the view. The button is shown in both purchase states.
                when (info.showCtrl) {
                    // 已购买
                    KcardInfo.SHOW_CTRL_PURCHASED -> {
                        cardView?.setTitleIcon(info.logoUrl ?: "")
                        cardView?.setButton(info.btnLbl ?: "", true)
                        updateData(info, "在使用")
                    }
                    // 未购买
                    KcardInfo.SHOW_CTRL_NOT_PURCHASED -> {
                        cardView?.setTitleIcon(info.logoUrl ?: "")
                        cardView?.setButton(info.btnLbl ?: "", true)
                        updateData(info, "未购买")
                    }
                    else -> cardView?.hide()
                }
            }
            else -> cardView?.hide()
        }
    }

    /**
     * This is the common tail for every visible case, and cardStatus is only passed through to the
     * tracking data.
     */
    private fun updateData(info: KcardInfo, cardStatus: String) {
        cardView?.show()
        // 描述设置粉色
        cardView?.setDesc(HighlightUtil.highlight(info.desc ?: "", "#D90093"))
        // The lambda captures this info, so a later update replaces it with the newer card's link
        // and status. A null link skips opening the page, but the click is still tracked.
        cardView?.setCardClickListener {
            info.link?.let { link -> it.context.openH5(link) }
            KFOmegaHelper.trackEvent(
                "kf_personal_economic_ck",
                mapOf(
                    "card_status" to cardStatus,
                    "card_type" to info.type,
                    "bt_txt" to info.btnLbl
                )
            )
        }
        // The exposure event is sent on every update that reaches this point, including repeated
        // updates with the same data.
        KFOmegaHelper.trackEvent(
            "kf_personal_economic_sw",
            mapOf(
                "card_status" to cardStatus,
                "card_type" to info.type,
                "bt_txt" to info.btnLbl
            )
        )
    }

    companion object
}
