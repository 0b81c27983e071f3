/*
 * Shows a pre-dispatch offer popup filled from a PreDispatchInfo, and reports button, close and
 * timeout events to a PreDispatchEventListener. initViews binds the views and click targets, then
 * posts the first tick to a main-thread Handler. Each tick writes the seconds left into the button
 * and reposts itself a second later. When the count reaches zero it calls onTimeout, and onDestroy
 * clears any pending ticks.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.predispatch

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.openH5

class PreDispatchDialog(
    private val mData: PreDispatchInfo,
    private val mListener: PreDispatchEventListener
) : SimplePopupBase() {

    interface PreDispatchEventListener {
        fun onCardButtonClick(dialog: DialogFragment)
        fun onCloseClick(dialog: DialogFragment)
        fun onTimeout(dialog: DialogFragment)
    }

    private lateinit var mCardButton: TextView
    /**
     * Uses the main looper, so ticks run on the UI thread and can write to mCardButton.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Drops by one per tick, so a holdTime of 0 or less times out on the first tick.
     */
    private var remainingSeconds: Int = mData.holdTime

    override fun getLayoutId(): Int = R.layout.dialog_pre_dispatch

    override fun initViews() {
        val ivClose = mRootView.findViewById<ImageView>(R.id.iv_close)!!
        val cardTitle = mRootView.findViewById<TextView>(R.id.tv_card_title)!!
        val cardDesc = mRootView.findViewById<TextView>(R.id.tv_card_desc)!!
        // Assigned before updateButtonText and before any tick, both of which write to it.
        mCardButton = mRootView.findViewById(R.id.tv_card_button)!!
        val cardBottomDesc = mRootView.findViewById<TextView>(R.id.tv_card_bottom_desc)!!
        cardTitle.text = mData.cardTitle
        cardDesc.text = mData.cardDesc
        cardBottomDesc.text = mData.preDispatchDesc

        bindFeeAndBrand()
        updateButtonText(remainingSeconds)
        mCardButton.setOnClickListener { mListener.onCardButtonClick(this) }
        ivClose.setOnClickListener { mListener.onCloseClick(this) }

        val recordUrl = mData.authInfo?.kfRecordUrl
        val tripcloudRecord = mData.authInfo?.tripcloudRecord
        val tripcloudServiceAuth = mData.authInfo?.tripcloudServiceAuth
        // A non-blank record URL wins. Otherwise either tripcloud id opens the protocol dialog,
        // each wrapped in a one-element list or passed as null. With none of them, the text has no
        // click action.
        if (!recordUrl.isNullOrBlank()) {
            cardBottomDesc.setOnClickListener { context?.openH5(recordUrl) }
        } else if (tripcloudRecord != null || tripcloudServiceAuth != null) {
            cardBottomDesc.setOnClickListener {
                ThirdPartyDialog.showProtocol(
                    context!!,
                    childFragmentManager,
                    tripcloudRecord?.let { arrayListOf(it) },
                    tripcloudServiceAuth?.let { arrayListOf(it) }
                )
            }
        }
        // Posted, not called, so the first tick runs after initViews returns.
        mHandler.post { countdown() }
    }

    private fun bindFeeAndBrand() {
        val tvFee = mRootView.findViewById<TextView>(R.id.tv_pre_dispatch_fee)!!
        val tvDesc = mRootView.findViewById<TextView>(R.id.tv_pre_dispatch_desc)!!
        val carDesc = mRootView.findViewById<TextView>(R.id.tv_pre_dispatch_car_desc)!!
        val ivPreDispatchCar = mRootView.findViewById<ImageView>(R.id.iv_pre_dispatch_car)!!
        val ivPreDispatchCarIcon = mRootView.findViewById<ImageView>(R.id.iv_pre_dispatch_car_icon)!!
        val feeDesc = mData.feeInfo?.feeDesc
        // A null or blank fee leaves the view with its layout text.
        if (!feeDesc.isNullOrBlank()) {
            tvFee.text = HighlightUtil.applyStyleSpansWithBold(
                feeDesc,
                36,
                Color.parseColor("#FF00AA"),
                null,
                true
            )
        }
        tvDesc.text = HighlightUtil.applyStyleSpansWithBold(
            "${mData.distanceDesc} | ${mData.predictTimeDesc}",
            0,
            Color.parseColor("#000D33"),
            null,
            true
        )
        carDesc.text = mData.brandInfo?.brandName
        Glide.with(mRootView).load(mData.brandInfo?.brandIcon).into(ivPreDispatchCarIcon)
        // Only the car image has a loading and error drawable.
        Glide.with(mRootView).load(mData.brandInfo?.carImage).placeholder(R.drawable.kf_icon_car_pre_dispatch_dialog)
            .error(R.drawable.kf_icon_car_pre_dispatch_dialog).into(ivPreDispatchCar)
    }

    private fun updateButtonText(seconds: Int) {
        // acceptButton is the format when it has text, else the string resource; seconds is the
        // one argument to String.format.
        val formatText = mData.acceptButton.run {
            if (isNullOrBlank()) {
                requireContext().getString(R.string.pre_dispatch_button_format)
            } else {
                this
            }
        }
        mCardButton.text = String.format(formatText, seconds)
    }
    private fun countdown() {
        // For holdTime 3, ticks show 3, 2 and 1 a second apart; the fourth tick sees 0, clears
        // pending posts and calls onTimeout.
        if (remainingSeconds <= 0) {
            mHandler.removeCallbacksAndMessages(null)
            mListener.onTimeout(this)
            return
        }
        updateButtonText(remainingSeconds)
        remainingSeconds--
        mHandler.postDelayed({ countdown() }, 1000)
    }

    /**
     * Stops pending ticks from touching views or calling onTimeout after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

}
