/*
 * Holds two DiversionItemView slots and fills them from the first two entries of a diversion list.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R

class DiversionPositionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val rootView: View = inflate(context, R.layout.c_diversion_position_view, this)
    private val sfcDiversionView: DiversionItemView = findViewById(R.id.sfc_diversion_view)
    private val designatedDiversionView: DiversionItemView = findViewById(R.id.designated_diversion_driver_view)

    /**
     * Reads only indices 0 and 1, so the list needs at least two entries. A shorter list throws
     * IndexOutOfBoundsException. KingKongDiversionView passes exactly the first two.
     */
    fun setDiversionData(model: List<MutableMap<*, *>>) {
        //展示第一个引流位
        sfcDiversionView.setDiversionItemData(model[0])
        //展示第二个引流位
        designatedDiversionView.setDiversionItemData(model[1])
    }
}
