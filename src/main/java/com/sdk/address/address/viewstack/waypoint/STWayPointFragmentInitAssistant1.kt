/*
 * Provides the OCR entry view for a way-point fragment's soft-keyboard header; both callbacks read
 * iocrEntranceCallback from the fragment's param and return null or do nothing when it is absent.
 */
package com.sdk.address.address.viewstack.waypoint

import android.view.View

import com.sdk.address.widget.SoftkeyboardHeadView
import com.sdk.poibase.IOCREntrance

class STWayPointFragmentInitAssistant1(
    private val fragment: STWayPointFragment
) : SoftkeyboardHeadView.OnOCRViewCallback {

    override fun getOCRView(): View? {
        val callback: IOCREntrance? = fragment.poiSelectParam.iocrEntranceCallback
        return callback?.getOCREntranceView(
            STWayPointFragment.getOCRWayPoints(fragment),
            fragment.mFragmentTag
        )
    }

    override fun onViewAdd() {
        fragment.poiSelectParam.iocrEntranceCallback?.onViewReady()
    }

}
