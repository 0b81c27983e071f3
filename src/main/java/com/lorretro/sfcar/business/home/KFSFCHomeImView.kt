/*
 * A ConstraintLayout that inflates the home IM layout into itself when it is constructed, and it
 * can be created from code or from XML through the overloaded constructors.
 */
package com.lorretro.sfcar.business.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.sfcar.R

class KFSFCHomeImView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.kf_home_im_view, this)
    }

    fun setUnreadNum(num: Int) {
    }
}
