/*
 * Builds a driver card from one inflated layout and fills it: the car plate, brand, driver name,
 * company, rotating driver tags, car image and an optional urge button. setDriverData writes the
 * driver fields. It switches the layout between two arrangements depending on whether orderStatus
 * is 0, and resizes the container when one is given. showUrgeBtn reveals the button only after
 * several checks on the current order, then calls updateUrgeBtn. updateUrgeBtn picks the button
 * text and car image from the order's urge content list, using the status stored in
 * UrgeControlUtil. hindUrgeBtn hides the button, restores the car image saved by setDriverData and
 * clears the stored urge status and time.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.tools.utils.TextUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.ButtonControlUtil
import com.zenvinia.onecar.lorretro.component.drivercard.UrgeControlUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.dp
import com.zenvinia.sdk.util.loadUrl
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel
import com.zenvinia.travel.psnger.core.model.UrgeDriverContent

class DriverCardNGView(val context: Context, val container: ViewGroup?) : IDriverCardNGView {
    /**
     * Inflated with a null root, so the root's XML layout params are not applied; callers get this
     * view through getView and attach it themselves.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.on_service_ng_driver_card, null)

    val driverCardNGNumber: MarqueeTextView = view.findViewById(R.id.on_service_ng_driver_card_number)
    val driverCardNGBrand: TextView = view.findViewById(R.id.on_service_ng_driver_card_brand)
    val driverCardNGCompanyIcon: ImageView = view.findViewById(R.id.on_service_ng_driver_card_company_icon)
    val driverCardNGName: TextView = view.findViewById(R.id.on_service_ng_driver_card_name)
    val driverCardNGCompanyName: TextView = view.findViewById(R.id.on_service_ng_driver_card_company_name)
    val driverCardNGDriverTag: ViewFlipper = view.findViewById(R.id.on_service_ng_driver_card_driver_tag)
    val driverCardNGCardImage: ImageView = view.findViewById(R.id.on_service_ng_driver_card_car_image)
    val driverCardNGUrge: TextView = view.findViewById(R.id.on_service_ng_driver_card_urge)
    val driverCardNGUrgeBg: ImageView = view.findViewById(R.id.on_service_ng_driver_card_urge_bg)
    /**
     * Holds the urge content last chosen by updateUrgeText or setUrgeContent.
     */
    private var urgeContent: UrgeDriverContent? = null
    /**
     * Saved by setDriverData so that hindUrgeBtn and updateCarImage can put the driver's own car
     * image back after an urge image replaced it.
     */
    var driverCarImage: String? = null

    override fun getView(): View {
        return view
    }

    override fun setDriverData(carDriver: DTSDKDriverModel, orderStatus: Int) {
        // Plate and colour are joined by a middle dot, so card "A123" with colour "White" gives
        // "A123·White"; an empty colour adds nothing.
        this.driverCardNGNumber.text = carDriver.card + if (TextUtil.isEmpty(carDriver.carColor)) "" else "·" + carDriver.carColor
        this.driverCardNGNumber.typeface = ConstantKit.getBarlowFont()
        // The textSize setter takes sp, so status 0 gets a 28sp plate and every other status gets
        // 16sp.
        this.driverCardNGNumber.textSize = if (orderStatus == 0) 28F else 16F
        // Selected state, together with MarqueeTextView always reporting focus, is what TextView
        // checks before scrolling marquee text.
        this.driverCardNGNumber.isSelected = true
        this.driverCardNGBrand.text = carDriver.carAllType
        driverCardNGCompanyIcon.loadUrl(carDriver.carBrandIcon)
        this.driverCardNGName.text = carDriver.name
        // Brand "B" with count text "120 orders" gives "·B 120 orders"; with empty count text it
        // gives only "·B".
        this.driverCardNGCompanyName.text = "·" + carDriver.carBrandName + (if (TextUtil.isEmpty(carDriver.finishOrderCountDesc)) "" else " ${carDriver.finishOrderCountDesc}")
        this.driverCardNGCardImage.loadUrl(carDriver.driverCarImage)
        driverCarImage = carDriver.driverCarImage
        // Status 0 stacks the brand below the plate and sets the container to 105dp. Other
        // statuses put the brand to the right of the plate, centred on it vertically, and set the
        // container to 90dp.
        if (orderStatus == 0) {
            (this.driverCardNGBrand.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToLeft = R.id.on_service_ng_driver_card_number
                topToBottom = R.id.on_service_ng_driver_card_number
                // -1 is ConstraintLayout's unset value; clearing the other arrangement's
                // constraints keeps the two layouts from conflicting.
                topToTop = -1
                bottomToBottom = -1
                leftToRight = -1
                marginStart = 0
            }.also {
                // Assigning the params back requests a new layout pass with the changed
                // constraints.
                this.driverCardNGBrand.layoutParams = it
            }
            (driverCardNGCompanyIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = 10.dp
            }.also {
                driverCardNGCompanyIcon.layoutParams = it
            }
            // The container is optional; without one, only the card's inner layout changes.
            container?.let {
                container.layoutParams.apply {
                    height = 105.dp
                }.also {
                    container.layoutParams = it
                }
            }
        } else {
            (this.driverCardNGBrand.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToLeft = -1
                topToBottom = -1
                topToTop = R.id.on_service_ng_driver_card_number
                bottomToBottom = R.id.on_service_ng_driver_card_number
                leftToRight = R.id.on_service_ng_driver_card_number
                // The 5dp start margin is the gap between plate and brand in the side-by-side
                // arrangement.
                marginStart = 5.dp
            }.also {
                this.driverCardNGBrand.layoutParams = it
            }
            (driverCardNGCompanyIcon.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = 25.dp
            }.also {
                driverCardNGCompanyIcon.layoutParams = it
            }
            container?.let {
                container.layoutParams.apply {
                    height = 90.dp
                }.also {
                    container.layoutParams = it
                }
            }
        }
        // Stopping and clearing first means repeated calls do not append duplicate tags or keep
        // flipping over old children.
        driverCardNGDriverTag.stopFlipping()
        driverCardNGDriverTag.removeAllViews()
        val driverTagV2 = carDriver.driverTagV2
        // A null list leaves the flipper empty, and tags with null or empty text are skipped, so
        // there can be fewer children than list entries.
        driverTagV2?.forEach { tag ->
            if ((tag.text?.isNotEmpty() == true)) {
                LayoutInflater.from(context).inflate(R.layout.on_service_ng_driver_card_tagv2_item, null).also {
                    it.findViewById<ImageView>(R.id.on_service_ng_driver_card_tagv2_item_icon).apply {
                        ConstantKit.loadImage(this@DriverCardNGView.context, tag.icon, this)
                    }
                    it.findViewById<TextView>(R.id.on_service_ng_driver_card_tagv2_item_content).apply {
                        this.text = tag.text
                    }
                }.also {
                    // Each tag wraps its width and fills the flipper's height.
                    driverCardNGDriverTag.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }
        // Flipping restarts even when no tag was added.
        driverCardNGDriverTag.startFlipping()
    }

    override fun hindUrgeBtn() {
        // Hides both the button and its background image.
        driverCardNGUrge.visibility = View.GONE
        driverCardNGUrgeBg.visibility = View.GONE
        ConstantKit.loadImage(context, driverCarImage, this.driverCardNGCardImage)
        // Drops the urge status and time kept by UrgeControlUtil, so later updates do not read the
        // old values.
        UrgeControlUtil.removeCurrentStatus(context)
        UrgeControlUtil.removeTime(context)
    }

    override fun showUrgeBtn(onUrgeDriver: ((trimZeroOrder: Boolean, card: String, carColor: String, source: String) -> Unit)?) {

        // Without a callback, nothing is changed and the button keeps its current visibility.
        if(onUrgeDriver == null) return
        val order = CarOrderHelper.getCurrentOrder()

        // Requires the order's urge info and a button-control detail under the key "22"; the
        // current order is fetched again for each check.
        if(order?.urgeDriverInfo == null || CarOrderHelper.getCurrentOrder()?.btnControlDetails?.get("22") == null) {
            return
        }
        // A null buttonControl counts as 0; the method continues only when isBitClear reports bit
        // 22 clear.
        if (!ButtonControlUtil.isBitClear(22, CarOrderHelper.getCurrentOrder()?.buttonControl ?: 0L)) {
            return
        }
        driverCardNGUrge.visibility = View.VISIBLE
        driverCardNGUrgeBg.visibility = View.VISIBLE
        // Sets the text and image from the current status before the tracking call below reads the
        // text.
        updateUrgeBtn()
        driverCardNGUrge.setOnClickListener {
            // Passes true and the plate, brand and name text as shown at click time.
            onUrgeDriver.invoke(true, driverCardNGNumber.text.toString(), driverCardNGBrand.text.toString(), driverCardNGName.text.toString())
        }
        // Logs the show event with the button text just set by updateUrgeBtn.
        LorreTroOmegaHelper.trackOrderEventWithParam("kf_wait_urge_bt_sw", "bt_txt", driverCardNGUrge.text.toString())
    }
    override fun updateUrgeBtn() {
        // Text goes first, then the image; both read the status from UrgeControlUtil on their own.
        updateUrgeText()
        updateCarImage()
    }

    // Status 0 takes the button name from the order's button control, later statuses from the urge content list.
    fun updateUrgeText() {
        val order = CarOrderHelper.getCurrentOrder()

        when (UrgeControlUtil.getCurrentStatus(context)) {
            0 -> {
                // At status 0 the first content entry is stored, but the text comes from
                // button-control detail "22", with the default string used when its name is blank.
                urgeContent = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.contentList?.getOrNull(0)
                val name = CarOrderHelper.getCurrentOrder()?.btnControlDetails?.get("22")?.name
                driverCardNGUrge.text = if (name.isNullOrBlank()) context.getText(R.string.driver_urge_btn_content) else name

            }
            // Statuses 1 and 2, and any status not listed, use the first content entry; statuses 3
            // to 5 use the second. A missing entry becomes null, and setUrgeContent then falls
            // back to a string resource.
            1, 2 ->{
                setUrgeContent(order?.urgeDriverInfo?.contentList?.getOrNull(0))
            }
            3, 4, 5 ->{
                setUrgeContent(order?.urgeDriverInfo?.contentList?.getOrNull(1))
            }
            else ->{
                setUrgeContent(order?.urgeDriverInfo?.contentList?.getOrNull(0))
            }
        }
    }

    // Statuses 1-3 show the first urge car image, 4-5 the second, any other the driver's car image.
    fun updateCarImage() {
        val order = CarOrderHelper.getCurrentOrder()

        when (UrgeControlUtil.getCurrentStatus(context)) {
            1, 2, 3 ->{
                // getOrNull turns a short or missing list into a null image URL for loadImage.
                ConstantKit.loadImage(context, order?.urgeDriverInfo?.contentList?.getOrNull(0)?.carImage, driverCardNGCardImage)
            }
            4, 5 ->{
                ConstantKit.loadImage(context, order?.urgeDriverInfo?.contentList?.getOrNull(1)?.carImage, driverCardNGCardImage)
            }
            else ->{
                // Status 0 and any unlisted status go back to the image saved by setDriverData.
                ConstantKit.loadImage(context, driverCarImage, driverCardNGCardImage)
            }
        }
    }

    fun setUrgeContent(content: UrgeDriverContent?){
        urgeContent = content
        // A non-blank content name wins; otherwise a status of 3 or more shows the retry string,
        // and any lower status the default. For example, status 4 with a blank name shows the
        // retry text.
        var text: CharSequence = context.getText(R.string.driver_urge_btn_content)
        if (UrgeControlUtil.getCurrentStatus(context) >= 3) {
                text = context.getText(R.string.driver_urge_btn_content_retry)
        }
        val name = content?.name
        if(name?.isNotBlank() == true) {
            text = name
        }
        driverCardNGUrge.text = text
    }
}
