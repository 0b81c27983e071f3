/*
 * Binds a driver's car image, avatar, plate, car description and tags from one
 * KFSFCDriverInfoViewData. The plate goes to CarCodeView, and the brand, tags and link go to
 * DriverTagView.
 */
package com.lorretro.sfcar.business.common.drivercard.driverinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.sfcar.R

class KFSFCDriverInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This runs before the property initializers below because it is declared first, so their
     * findViewById lookups find the inflated children.
     */
    init {
        View.inflate(context, R.layout.kf_sfc_driver_info_view, this)
    }

    private val carIcon: ImageView = findViewById(R.id.iv_car_icon)
    private val driverIcon: ImageView = findViewById(R.id.iv_driver_icon)
    private val carCodeView: CarCodeView = findViewById(R.id.car_code_view)
    private val carDescText: TextView =  findViewById(R.id.tv_car_desc)
    private val driverTagView: DriverTagView = findViewById(R.id.driver_tag_view)

    fun bindData(viewData: KFSFCDriverInfoViewData) {
        ConstantKit.loadImage(context, viewData.carImg, carIcon)
        ConstantKit.loadImage(context, viewData.driverHead, driverIcon)
        // A literal "null" string counts as missing. A present number is shown in blue (type 0);
        // otherwise the privacy text is shown, or an empty string when it too is missing or
        // "null".
        if (!viewData.carNumber.isNullOrEmpty() && viewData.carNumber != "null") {
            carCodeView.setText(viewData.carNumber!!, 0)
        } else {
            carCodeView.setPrivacyText(viewData.carNumberPrivacy.takeIf { !it.isNullOrEmpty() && it != "null" }.orEmpty())
        }
        carDescText.text = viewData.carDesc

        // brandName is passed as the name DriverTagView shows.
        driverTagView.bindData(viewData.brandIcon, viewData.brandName, viewData.driverTags, viewData.jumpUrl)
    }

}
