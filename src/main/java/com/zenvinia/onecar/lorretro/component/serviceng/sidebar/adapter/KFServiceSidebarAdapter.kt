/*
 * Shows the order's map buttons as sidebar rows, each with an icon, a name and a separator.
 * onBindViewHolder sets each row's alpha, loads its icon and sets its margins, then passes the row
 * to the holder's bind for click handling. The listener is read at bind time, so
 * setServiceNGSidebarListener must run before rows are bound; rows bound earlier keep a click
 * handler that does nothing.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.ServiceNGSidebarListener
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

/**
 * The adapter only reads buttonList and never changes it; the item count and each position index
 * into it.
 */
class KFServiceSidebarAdapter(private val buttonList: List<DTSDKOrderDetail.KFMapButtonItemModel>) : RecyclerView.Adapter<KFServiceSidebarAdapter.ButtonViewHolder>() {
    /**
     * Stays null until setServiceNGSidebarListener is called; bind passes this value as it is at
     * that moment.
     */
    private var sidebarListener: ServiceNGSidebarListener? = null

    override fun getItemCount(): Int = buttonList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        return ButtonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.kf_service_ng_sidebar_item, parent, false)
        )
    }

    /**
     * 注册监听事件
     */
    fun setServiceNGSidebarListener(listener: ServiceNGSidebarListener) {
        this.sidebarListener = listener
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val button = buttonList[position]
        with(holder) {
            with(icon) {
                //displayType为1时置灰展示
                val greyState = button.displayType == 1
                tvSidebar.text = button.name
                // Buttons with displayType 1 are drawn at 30% opacity on both the icon and the
                // label, and all others at full opacity.
                alpha = if (greyState) 0.3f else 1.0f
                tvSidebar.alpha = if (greyState) 0.3f else 1.0f
                // If any step in the safe-call chain yields null, no image is loaded and the view
                // keeps whatever it showed before.
                KotlinUtils.validGlide(context)?.asDrawable()?.load(button.icon)?.into(this)
            }
            // Only the final row drops its separator and bottom margin; with four buttons, only
            // position 3 takes this branch.
            if (position == buttonList.size - 1) {
                indicator.visibility = View.GONE
                //最后一个去除margin-bottom
                val layoutParams = tvSidebar.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.bottomMargin = 0
                    tvSidebar.layoutParams = layoutParams
                }
            } else {
                // Holders are recycled, so a view that was once the last row can come back as a
                // middle row; the separator and the original margin must be restored here.
                indicator.visibility = View.VISIBLE
                val layoutParams = tvSidebar.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams && layoutParams.bottomMargin != defaultBottomMargin) {
                    layoutParams.bottomMargin = defaultBottomMargin
                    tvSidebar.layoutParams = layoutParams
                }
            }
            bind(position, button, sidebarListener)
        }
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.on_service_sidebar_iv)
        val indicator: View = itemView.findViewById(R.id.selection_separate)
        val tvSidebar: TextView = itemView.findViewById(R.id.on_service_sidebar_tv)
        /**
         * Read once from the freshly inflated layout, before any bind can set the margin to zero,
         * so it keeps the margin the layout defined.
         */
        val defaultBottomMargin: Int = (tvSidebar.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        fun bind(position: Int, item: DTSDKOrderDetail.KFMapButtonItemModel, listener: ServiceNGSidebarListener?) {
            // The position is captured when the row is bound and is the value reported on click.
            itemView.setOnClickListener { listener?.onSidebarClick(position, item) }
        }
    }
}
