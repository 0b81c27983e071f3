/*
 * Shows a radio group with a bicycle and an electric bicycle option, padded by 10dp on the sides
 * and 6dp at the bottom on a shadow background. The group's checked-change events call the
 * callbacks given to setOnCheckedChangeListener. setTypeChecked moves the selection from a
 * RideNavParam.VehicleType value.
 */
package com.didi.map.flow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.didi.map.flow.R
import com.didi.map.flow.scene.order.confirm.normal.RideNavParam
import com.didi.map.flow.utils.MapUtil

class RideCheckButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var radioGroup: RadioGroup
    private var bicycleButton: RadioButton
    private var electricBicycleButton: RadioButton

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.didi_ut_ride_type_check_button_layout, this)
        val padding = MapUtil.dpToPx(context, 10f)
        val paddingBottom = MapUtil.dpToPx(context, 6f)
        setPadding(padding, 0, padding, paddingBottom)
        setBackgroundResource(R.drawable.didinavi_routestragy_btn_bg_shadow)
        radioGroup = findViewById(R.id.rg_ride_type)
        bicycleButton = findViewById(R.id.rb_bicycle)
        electricBicycleButton = findViewById(R.id.rb_electric_bicycle)
    }

    /**
     * Replaces any earlier listener. A checked id that matches neither button, such as the -1 sent
     * when the group is cleared, calls nothing.
     */
    fun setOnCheckedChangeListener(onBicycleChecked: (() -> Unit)? = null, onEleBicycleChecked: (() -> Unit)? = null) {
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_bicycle -> onBicycleChecked?.invoke()
                R.id.rb_electric_bicycle -> onEleBicycleChecked?.invoke()
            }
        }
    }

    /**
     * Sets both buttons explicitly so exactly one is checked. Inside a RadioGroup this checking
     * can fire the listener above, so the callbacks may run. Any other vehicle type leaves the
     * current selection as it is.
     */
    fun setTypeChecked(type: RideNavParam.VehicleType) {
        when (type) {
            RideNavParam.VehicleType.BICYCLE -> {
                bicycleButton.isChecked = true
                electricBicycleButton.isChecked = false
            }
            RideNavParam.VehicleType.E_BICYCLE -> {
                bicycleButton.isChecked = false
                electricBicycleButton.isChecked = true
            }
            else -> {}
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
