/*
 * Operation-area widget that lists passenger action buttons in a RecyclerView under a title and an
 * icon. bindData stores the data and the first-dispatch flag, then pushes the button list into the
 * inner adapter. When each row binds, its view holder reads the outer clickBtnCallback and
 * firstDispatch. paySuccess edits the stored prepay button in place to a grayed, disabled state
 * and then rebinds the rows, so what each row shows comes from the shared PassengerActionData
 * objects.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.payment.sign.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.utils.OmegaUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.waitservice.page.model.PassengerActionData
import com.lorretro.sfcar.business.waitservice.waitguideoperationarea.KFSFCWaitGuideOperationAreaPresenter.Companion.ACTION_TYPE_PREPAY
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFCWaitGuideOperationAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var passengerActionData: PassengerActionData? = null
    /**
     * Read by each row when it binds, not when it is set, so rows rebound later by scrolling or by
     * a notify log the prepay exposure event again while it is true.
     */
    private var firstDispatch = true

    //视图
    private val foldView: View
    private val titleView: TextView
    private val iconView: ImageView

    // rv适配器
    private val buttonAdapter: KFSFCWaitGuideOperationAreaViewAdapter?

    private var clickBtnCallback: (String) -> Unit = { _ -> }

    init {
        // Inflates the layout directly into this ConstraintLayout, so the child ids below are
        // found on this view.
        View.inflate(context, R.layout.kf_sfc_wait_guide_operation_area_view, this)

        val mFoldBtnView = findViewById<ImageView>(R.id.operation_fold_btn)
        val mOperationListView = findViewById<RecyclerView>(R.id.operation_button_list)

        foldView = findViewById(R.id.operation_fold_view)
        titleView = findViewById(R.id.operation_title_view)
        iconView = findViewById(R.id.operation_improved_view)

        // LinearLayoutManager defaults to a vertical list.
        mOperationListView.layoutManager = LinearLayoutManager(context)
        buttonAdapter = KFSFCWaitGuideOperationAreaViewAdapter()
        mOperationListView.adapter = buttonAdapter
    }


    @SuppressLint("NotifyDataSetChanged")
    fun bindData(passengerActionData: PassengerActionData, isFirstDispatch: Boolean) {
        this.passengerActionData = passengerActionData
        firstDispatch = isFirstDispatch

        titleView.text = passengerActionData.title
        context.loadImage(passengerActionData.icon, iconView)

        val localDataList = passengerActionData.buttonList
        val localAdapter = buttonAdapter
        // A null buttonList keeps the adapter's previous list: binding three buttons and then data
        // with no buttons still shows the old three rows under the new title.
        if (localDataList != null && localAdapter != null) {
            localAdapter.setData(localDataList)
        }
        // Notifies even when the list was not replaced, so existing rows rebind with the current
        // firstDispatch.
        localAdapter?.notifyDataSetChanged()
    }

    /**
     * Inner so rows can read the outer view's clickBtnCallback and firstDispatch.
     */
    inner class KFSFCWaitGuideOperationAreaViewHolder
    /**
     *
     * @param itemView 生成的item view
     */(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //预付工具标题
        val dialogTitleView: TextView = itemView.findViewById(R.id.dialog_title)
        //预付工具副标题
        val subTitleView: TextView = itemView.findViewById(R.id.sub_title)
        //预付工具操作位（气泡）
        val bubbleTagView: TextView = itemView.findViewById(R.id.bubble_tag)
        //操作按钮
        val actionButton: Button = itemView.findViewById(R.id.action_btn)
        //操作区域
        val actionArea: FrameLayout = itemView.findViewById(R.id.action_area)

        //加载每一项子item的数据
        fun bindData(data: PassengerActionData.ButtonInfo?) {
            data ?: return

            //标题
            dialogTitleView.text = data.title
            //副标题
            subTitleView.text = data.subTitle

            if (data.actionInfo != null) {
                actionArea.visibility = View.VISIBLE

                //按钮操作
                actionButton.text = data.actionInfo?.title
                // The check reads displayType at click time from the shared actionInfo, which
                // paySuccess may have changed since binding; a null actionType is sent as an empty
                // string.
                actionButton.setOnClickListener(
                    View.OnClickListener {
                        // Only an active button (displayType 0) reports its action type.
                        if (data.actionInfo?.displayType == 0) clickBtnCallback(data.actionInfo?.actionType.orEmpty())
                    }
                )

                // isClickable is set after setOnClickListener because setting a listener makes a
                // view clickable again.
                if (data.actionInfo?.displayType != 0) {
                    actionButton.setBackgroundResource(R.drawable.kf_sfc_action_gray_bg_btn)
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"))
                    actionButton.isClickable = false
                } else {
                    actionButton.setBackgroundResource(R.drawable.kf_sfc_action_bg_btn)
                    actionButton.setTextColor(Color.parseColor("#FF00AA"))
                    actionButton.isClickable = true
                }

                //按钮气泡
                if (data.actionInfo?.bubbleTag != null && data.actionInfo?.bubbleTag?.title.isNotNullOrEmpty()) {
                    bubbleTagView.visibility = View.VISIBLE
                    bubbleTagView.text = data.actionInfo?.bubbleTag?.title
                } else {
                    bubbleTagView.visibility = View.GONE
                }

                if (firstDispatch) {
                    when (data.actionInfo?.actionType) {
                        ACTION_TYPE_PREPAY ->
                            OmegaUtils.trackEvent(
                                "kf_sfc_call_prepay_sw", mapOf(
                                    "order_id" to KFSFCOrderService.curOrderId()
                                )
                            )
                    }
                }

            } else {
                // INVISIBLE, unlike GONE, keeps the action area's space in the row.
                actionArea.visibility = View.INVISIBLE
            }
        }
    }

    inner class KFSFCWaitGuideOperationAreaViewAdapter(private var buttonList: List<PassengerActionData.ButtonInfo>? = null) :
        RecyclerView.Adapter<KFSFCWaitGuideOperationAreaViewHolder>() {
        /**
         * No list yet means zero rows.
         */
        override fun getItemCount(): Int = buttonList?.size ?: 0

        fun setData(data: List<PassengerActionData.ButtonInfo>) {
            buttonList = data
        }

        override fun onBindViewHolder(holder: KFSFCWaitGuideOperationAreaViewHolder, position: Int) {
            holder.bindData(buttonList?.getOrNull(position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): KFSFCWaitGuideOperationAreaViewHolder {
            // Uses the outer view's context; attachToRoot is false because RecyclerView adds the
            // row itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.kf_sfc_wait_guide_operation_area_item_view, parent, false)
            return KFSFCWaitGuideOperationAreaViewHolder(view)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun paySuccess() {
        // Matches the first button whose action type is the prepay constant; with no data bound or
        // no such button nothing changes, but the rows still rebind.
        val payInfo = passengerActionData?.buttonList?.firstOrNull {
            it.actionInfo?.actionType == ACTION_TYPE_PREPAY
        }
        payInfo?.actionInfo?.title = asString(R.string.kf_sfc_prepay_gary)
        // Mutates the stored model in place, and any displayType other than 0 makes the row gray
        // and unclickable on rebind. For example, buttons [other, prepay with displayType 0]
        // become [other, prepay with displayType 1 and the kf_sfc_prepay_gary title].
        payInfo?.actionInfo?.displayType = 1


        val localDataList = passengerActionData?.buttonList
        val localAdapter = buttonAdapter
        if (localDataList != null && localAdapter != null) {
            localAdapter.setData(localDataList)
        }
        localAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the default no-op callback; clicks made before this is set are dropped.
     */
    fun setClickBtnCallback(clickBtnCallback: (String) -> Unit) {
        this.clickBtnCallback = clickBtnCallback
    }
}
