/*
 * Popup that shows order operation buttons in a five-column grid, each with a label and an icon,
 * and passes the tapped button to a callback. setOperations only stores the list and callback in
 * fields. The inner adapter reads them each time it counts or binds items, and nothing notifies
 * it, so the list should be set before the popup is laid out. Closing the popup, by the close view
 * or otherwise, also calls the optional dismiss listener.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation.view

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.djcar.R
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

class MoreOperationPopupDialog : SimplePopupBase() {
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private val columnCount = 5
    private var operations: List<KFDJOrderDetailModel.KFDJOperationBtn>? = null
    private var dismissListener: OnDismissListener? = null

    private var clickCallback: ((KFDJOrderDetailModel.KFDJOperationBtn) -> Unit)? = null

    override fun getLayout(): Int {
        return R.layout.kf_dj_dialog_operation_more
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.dialog_title)
        recyclerView = mRootView.findViewById(R.id.rc_view)
        val dialogClose = mRootView.findViewById<View>(R.id.dialog_close)
        dialogClose.setOnClickListener { dismiss() }
        // The title, grid manager and adapter are attached only when a context exists; without one
        // the list stays empty.
        this.context?.let {
            titleView?.text = "更多操作"
            val adapter = OperationAdapter()
            recyclerView?.layoutManager = GridLayoutManager(it, columnCount)
            recyclerView?.adapter = adapter
        }
    }

    /**
     * The base dismissal runs first, then the external listener, so the listener sees an already
     * dismissed popup.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    fun setOnDismissListener(dismissListener: OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setOperations(
        operations: List<KFDJOrderDetailModel.KFDJOperationBtn>?,
        clickCallback: (KFDJOrderDetailModel.KFDJOperationBtn) -> Unit
    ) {
        this.operations = operations
        this.clickCallback = clickCallback
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * It is an inner class so it can read the dialog's operations and clickCallback fields
     * directly.
     */
    inner class OperationAdapter : RecyclerView.Adapter<VH>() {
        override fun getItemCount(): Int {
            // A null list counts as zero items, so nothing is drawn.
            return operations?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(
                LayoutInflater.from(context).inflate(
                    R.layout.kf_dj_item_operation_more, null
                )
            )
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // getOrNull leaves a position outside the list unbound instead of throwing.
            operations?.getOrNull(position)?.let {
                holder.textView.text = it.text
                ConstantKit.loadImage(context, it.icon, holder.icon)
                // The click parameter is named _ so that it still refers to the bound button,
                // which is what the callback receives.
                holder.itemView.setOnClickListener { _ ->
                    clickCallback?.invoke(it)
                }
            }
        }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.operation_name)
        var icon: ImageView = itemView.findViewById(R.id.operation_icon)
    }
}
