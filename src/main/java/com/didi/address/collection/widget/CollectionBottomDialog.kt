/*
 * Builds and shows a bottom-sheet dialog with up to three text buttons for a saved place, and
 * passes each tap to the listener held in onOptionalListener. showDialog makes a new MBottomSheet
 * on every call and closes any sheet still showing first, so bottomSheet holds only the newest
 * sheet. The OperationState value picks the layout: NORMAL_OPERATION keeps the top button visible,
 * while any other value hides it and adds top padding to the center button. isShow and dismiss act
 * only on the last sheet created.
 */
package com.didi.address.collection.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.IntDef

import com.didi.address.R
import com.didi.address.util.PoiSelectUtils
import com.didi.address.widget.MBottomSheet
import com.didi.sdk.apm.SystemUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

class CollectionBottomDialog {
    /**
     * Null until the first showDialog call, then replaced by each later call.
     */
    private var bottomSheet: MBottomSheet? = null
    /**
     * The click lambdas read this property when a tap happens, not when showDialog runs. A
     * listener set or changed after the sheet is shown still gets the taps.
     */
    var onOptionalListener: OnOptionalListener? = null
    private var topButton: TextView? = null
    private var bottomButton: TextView? = null
    private var centerButton: TextView? = null

    /**
     * Source-only annotation that limits showDialog's state argument to the two constants below
     * for lint checks.
     */
    @IntDef(
        OperationState.NORMAL_OPERATION,
        OperationState.ONLY_TWO_OPERATION
    )
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    annotation class OperationState {
        companion object {
            /**常规操作【取消收藏】【取消】*/
            const val NORMAL_OPERATION = 0
            /**只有两个操作【删除】【取消】*/
            const val ONLY_TWO_OPERATION = 1
        }
    }

    interface OnOptionalListener {
        fun onTopBtnClick()
        fun onCenterBtnClick()
        fun onBottomBtnClick()
    }

    /**
     * 收藏点底部弹窗
     * 普通收藏，取消收藏
     */
    fun dismiss() {
        // Does nothing when no sheet has been created yet or the current one is already hidden.
        if (bottomSheet != null && bottomSheet!!.isShowing) {
            if (bottomSheet != null) {
                bottomSheet!!.dismiss()
            }
        }
    }

    fun isShow(): Boolean {
        return bottomSheet != null && bottomSheet!!.isShowing
    }

    fun showDialog(context: Context, @OperationState state: Int) {
        // Closes the old sheet before the field is overwritten. Otherwise the earlier sheet would
        // stay on screen with no reference left to dismiss it.
        if (isShow()) {
            dismiss()
        }
        bottomSheet = MBottomSheet(context)
        bottomSheet?.apply {
            addContentView(R.layout.dolphin_collection_bottom_dialog_view)
            topButton = rootView.findViewById(R.id.tv_top_button)
            centerButton = rootView.findViewById(R.id.tv_center_button)
            bottomButton = rootView.findViewById(R.id.tv_bottom_button)
            topButton?.setOnClickListener{onOptionalListener?.onTopBtnClick()}
            centerButton?.setOnClickListener {onOptionalListener?.onCenterBtnClick()}
            bottomButton?.setOnClickListener{onOptionalListener?.onBottomBtnClick()}
            when (state) {
                OperationState.NORMAL_OPERATION -> {
                    topButton?.visibility = View.VISIBLE
                }

                else -> {
                    // Reached by ONLY_TWO_OPERATION (1) and by any other integer, because only
                    // NORMAL_OPERATION has its own branch.
                    topButton?.visibility = View.GONE
                    centerButton?.apply {
                        // Keeps the left, right and bottom padding and replaces only the top with
                        // 18dp converted to pixels.
                        setPadding(
                            paddingLeft,
                            PoiSelectUtils.dip2px(context, 18f),
                            paddingRight,
                            paddingBottom
                        )
                    }
                }
            }
        }
        // Shown only after all three buttons are found and wired, so taps are never missed.
        bottomSheet?.apply { SystemUtils.showDialog(this) }

    }


}
