package com.lorretro.sfcar.business.estimate.estimateform.adapter

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.app.ActivityLifecycleManager
import com.lorretro.sfcar.business.estimate.estimateform.dialog.KFSFCEstimateBothDialog
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 * Opens the dialog a KFSFCHermasMap key names with its config, on the current activity.
 */
object KFSFCHermasUtil {

    /**
     * Does nothing without a current FragmentActivity, for an unknown key or for a config of
     * another type than the key's.
     */
    fun <T> mapHermasDispatch(hermes: String, config: T) {
        val activity = ActivityLifecycleManager.getInstance().currentActivity as? FragmentActivity ?: return
        when (hermes) {
            KFSFCHermasMap.sfcHermesShowBothDialog ->
                (config as? EstimateBothInnerCarDialogConfig)?.let { showBothDialog(activity, it) }
        }
    }

    private fun showBothDialog(activity: FragmentActivity, config: EstimateBothInnerCarDialogConfig) {
        val partner = EstimatePriceModel.CarBothPartner().apply {
            bothInnerCarList = config.list
            disableEmptyStatus = config.disableEmptyStatus
        }
        KFSFCEstimateBothDialog(partner, activity.lifecycle) { checkedList ->
            // The dialog edits copies: the confirmed checks go back into the shown groups.
            config.list?.forEachIndexed { i, group ->
                group.carList?.forEachIndexed { j, brand ->
                    checkedList?.getOrNull(i)?.carList?.getOrNull(j)?.let { brand.selectedStatus = it.selectedStatus }
                }
            }
            config.callback?.invoke(config.list)
        }.show(activity.supportFragmentManager, "KFSFCEstimateBothDialog")
    }
}
