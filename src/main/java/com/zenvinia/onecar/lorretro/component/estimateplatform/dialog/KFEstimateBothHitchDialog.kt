/*
 * Lets the user tick cars within hitch groups and writes the list back to the model only on
 * confirm. initView takes the list from copyBothList, gives it to
 * KFEstimateBothHitchDialogAdapter, and re-checks the confirm button whenever the adapter's
 * callback fires. Closing only dismisses the dialog and leaves sfcInnerCarList unassigned.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.adapter.KFEstimateBothHitchDialogAdapter
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyBothList
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFEstimateBothHitchDialog(
  val bothHitchCarModel: KFEstimateBothHitchCarModel,
  lifecycle: Lifecycle,
  private val confirmCallback: () -> Unit
) : KFBaseLifeCycleDialog(lifecycle, true) {

    private var closeView: ImageView? = null
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var confirmView: TextView? = null

    override fun getLayout(): Int {
        return R.layout.kf_dialog_estimate_both_hitch_layout
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.estimate_both_hitch_dialog_title_tv)
        recyclerView = mRootView.findViewById(R.id.estimate_both_hitch_dialog_recycler_view)
        closeView = mRootView.findViewById(R.id.estimate_both_hitch_dialog_close_iv)
        confirmView = mRootView.findViewById(R.id.estimate_both_hitch_dialog_confirm_tv)

        closeView?.setOnClickListener {
            dismiss()
        }
        titleView?.text = bothHitchCarModel.name
        // If sfcInnerCarList is null this is null, the adapter gets null and confirm starts
        // disabled.
        val bothHitchList = (bothHitchCarModel.sfcInnerCarList)?.copyBothList()

        updateConfirmEnabled(bothHitchList)
        recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = KFEstimateBothHitchDialogAdapter(recyclerView.context, bothHitchList) {
                // Passes the same list reference the adapter holds, so the check sees its current
                // flags.
                updateConfirmEnabled(bothHitchList)
            }
        }
        confirmView?.setOnClickListener {
            // Reassigns the model's list before the callback. The dialog does not dismiss itself
            // here.
            bothHitchCarModel.sfcInnerCarList = bothHitchList
            confirmCallback.invoke()
        }
    }

    /**
     * Enables confirm when any car in any group is checked. Example: groups [[a unchecked], [b
     * checked]] gives true, while a null list or all-null groups gives false.
     */
    fun updateConfirmEnabled(list: List<KFEstimateBothHitchInnerCarModel?>?) {
        var hasSelectedOne = false
        list?.forEach {
            it?.carList?.forEach { carModel ->
                if (carModel.isChecked) {
                    hasSelectedOne = hasSelectedOne || carModel.isChecked
                    // In forEach this return only moves on to the next element, so every item is
                    // still visited. Once the flag is true it stays true.
                    return@forEach
                }
            }
            if (hasSelectedOne == true) {
                return@forEach
            }
        }
        confirmView?.isEnabled = hasSelectedOne
    }
}
