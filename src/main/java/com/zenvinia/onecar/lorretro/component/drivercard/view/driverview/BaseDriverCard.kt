/*
 * Shared base for the driver-card views. Subclasses supply only a layout resource, which the base
 * inflates on the first read of getView or root. The base then fills that layout's brand slot and
 * its car number and description slots. Every other IDriverCard hook is empty here, so each card
 * variant overrides just what its own layout supports.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.view.CarCodeView
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverBrandView
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCard
import com.zenvinia.travel.psnger.model.response.TripCloudModel
import com.kf.universal.pay.sdk.method.model.PayBillDetail
import java.util.ArrayList

abstract class BaseDriverCard(val context: Context) : IDriverCard {

    /**
     * Inflated once, with a null parent, on first access. If a subclass reads root in a field
     * initializer, getLayoutId runs during construction, so it must not depend on subclass state.
     */
    private val rootLazy = lazy {
        LayoutInflater.from(context).inflate(getLayoutId(), null)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun getView(): View {
        return rootLazy.value
    }

    override fun setCarBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
        // Layouts without driver_brand_view skip the update, because findViewById returns null and
        // the run block is not entered.
        root.findViewById<DriverBrandView>(R.id.driver_brand_view)?.run {
            updateDriveBrand(carIcon, carBrandIcon, carBrandName)
        }
    }

    override fun showCardResourceScrolling(info: ArrayList<CarResourceModel>) {

    }

    override fun stopCardResourceScrolling() {

    }

    override fun setCardStyle(cardStyle: IDriverCard.CardStyle) {
    }

    override fun showBlockBtn(hasBaned: Boolean, buttonText: String, callBack: (() -> Unit)?) {

    }

    /**
     * Each view is set to GONE when its text is empty. For example, carDesc "" collapses
     * tv_car_desc while the car code stays visible. type is passed to CarCodeView unchanged.
     */
    override fun setCardInfo(carNumberText: String, carDesc: String, type: Int) {
        root.findViewById<CarCodeView>(R.id.tv_car_code)?.apply {
            setText(carNumberText, type)
            visibility = if (TextUtils.isEmpty(carNumberText)) View.GONE else View.VISIBLE
        }
        root.findViewById<TextView>(R.id.tv_car_desc)?.apply {
            setText(carDesc)
            visibility = if (TextUtils.isEmpty(carDesc)) View.GONE else View.VISIBLE
        }
    }

    /**
     * Same instance that getView returns; reading it inflates the layout if that has not happened
     * yet.
     */
    val root: View
        get() = rootLazy.value

    override fun showBill(detail: PayBillDetail?) {

    }

    override fun showBillFail() {
    }

    override fun showUrgeBtn(onUrgeDriver: (Boolean?, String?, String?, String?) -> Unit) {

    }

    override fun updateUrgeBtn() {

    }

    override fun hindUrgeBtn() {

    }

    override fun setThirdPartyLabel(model: TripCloudModel) {

    }

    override fun updateCarpoolStatus(isCarpoolSuccess: Boolean) {

    }

}
