/*
 * Shows a dialog for a both-hitch car model: the title is the model's name and a vertical list
 * holds its inner car groups. The result of copyBothList goes to the adapter, and the adapter's
 * callback re-checks that same list. After each check the confirm view is enabled only while at
 * least one car is checked. Close only dismisses. Confirm dismisses and then runs confirmCallback.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyBothList
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorEstimateBothHitchDialogAdapter
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFRefactorEstimateBothHitchDialog(
    private val bothHitchCarModel: KFEstimateBothHitchCarModel,
    lifecycle: Lifecycle,
    private val confirmCallback: () -> Unit
) : KFBaseLifeCycleDialog(lifecycle, true) {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var closeIcon: ImageView? = null
    private var confirmView: TextView? = null

    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_estimate_both_hitch_layout
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.refactor_estimate_both_hitch_dialog_title_tv)
        recyclerView = mRootView.findViewById(R.id.refactor_estimate_both_hitch_dialog_recycler_view)
        closeIcon = mRootView.findViewById(R.id.refactor_estimate_both_hitch_dialog_close_iv)
        confirmView = mRootView.findViewById(R.id.refactor_estimate_both_hitch_dialog_confirm_tv)

        closeIcon?.setOnClickListener {
            dismiss()
        }
        titleView?.text = bothHitchCarModel.name

        val bothInnerList: List<KFEstimateBothHitchInnerCarModel>? =
            bothHitchCarModel.sfcInnerCarList?.copyBothList()

        // The enabled state is set here, before the adapter exists, so the button already matches
        // any checked flags the list starts with.
        updateConfirmEnabled(bothInnerList)

        recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context, LinearLayoutManager.VERTICAL, false)
        // The list handed to the adapter is the same instance that the callback below passes to
        // updateConfirmEnabled, so each notification re-reads that list's current flags.
        recyclerView?.adapter = KFRefactorEstimateBothHitchDialogAdapter(recyclerView?.context, bothInnerList as MutableList<KFEstimateBothHitchInnerCarModel>?) {
            updateConfirmEnabled(bothInnerList)
        }

        confirmView?.setOnClickListener {
            // The dialog is dismissed first, so confirmCallback runs after dismiss has been
            // requested.
            dismiss()
            confirmCallback.invoke()
        }
    }

    /**
     * Returns enabled only if some non-null group has a carList with an isChecked car; a null
     * list, null group or null carList counts as unchecked. For example, [{carList=[unchecked]},
     * {carList=null}] gives false.
     */
    private fun updateConfirmEnabled(list: List<KFEstimateBothHitchInnerCarModel?>?) {
        val checked = list?.any { innerCarModel ->
            innerCarModel?.carList?.any { it.isChecked } ?: false
        } ?: false

        confirmView?.isEnabled = checked
    }
}
