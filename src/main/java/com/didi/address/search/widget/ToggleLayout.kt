/*
 * A row with a title and a toggle whose change must be confirmed in a SearchDialog handled by
 * ShowDialogListener. setToggleButtonState must be called to set the state and attach that
 * listener. setToggleButtonVisibility switches the row between its editable and disabled looks.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.didi.address.R
import com.sdk.poibase.PoiSelectParam

class ToggleLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
        RelativeLayout(context, attrs) {

    companion object {
        const val STYLE_FAVOURITES = "favourites"

        const val STYLE_SELECTOR = "selector"
    }

    /**
     * Set to true by ShowDialogListener when the update is sent, and back to false on success or
     * failure.
     */
    var updatingHcInfo = false

    init {
        LayoutInflater.from(context).inflate(R.layout.address_search_toggle_layout, this)
        setStyle(STYLE_FAVOURITES)
    }

    fun setInfo(title: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Any value other than STYLE_FAVOURITES, including STYLE_SELECTOR, shows the divider line and
     * hides the space.
     */
    fun setStyle(style: String) {
        if (STYLE_FAVOURITES == style) {
            findViewById<View>(R.id.space).visibility = VISIBLE
            findViewById<View>(R.id.line).visibility = GONE
        } else {
            findViewById<View>(R.id.space).visibility = GONE
            findViewById<View>(R.id.line).visibility = VISIBLE
        }
    }


    fun setToggleButtonState(isChecked: Boolean, poiSelectParam: PoiSelectParam<*, *>) {
        findViewById<ToggleButton>(R.id.toggle_button).apply {
            // The listener is cleared before setting the state, so this programmatic change does
            // not open the dialog.
            setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            setOnCheckedChangeListener { _, checked ->
                // The switch takes effect only once the dialog is confirmed; ShowDialogListener
                // sends the update or puts the toggle back.
                val dialog = SearchDialog(context)
                // The message depends on the new state, and checked is passed to
                // ShowDialogListener as the target state.
                dialog.setMessage(resources.getString(if (checked) R.string.address_search_cloud_sync_dialog_open
                        else R.string.address_search_cloud_sync_dialog_close))
                        .setPositive(resources.getString(R.string.address_search_cloud_sync_dialog_positive))
                        .setNegative(resources.getString(R.string.address_search_cloud_sync_dialog_negative))
                        .setOnClickBottomListener(ShowDialogListener(this@ToggleLayout, poiSelectParam, checked, dialog))
                        .show()
            }
        }
    }

    /**
     * Only VISIBLE counts as editable; INVISIBLE and GONE both show the disabled hint and switch
     * the title and tips to the disabled colour.
     */
    fun setToggleButtonVisibility(visibility: Int) {
        findViewById<ToggleButton>(R.id.toggle_button).visibility = visibility
        if (visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_disable_edit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.address_search_cloud_sync_title))
            findViewById<TextView>(R.id.tv_tips).setTextColor(resources.getColor(R.color.address_search_cloud_sync_tips))
        } else {
            findViewById<TextView>(R.id.tv_disable_edit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
            findViewById<TextView>(R.id.tv_tips).setTextColor(resources.getColor(R.color.address_search_cloud_sync_disable))
        }
    }

}
