/*
 * Shows a bottom-sheet seat picker: a horizontal list of seat counts from 1 up to min(maxSeatNum,
 * 4), inside a KFBottomContainerDialog that show() builds. The adapter reads the shared
 * selectedIndex field while binding, so it decides which item is highlighted. A tap writes
 * selectedIndex, rebinds every item and passes the chosen count to seatCallBack. The view must be
 * constructed before show(). The dialog closes only through its button or dismiss().
 */
package com.lorretro.sfcar.business.estimate.selectpassengercount.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.kf.KFBottomContainerDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.OmegaUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 * description：顺风车乘客座位选择View
 */
class KFSFCSelectPassengerCountView @JvmOverloads constructor(
    private val passengerSeatModel: EstimatePriceModel.PassengerSeatInfo? = null,
    private val seatCallBack: (Int) -> Unit = {},
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val passengerList: RecyclerView?
    private var bottomDialog: KFBottomContainerDialog? = null
    // With totalNum 2 the index is 1, so the item labelled 2 starts highlighted. A null model or a
    // null totalNum leaves it null, and nothing is highlighted until a tap.
    private var selectedIndex: Int? = passengerSeatModel?.totalNum?.minus(1)// 默认选中座位数 - 1(下标)
    private val maxVisibleSeats = 4 // 最多可显示几个座位数

    init {
        inflate(context, R.layout.kf_sfc_estimate_passenger_seat_view, this)
        passengerList = findViewById(R.id.passenger_list)
        // Both scroll directions are disabled. Items are sized in onViewAttachedToWindow so that
        // together they fill the list width.
        passengerList?.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        passengerList?.adapter = KFSFCSelectPassengerCountViewAdapter(passengerSeatModel)
    }

    /**
     * 展示
     */
    fun show() {
        // A new dialog is built on each call. Its right button calls dismiss(), and the button
        // text falls back to a fixed label when buttonText is null.
        bottomDialog = KFBottomContainerDialog.Builder()
            .setTitle(passengerSeatModel?.title)
            .setSubtitle(
                ConstantKit.highLight(
                    passengerSeatModel?.subTitle,
                    Color.parseColor("#FF009D")
                )
            )
            .setTitleMaxLines(Int.MAX_VALUE)
            .setSubTitleMaxLines(Int.MAX_VALUE)
            .setContentView(this)
            .setRightButton(
                passengerSeatModel?.buttonText ?: "确认乘车人数",
                { dismiss() }
            ).build()
        bottomDialog?.setCancelable(false)//  防止点击外部消失
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            // The event is tracked and the dialog shown only when the context is a
            // FragmentActivity. With any other context, show() does nothing visible.
            OmegaUtils.trackEvent("kf_sfc_bubble_numchoice_sw")
            bottomDialog?.show(it, "KFSFCSelectPassengerCountView")
        }
    }

    /**
     * 隐藏
     */
    fun dismiss() {
        bottomDialog?.dismiss()
    }

    inner class KFSFCSelectPassengerCountViewAdapter(
        private val passengerSeatModel: EstimatePriceModel.PassengerSeatInfo?
    ) : RecyclerView.Adapter<KFSFCSelectPassengerCountViewHolder>() {
        /**
         * With maxSeatNum 6 the list has 4 items, and with 3 it has 3. A null model gives 0 items,
         * which is an empty list.
         */
        override fun getItemCount(): Int {
            val maxSeatNum = passengerSeatModel?.maxSeatNum ?: 0
            return if (maxSeatNum > maxVisibleSeats) {
                maxVisibleSeats
            } else {
                maxSeatNum
            }
        }

        override fun onBindViewHolder(holder: KFSFCSelectPassengerCountViewHolder, position: Int) {
            holder.mContent.text = context.resources.getString(
                R.string.kf_sfc_form_passenger_number, position + 1
            )
            holder.mSeatView.setOnClickListener {
                // The callback receives the seat count, the position plus one. A full refresh
                // moves the highlight off the previously selected item.
                val index = holder.bindingAdapterPosition
                selectedIndex = index
                notifyDataSetChanged()
                seatCallBack.invoke(index + 1)
            }
            //选中颜色设置
            if (selectedIndex == null || position != selectedIndex) {
                // 未选中的Item背景色
                holder.mSeatView.setBackgroundResource(R.drawable.kf_sfc_bg_estimate_passenger_seat_normal_item)
                // Holders are recycled, so the shader must be cleared here. Otherwise a holder
                // that once showed the selected item would keep its gradient.
                holder.mContent.setTextColor(Color.parseColor("#91949E"))
                holder.mContent.paint.shader = null
            } else {
                // 选中的Item背景色
                holder.mSeatView.setBackgroundResource(R.drawable.kf_sfc_bg_estimate_passenger_seat_selected_item)
                holder.mContent.setTextColor(Color.parseColor("#FF00AA"))
                val paint = holder.mContent.paint
                // The gradient runs horizontally from x 0 to one text-size width. CLAMP extends
                // the end colours beyond that span.
                val linearGradient = LinearGradient(
                    0f,
                    0f,
                    paint.textSize,
                    0f,
                    intArrayOf(
                        Color.parseColor("#FF00AA"),
                        Color.parseColor("#9500FF")
                    ),
                    floatArrayOf(
                        0f,
                        holder.mContent.text.length.toFloat()
                    ),
                    Shader.TileMode.CLAMP
                )
                // Once a shader is set, text is drawn with the shader instead of the solid colour
                // set above, apart from that colour's alpha.
                paint.shader = linearGradient
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): KFSFCSelectPassengerCountViewHolder {
            // The item is inflated without a parent, so its root layout attributes are not
            // applied. Its width is set later in onViewAttachedToWindow.
            val itemView =
                View.inflate(context, R.layout.kf_sfc_estimate_passenger_seat_item_view, null)
            return KFSFCSelectPassengerCountViewHolder(itemView)
        }

        /**
         * 通过onViewAttachedToWindow 设置大小，按列表宽度平分每个座位的宽度
         */
        override fun onViewAttachedToWindow(holder: KFSFCSelectPassengerCountViewHolder) {
            super.onViewAttachedToWindow(holder)
            // If the list is 800 px wide and has 4 items, each item gets 200 px. Integer division
            // drops any remainder: 802 px still gives 200 px each. If passengerList is null, the
            // width is 1, so each item gets 0 px.
            val itemWidth = passengerList?.width ?: 1
            val layoutParams = holder.itemView.layoutParams
            layoutParams.width = (itemWidth / itemCount)
            holder.itemView.layoutParams = layoutParams
        }
    }

    // Inner class, so it can reach the outer view's members. Both child views are looked up once,
    // when the holder is created.
    inner class KFSFCSelectPassengerCountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mSeatView: View = itemView.findViewById(R.id.seat_view)
        val mContent: TextView = itemView.findViewById(R.id.number)
    }
}
