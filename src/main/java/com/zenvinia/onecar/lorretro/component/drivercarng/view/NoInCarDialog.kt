/*
 * Shows a popup with a title, an optional grey subtitle and a list of option rows, all taken from
 * a DriverOperationDialogModel. initView reads that model when it builds the view. It fills one
 * child slot of the list layout per expanded button through onBindViewHolder, and it wires the
 * close control. Tapping a row passes its button to the OperationButtonProcessor and then
 * dismisses the popup. The model must be set before the view is built, but the processor is read
 * only when a row is tapped.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.driveroperation.model.DriverOperationDialogModel
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.util.forEach
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class NoInCarDialog : SimplePopupBase() {
    /**
     * Null until setDialogModel is called; if it is still null when initView runs, the subtitle
     * and the button list are both hidden.
     */
    private var dialogModel:DriverOperationDialogModel?=null

    private var buttonProcessor:OperationButtonProcessor?=null

    override fun getLayout():Int{
        return R.layout.on_service_ng_driver_operation_no_in_car_dialog
    }

    override fun initView(){
        val runContentLayout=mRootView.findViewById<ConstraintLayout>(R.id.on_service_ng_driver_operation_dialog_list)
        val title=mRootView.findViewById<TextView>(R.id.dialog_title)
        title.text=HighlightUtil.highlightWithDefaultColor(mRootView.context,dialogModel?.title)
        title.setTypeface(null, Typeface.NORMAL)
        title.textSize=16f
        //body
        val body=mRootView.findViewById<TextView>(R.id.dialog_subtitle)
        body.setTextColor(Color.parseColor("#FF808080"))
        body.textSize=12f
        body.setTypeface(null, Typeface.NORMAL)
        val subtitle=dialogModel?.subTitle
        // A null or empty subtitle hides the view, so no blank line is left under the title.
        if(subtitle.isNullOrEmpty()){
            body.visibility= View.GONE
        }else{
            body.visibility= View.VISIBLE
            body.text=dialogModel?.subTitle
        }
        // Every slot is made visible here, but when buttons exist the branch below hides them all
        // again; only the no-button case keeps them visible, inside a list that is itself hidden.
        runContentLayout.forEach { view -> view.visibility=View.VISIBLE }
        val expandedButtons=dialogModel?.buttons?.expandedButtons
        if(expandedButtons.isNullOrEmpty()){
            runContentLayout.visibility=View.GONE
        }else{
            runContentLayout.visibility=View.VISIBLE
            // hide all slots, then show one per button
            runContentLayout.forEach { view->view.visibility=View.GONE }
            // Button i is bound to child i, so slots match by position. With 2 buttons and 3
            // children, children 0 and 1 show and child 2 stays hidden.
            expandedButtons.forEachIndexed { index, buttonModel ->
                val itemView=runContentLayout.getChildAt(index)
                itemView.visibility=View.VISIBLE
                val holder=NoInCarHolder(itemView)
                onBindViewHolder(holder, buttonModel)
            }
        }

        mRootView.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
    }

    fun onBindViewHolder(holder:NoInCarHolder,itemData: DTSDKOrderDetail.DriverCardButton){
        // A displayType of 1 dims the row to 30% opacity; any other value sets it back to full
        // opacity.
        if(itemData.displayType==1){
            holder.itemView.alpha=0.3f
        }else{
            holder.itemView.alpha=1.0f
        }
        ConstantKit.loadImage(context, itemData.icon, holder.icon)
        holder.title.text=itemData.name
        holder.subTitle.text=itemData.subName
        if(itemData.tag.isNullOrEmpty()){
            holder.tag.visibility=View.GONE
        }else{
            holder.tag.text=itemData.tag
            holder.tag.visibility=View.VISIBLE
        }
        holder.itemView.setOnClickListener {
            // The processor receives the row's context, the button and the fixed value 2; with no
            // processor set, a tap only dismisses the popup.
            buttonProcessor?.onHandleClick(holder.itemView.context, itemData, 2)
            dismiss()
        }
    }

    fun setButtonProcessor(buttonProcessor: OperationButtonProcessor?) {
        this.buttonProcessor = buttonProcessor
    }

    fun setDialogModel(model: DriverOperationDialogModel) {
        dialogModel = model
    }

    /**
     * Holds the icon, title, subtitle and tag views of one slot, each looked up once from that
     * slot's view.
     */
    class NoInCarHolder(val itemView: View) {

        val icon = itemView.findViewById<ImageView>(R.id.on_service_ng_driver_operation_no_in_car_item_icon)

        val title = itemView.findViewById<TextView>(R.id.on_service_ng_driver_operation_no_in_car_item_title)

        val subTitle = itemView.findViewById<TextView>(R.id.on_service_ng_driver_operation_no_in_car_item_sub_title)

        val tag = itemView.findViewById<TextView>(R.id.on_service_ng_driver_operation_no_in_car_item_tag)
    }
}
