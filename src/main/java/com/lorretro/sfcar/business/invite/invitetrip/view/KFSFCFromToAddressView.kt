/*
 * Shows a trip's start and end points as two labelled rows with coloured marker icons. The
 * constructor inflates the layout and looks up the icon and title views. The icon backgrounds are
 * set once inflation finishes. Callers fill the two rows through the setters, which only assign
 * text and change no other state.
 */
package com.lorretro.sfcar.business.invite.invitetrip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KFSFCFromToAddressView : ConstraintLayout {

    private val fromIcon: View?
    private val toIcon: View?
    private val fromTitle: TextView?
    private val toTitle: TextView?
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other constructors delegate here, so every instance inflates the layout into itself and
     * caches the four child views; a field stays null if its id is not found in the layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.kf_sfc_from_to_address_view_layout, this)
        fromIcon = findViewById(R.id.from_address_icon)
        toIcon = findViewById(R.id.to_address_icon)
        fromTitle = findViewById(R.id.from_address_title_tv)
        toTitle = findViewById(R.id.to_address_title_tv)
    }

    /**
     * Runs after the view is inflated from XML, giving each marker a rounded, coloured background;
     * the start marker uses a 2dp radius and the end marker 5dp.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        //from - 起点
        fromIcon?.background = KFSFCDrawableGetUtil.getRoundRectDrawable(2.dp2px(), KFSFCSafeOperateUtil.parseColor("#9500FF"), true, 0)
        toIcon?.background = KFSFCDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFSFCSafeOperateUtil.parseColor("#FF00AA"), true, 0)
    }

    /**
     * Passing null leaves the start row with empty text, as TextView treats null as empty.
     */
    fun setFromTitle(title: String?) {
        fromTitle?.text = title
    }

    /**
     * Same as the start setter, but for the destination row.
     */
    fun setToTitle(title: String?) {
        toTitle?.text = title
    }
}
