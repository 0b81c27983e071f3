/*
 * Renders the cut-fee card from DataInfo. setCardData hides the card when the data or its top text
 * is missing. Otherwise it logs an exposure event, makes a click send h5JumpUrl to the listener,
 * and fills the icon, flicker headline, bottom text and optional progress bar. The listener is
 * read only at click time.
 */
package com.lorretro.sfcar.business.endservice.cutfee.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.endservice.cutfee.model.KFSFCEndCutFeeCardModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCOmegaHelper

class KFSFCEndCutFeeCardView(val context: Context) : IKFSFCEndCutFeeCardView {
    /**
     * Inflated with a null parent, so the caller must add getView() to its own container.
     */
    @SuppressLint("InflateParams")
    var mRootView: View = LayoutInflater.from(context)
            .inflate(R.layout.kf_sfc_end_cut_fee_card_view, null)

    private val topIconView: ImageView = mRootView.findViewById(R.id.cut_fee_top_icon)
    private val topTextView: KFSFCFlickerTextView = mRootView.findViewById(R.id.cut_fee_top_text)
    private val seekBar: SeekBar = mRootView.findViewById(R.id.cut_fee_seekbar)
    private val bottomTextView: TextView = mRootView.findViewById(R.id.cut_fee_bottom_text)
    private var callbackListener: IKFSFCEndCutFeeCardView.CutFeeCardViewListener? = null

    override fun getView(): View {
        return mRootView
    }

    override fun setCallbackListener(callbackListener: IKFSFCEndCutFeeCardView.CutFeeCardViewListener?) {
        this.callbackListener = callbackListener
    }

    override fun setCardData(cutFeeCardData: KFSFCEndCutFeeCardModel.DataInfo?) {
        // Missing data or empty top text stops the flicker animation and collapses the whole card.
        if (cutFeeCardData == null || cutFeeCardData.topText.isNullOrEmpty()) {
            topTextView.onRemove()
            mRootView.visibility = View.GONE
            return
        }

        mRootView.visibility = View.VISIBLE

        KFSFCOmegaHelper.trackEvent(
            "kf_tripdetail_bargain_sw",
            mapOf("order_id" to KFSFCOrderService.curOrderId())
        )
        // Each call replaces the click listener; a null h5JumpUrl makes clicks do nothing.
        mRootView.setOnClickListener {
            cutFeeCardData.h5JumpUrl?.let { jumpUrl ->
                callbackListener?.onCardClick(
                    jumpUrl
                )
            }
        }

        val topIcon = cutFeeCardData.topIcon
        ConstantKit.loadImage(context, topIcon, topIconView)
        val topText = cutFeeCardData.topText ?: ""
        // Example: "Saved %s yuan" becomes "Saved {%s} yuan", and the flicker view shows "Saved ",
        // the amount "3.5" and " yuan" in separate views; an empty trimmed amount is passed as
        // null.
        val topAmount = cutFeeCardData.topAmount?.trim() ?: ""
        // The amount placeholder must be wrapped in braces for the flicker view to split the text
        topTextView.setFlickerData(
            if (!topText.contains("{%s}") && topText.contains("%s")) topText.replace("%s", "{%s}") else topText,
            topAmount.takeIf { it.isNotEmpty() }
        )

        bottomTextView.text = cutFeeCardData.bottomText ?: ""

        // Progress is a fraction: "0.35" gives seek progress 35; an unparsable value or a
        // showProgressBar other than 1 hides the bar.
        val progress = cutFeeCardData.progress?.trim()?.toFloatOrNull()
        val showProgressBar = cutFeeCardData.showProgressBar
        if (showProgressBar == 1 && progress != null) {
            seekBar.visibility = View.VISIBLE
            seekBar.progress = (progress * 100).toInt()
        } else {
            seekBar.visibility = View.GONE
        }
    }
}
