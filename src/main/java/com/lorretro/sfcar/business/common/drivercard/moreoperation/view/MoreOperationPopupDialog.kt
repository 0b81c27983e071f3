package com.lorretro.sfcar.business.common.drivercard.moreoperation.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * Stands in for the missing "more operations" popup of the hitch driver card: one row per
 * operation (its title); a tap closes the popup and hands the operation to the click callback.
 */
class MoreOperationPopupDialog : DialogFragment() {

    private var operations: List<KFSFCOrderDetailModel.ButtonListData> = emptyList()
    private var onClick: ((KFSFCOrderDetailModel.ButtonListData?) -> Unit)? = null

    /** Entries that are not ButtonListData are left out. */
    fun setOperations(list: List<*>?, click: (KFSFCOrderDetailModel.ButtonListData?) -> Unit) {
        operations = list?.filterIsInstance<KFSFCOrderDetailModel.ButtonListData>().orEmpty()
        onClick = click
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated popup has lost its operations and callback, so it is closed.
        if (savedInstanceState != null && onClick == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            operations.forEach { op ->
                addView(TextView(ctx).apply {
                    text = op.title
                    gravity = Gravity.CENTER
                    setPadding(pad, pad, pad, pad)
                    setOnClickListener {
                        dismissAllowingStateLoss()
                        onClick?.invoke(op)
                    }
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
