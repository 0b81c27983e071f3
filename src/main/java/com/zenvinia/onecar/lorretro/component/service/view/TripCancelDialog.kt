/*
 * Shows a popup that suggests cancelling the trip. The texts come from the trip's
 * induceCancelInfo. Each view's visibility is set by visibleOrInvisible from its text. The right
 * button dismisses and reports true to the callback, and the left button dismisses and reports
 * false. The close icon dismisses without reporting anything.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.travel.psnger.model.response.CarCancelTrip

class TripCancelDialog(
    val mCarCancelTrip: CarCancelTrip,
    val cancelTripCallBack: (Boolean) -> Unit
) : SimplePopupBase() {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var leftBtn: Button? = null
    private var rightBtn: Button? = null
    private var tagView: TextView? = null
    private var closeView: ImageView? = null

    override fun getLayout(): Int = R.layout.dialog_trip_cancel

    override fun initView() {
        titleView = mRootView.findViewById(R.id.dialog_title)
        contentView = mRootView.findViewById(R.id.dialog_content)
        leftBtn = mRootView.findViewById(R.id.dialog_btn_left)
        rightBtn = mRootView.findViewById(R.id.dialog_btn_right)
        tagView = mRootView.findViewById(R.id.tag)
        closeView = mRootView.findViewById(R.id.dialog_close)

        // If induceCancelInfo is null, every view is handed null.
        leftBtn?.visibleOrInvisible(mCarCancelTrip.induceCancelInfo?.leftBtnContent)
        rightBtn?.visibleOrInvisible(mCarCancelTrip.induceCancelInfo?.rightBtnContent)
        titleView?.visibleOrInvisible(mCarCancelTrip.induceCancelInfo?.title)
        contentView?.visibleOrInvisible(mCarCancelTrip.induceCancelInfo?.content)
        tagView?.visibleOrInvisible(mCarCancelTrip.induceCancelInfo?.rightBtnTag)

        // The popup is dismissed before the callback runs, so the caller acts on the choice with
        // the popup already gone.
        rightBtn?.setOnClickListener {
            dismiss()
            cancelTripCallBack(true)
        }
        leftBtn?.setOnClickListener {
            dismiss()
            cancelTripCallBack(false)
        }
        // Closing sends no callback, so the caller gets no answer at all in that case.
        closeView?.setOnClickListener { dismiss() }
        KotlinKit.asTrackEvent(
            "kf_pickup_guidecancel_popup_sw"
        )
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog exists. It only blocks outside touches and does not
        // change back-key cancelling.
        dialog?.setCanceledOnTouchOutside(false)
    }

}
