/*
 * Fills one inflated card layout through three update calls: a title, a row of operation buttons,
 * and driver plus address details. The driver update sets the visibility of the address block,
 * driver text, icon and separator line from which strings are present. Button rendering goes to
 * NotPayOperationContainer and address sizing to StartEndAddressView.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.messageDriver.model.DriverAddressModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class MessageDriverView(val context: Context) : IMessageDriverView {

    /**
     * Inflated with no parent, so the root element's layout attributes are not applied here;
     * whoever adds getView() to a container supplies the layout params.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.c_end_not_pay_message_driver_view,
        null
    )

    private val messageTitleView: TextView = rootView.findViewById(R.id.tv_message_title)
    private val operationContainer: NotPayOperationContainer = rootView.findViewById(R.id.operation_container)
    private val driverIconView: ImageView = rootView.findViewById(R.id.driver_icon)
    private val driverLicenceAndNameView: TextView = rootView.findViewById(R.id.driver_licence_and_name)
    private val driverLineView: View = rootView.findViewById(R.id.driver_line)
    private val startEndAddressView: StartEndAddressView = rootView.findViewById(R.id.start_end_address_view)

    override fun getView(): View = rootView

    override fun updateDriverAddressInfo(driverInfo: DriverAddressModel) {
        val startAddress = driverInfo.startAddress
        val endAddress = driverInfo.endAddress
        // Both addresses are needed; if either is null or empty the whole start-end block is
        // hidden rather than showing one side.
        if (startAddress.isNullOrEmpty() || endAddress.isNullOrEmpty()) {
            startEndAddressView.visibility = View.GONE
        } else {
            startEndAddressView.visibility = View.VISIBLE
            startEndAddressView.setStartEndAddress(startAddress, endAddress)
        }

        // A missing licence or name becomes an empty string, so the format string below gets two
        // non-null arguments.
        val licence = if (driverInfo.driverLicence.isNotNullOrEmpty()) driverInfo.driverLicence else ""
        val name = if (driverInfo.driverName.isNotNullOrEmpty()) driverInfo.driverName else ""
        val iconView = driverIconView
        val driverLicenceAndNameView = driverLicenceAndNameView
        // The icon only appears alongside the text: when licence and name are both empty, the icon
        // is hidden even if driverIcon is set.
        if (licence.isNullOrEmpty() && name.isNullOrEmpty()) {
            driverLicenceAndNameView.visibility = View.GONE
            iconView.visibility = View.GONE
        } else {
            driverLicenceAndNameView.visibility = View.VISIBLE
            val icon = driverInfo.driverIcon
            if (icon.isNotNullOrEmpty()) {
                iconView.visibility = View.VISIBLE
                ConstantKit.loadImage(context, icon, iconView)
            } else {
                iconView.visibility = View.GONE
            }
            driverLicenceAndNameView.text = context.getString(R.string.not_pay_driver_info_content, licence, name)
        }
        // The separator is shown only when both the driver text and the address block are visible;
        // for example, text visible with addresses GONE gives no line.
        driverLineView.visibility = if (
            driverLicenceAndNameView.visibility == View.VISIBLE && startEndAddressView.visibility == View.VISIBLE
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun updateMessageTitle(messageTitle: String) {
        messageTitleView.text = messageTitle
    }

    override fun updateOperationButtons(
        buttons: List<DTSDKOrderDetail.DriverCardButton>,
        processor: OperationButtonProcessor
    ) {
        operationContainer.updateOperationButtons(buttons, processor)
    }

}
