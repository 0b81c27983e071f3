/*
 * Inflates the licence entry layout once and puts the given text in it. A tap opens the given URL
 * and then logs a tracking event. The view is shown under the Licence tag (priority 6000), with no
 * payload.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zenvinia.onecar.business.car.util.CarDispather
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R

class LicenceExhibit(context: Context, showText: String, url: String): IExhibit<Any> {
    /**
     * Inflated without a parent, so the root layout params from the XML are not applied until the
     * view is added to a parent.
     */
    private val licenceView: View = LayoutInflater.from(context).inflate(R.layout.v_licence_entrance, null)

    init {
        val licenceEntry = licenceView.findViewById(R.id.licence_text) as TextView
        licenceEntry.text = showText
        licenceEntry.setOnClickListener {
            CarDispather.openWebUrl(context, url)
            LorreTroOmegaHelper.trackEvent("kf_home_information_bt_ck")
        }
    }

    override fun getView(): View {
        return licenceView
    }

    override fun getTag(): IExhibit.Tag {
        return IExhibit.Tag.Licence
    }

    override fun getPayload(): Any? {
        return null
    }
}
