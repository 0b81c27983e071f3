/*
 * Shows a non-cancelable dialog titled with the partner's name that lists its inner car groups,
 * taken from copyBothList, through KFSFCEstimateMergeCPAdapter. Every selection change in the
 * adapter re-runs updateConfirmState on that same list. Confirming passes the list to
 * confirmCallback before dismissing, while the close icon dismisses without calling it.
 */
package com.lorretro.sfcar.business.estimate.estimateform.dialog

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.estimateform.adapter.KFSFCEstimateMergeCPAdapter
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.copyBothList
import com.lorretro.sfcar.common.widget.KFSFCBaseLifeCycleDialog
import com.lorretro.sfcar.common.widget.KFSFCButton

class KFSFCEstimateBothDialog(private val bothPartner: EstimatePriceModel.CarBothPartner, lifecycle: Lifecycle,
                              private val confirmCallback: (MutableList<EstimatePriceModel.SFCBothInnerCar?>?) -> Unit) :
    KFSFCBaseLifeCycleDialog(lifecycle, true) {

    private var titleText : TextView? = null
    private var recyclerView : RecyclerView? = null
    private var closeIcon : ImageView? = null
    private var confirmButton : KFSFCButton? = null
    override fun getLayout(): Int {
        return R.layout.kf_sfc_dialog_estimate_both_layout
    }

    override fun initView() {
        // Back press and outside taps are ignored, so the dialog ends only through the close icon
        // or the confirm button.
        setCancelable(false)
        titleText = mRootView.findViewById(R.id.estimate_both_dialog_title_tv)
        recyclerView = mRootView.findViewById(R.id.estimate_both_dialog_recycler_view)
        closeIcon = mRootView.findViewById(R.id.estimate_both_dialog_close_iv)
        confirmButton = mRootView.findViewById(R.id.estimate_both_dialog_confirm_tv)
        closeIcon?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        titleText?.text = bothPartner.name

        // The list from copyBothList is the one the adapter edits and the one handed to
        // confirmCallback; its state sets the button before the adapter exists.
        val dataCopy = bothPartner.bothInnerCarList?.copyBothList() as MutableList<EstimatePriceModel.SFCBothInnerCar?>?
        updateConfirmState(dataCopy)

        recyclerView?.let { rcv ->
            rcv.layoutManager = LinearLayoutManager(rcv.context, RecyclerView.VERTICAL, false)
            rcv.adapter = KFSFCEstimateMergeCPAdapter(rcv.context, dataCopy as List<EstimatePriceModel.SFCBothInnerCar>?) {
                updateConfirmState(dataCopy)
            }
        }

        confirmButton?.setOnClickListener {
            // Receives the list as edited in the dialog, which may be null when bothPartner has no
            // inner car list.
            confirmCallback.invoke(dataCopy)
            dismissAllowingStateLoss()
        }

    }

    // The confirm button is enabled only while at least one brand is checked
    private fun updateConfirmState(data: MutableList<EstimatePriceModel.SFCBothInnerCar?>?) {
        var isConfirmButtonEnable = false
        data?.forEach { outInnerBothCar ->
            outInnerBothCar?.carList?.forEach { inner ->
                if (inner.isChecked) {
                    isConfirmButtonEnable = true
                }
            }
        }
        // With disableEmptyStatus false the button stays enabled even when nothing is checked;
        // with it true, e.g. two groups with no checked car, the button is disabled.
        confirmButton?.isEnabled = isConfirmButtonEnable || !bothPartner.disableEmptyStatus
    }

}
