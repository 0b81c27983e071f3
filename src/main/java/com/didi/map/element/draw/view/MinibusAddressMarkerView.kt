/*
 * A vertical LinearLayout that inflates an address layout into itself and shows a name and a
 * description in two text views. setAddressInfo only writes non-empty arguments, so an empty name
 * or description keeps the text shown before.
 */
package com.didi.map.element.draw.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.map.element.draw.R

import kotlin.jvm.JvmOverloads

class MinibusAddressMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable because findViewById gives null when the layout lacks the id, and the setters then
     * skip that view.
     */
    private val addressNameView: TextView?
    private val addressDescView: TextView?

    init{
        orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.minibus_address_layout, this)
        addressNameView = view.findViewById(R.id.address_name)
        addressDescView = view.findViewById(R.id.address_desc)
    }

    fun setAddressInfo(name: String, desc: String) {
        if (!TextUtils.isEmpty(name)) {
            addressNameView?.text = name
        }
        if (!TextUtils.isEmpty(desc)) {
            addressDescView?.text = desc
        }
    }
}
