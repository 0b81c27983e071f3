/*
 * Shows a popup that lists acceleration categories from KFWaitAccelData in a RecyclerView, where
 * each category header expands in place into its child rows. initView puts the header rows into
 * items and hands that same list to the adapter. categoryClick then edits the list directly and
 * redraws it. The confirm button either runs the accel callback and dismisses the popup or, when
 * advanceFlag is 2, only shows the already-accelerated title in dimmed text.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.adapter.KFWaitRspAccelAdapter
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelCategoryViewData
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelItemViewData
import com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder.KFWaitAccelClickListener
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelData
import android.graphics.Color

class KFWaitRspAccelDialog(val accelData: KFWaitAccelData?,
                           val onAccelClickCallback: () -> Unit,
                           val carItemClickCallback: (KFWaitAccelItemViewData) -> Unit): SimplePopupBase(), KFWaitAccelClickListener {
    var titleText: TextView? = null
    var closeIcon: ImageView? = null
    var recyclerView: RecyclerView? = null
    var confirmButton: TextView? = null

    var adapter: KFWaitRspAccelAdapter? = null
    /**
     * A flat list of rows shared with the adapter: category headers, each followed by its child
     * rows while expanded. Indexes here are adapter positions.
     */
    val items = ArrayList<Any>()

    override fun carInnerItemClick(carItem: KFWaitAccelItemViewData) {
        carItemClickCallback?.invoke(carItem)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun categoryClick(type: String?, position: Int, cateBean: KFWaitAccelCategoryViewData) {
        val omegaMap: MutableMap<String, Any?> = HashMap()
        omegaMap["choice_type"] = type
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_call_quickgo_popup_open_ck", omegaMap)

        // Collapse removes the header's recorded child rows from items by equality, then gives the
        // header a new empty child list.
        if (cateBean.isShow) {
            cateBean.childItems?.let { items?.removeAll(it) }
            cateBean?.childItems = ArrayList()
        } else {
            // Expand builds rows from clones of the matching type's data, skipping null entries.
            // An unknown type yields no rows, but the header still toggles.
            val childs = ArrayList<Any>()
            if (WAIT_ACCEL_TYPE_SELECTED == type && null != accelData) {
                val cpItems = accelData.accelSelectedCp?.cpItems
                if (cpItems != null) {
                    for (cpItem in cpItems) {
                        if (cpItem == null) {
                            continue
                        }
                        val cpItemViewData =
                            KFWaitAccelItemViewData.accelCpItemConvertViewData(cpItem.clone())
                        childs.add(cpItemViewData)
                    }
                }
            }
            if (WAIT_ACCEL_TYPE_SELECTABLE == type && null != accelData) {
                val carList = accelData.accelSelectableCp?.carList
                if (carList != null) {
                    for (carBrand in carList) {
                        if (carBrand == null) {
                            continue
                        }
                        val carBrandViewData =
                            KFWaitAccelItemViewData.accelCarBrandConvertViewData(carBrand.clone())
                        childs.add(carBrandViewData)
                    }
                }
            }
            // New rows go directly below the header. For example, from [selected, selectable],
            // tapping selectable (position 1) with 3 cars gives [selected, selectable, c1, c2,
            // c3]. Tapping selected (position 0) with 2 items then gives [selected, s1, s2,
            // selectable, c1, c2, c3]. So position must be the header's current index.
            items?.addAll(position + 1, childs)
            // The inserted rows are recorded on the header at position, so that a later collapse
            // knows which rows to remove.
            if (items!![position] is KFWaitAccelCategoryViewData) {
                val catItem = items?.get(position) as KFWaitAccelCategoryViewData
                catItem?.childItems = childs
            }
        }

        // Flipped after both branches, so the next tap does the opposite.
        cateBean.isShow = !cateBean.isShow
        // Redraws every row, which covers all positions shifted by the insertion or removal.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * 加速类型：1、已选；2、可选
         * */
        const val WAIT_ACCEL_TYPE_SELECTED: String = "1"
        const val WAIT_ACCEL_TYPE_SELECTABLE: String = "2"
    }

    override fun getLayout(): Int {
        return R.layout.dialog_wait_rsp_accel
    }

    override fun initView() {
        titleText = this.mRootView.findViewById(R.id.wait_accel_dialog_title_tv)
        closeIcon = this.mRootView.findViewById(R.id.wait_accel_dialog_close_iv)
        recyclerView = this.mRootView.findViewById(R.id.wait_accel_dialog_recycler_view)
        confirmButton = this.mRootView.findViewById(R.id.wait_accel_dialog_confirm_tv)

        closeIcon?.setOnClickListener { dismiss() }
        titleText?.setText(HighlightUtil.applyStyle(accelData?.dialogTitle, 20, Color.parseColor("#FF00AA")))
        // With advanceFlag 2 no click listener is set, so the button only shows the dimmed title.
        if (null != accelData && 2 == accelData.advanceFlag) {
            confirmButton?.setText(accelData?.dialogAcceledButtonTitle)
            confirmButton?.setTextColor(KFSafeOperateUtil.parseColor("#4DFFFFFF"))
        } else {
            confirmButton?.setText(accelData?.dialogButton)
            confirmButton?.setTextColor(KFSafeOperateUtil.parseColor("#FFFFFF"))
            confirmButton?.setOnClickListener {
                onAccelClickCallback.invoke()
                dismiss()
            }
        }

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(linearLayoutManager)

        // Headers are added only for non-empty lists, and selected always comes before selectable,
        // so with both present they sit at positions 0 and 1.
        if (null != accelData?.accelSelectedCp &&
            null != accelData?.accelSelectedCp?.cpItems &&
            !accelData.accelSelectedCp?.cpItems.isNullOrEmpty()) {
            val selectedCate = KFWaitAccelCategoryViewData()
            selectedCate.type = WAIT_ACCEL_TYPE_SELECTED
            selectedCate.title = accelData.accelSelectedCp?.title
            selectedCate.subTitle = accelData.accelSelectedCp?.subTitle
            selectedCate.titleIcon = accelData.accelSelectedCp?.titleIcon
            selectedCate.childItems = ArrayList<Any>()
            items?.add(selectedCate)
        }
        if (null != accelData?.accelSelectableCp &&
            null != accelData?.accelSelectableCp?.carList &&
            !accelData.accelSelectableCp?.carList.isNullOrEmpty()) {
            val selectableCate = KFWaitAccelCategoryViewData()
            selectableCate.type = WAIT_ACCEL_TYPE_SELECTABLE
            selectableCate.title = accelData.accelSelectableCp?.title
            selectableCate.subTitle = accelData.accelSelectableCp?.subTitle
            selectableCate.titleIcon = accelData?.accelSelectableCp?.titleIcon
            selectableCate.childItems = ArrayList<Any>()
            items?.add(selectableCate)
        }

        // The adapter gets this same items list and this popup as its click listener.
        adapter = KFWaitRspAccelAdapter(items, this)
        recyclerView?.setAdapter(adapter)
    }
}
