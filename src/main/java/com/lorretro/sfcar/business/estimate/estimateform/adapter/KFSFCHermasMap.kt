package com.lorretro.sfcar.business.estimate.estimateform.adapter

/**
 * Keys of what KFSFCHermasUtil.mapHermasDispatch opens.
 */
object KFSFCHermasMap {
    /** The inner car dialog of a mixed (both) partner; its config is EstimateBothInnerCarDialogConfig. */
    const val sfcHermesShowBothDialog = "sfc_hermes_show_both_dialog"
}
