/*
 * Inflates the entry layout once, makes the whole root clickable and forwards each click to the
 * callback set by bindListener.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zenvinia.onecar.R

class KFHomeSelectCityEntryView(val context: Context): IKFHomeSelectCityEntryView, View.OnClickListener {
    private var callback: IKFHomeSelectCityEntryViewCallback? = null
    /**
     * Inflated with no parent, so layout attributes on the root are not applied from a container.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_home_select_city_entry_layout, null).apply {
        setOnClickListener(this@KFHomeSelectCityEntryView)
    }
    private val cityNameView = rootView.findViewById<TextView>(R.id.select_city_entry_name)
    override fun bindListener(listener: IKFHomeSelectCityEntryViewCallback) {
        callback = listener
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * Clicks before bindListener do nothing because the callback is still null.
     */
    override fun onClick(v: View?) {
        callback?.onEntryClick()
    }

    override fun setCityName(name: String) {
        cityNameView.text = name
    }
}
