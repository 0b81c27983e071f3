/*
 * Shows a start and end address beside a column of five small icons. Init inflates the layout and
 * caches nullable child views, onFinishInflate paints the icons with rounded backgrounds, and
 * setAddress fills the labels and may later cap the start label's width. A missing view id leaves
 * that part untouched.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.SystemUtil
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCDrawableGetUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KFSFCEndStatusInfoSubTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val leftIcon1: View?
    private val leftIcon2: View?
    private val leftIcon3: View?
    private val leftIcon4: View?
    private val leftIcon5: View?
    private val startPointTv: TextView?
    private val endPointTv: TextView?
    private val downButton: ImageView?
    private val upButton: ImageView?

    init {
        View.inflate(context, R.layout.kf_sfc_end_status_info_left_icon_view, this)
        leftIcon1 = findViewById(R.id.end_status_info_left_icon_1)
        leftIcon2 = findViewById(R.id.end_status_info_left_icon_2)
        leftIcon3 = findViewById(R.id.end_status_info_left_icon_3)
        leftIcon4 = findViewById(R.id.end_status_info_left_icon_4)
        leftIcon5 = findViewById(R.id.end_status_info_left_icon_5)
        startPointTv = findViewById(R.id.end_status_info_start_point_tv)
        endPointTv = findViewById(R.id.end_status_info_end_point_tv)
        downButton = findViewById(R.id.end_status_info_down_btn)
        upButton = findViewById(R.id.end_status_info_up_btn)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val radius = 5
        // Icons 1 and 5 each get their own colour, icons 2 to 4 share one, and all use a 5 dp
        // radius via dp2px.
        leftIcon1?.background =
            KFSFCDrawableGetUtil.getRoundRectDrawable(radius.dp2px(), KFSFCSafeOperateUtil.parseColor("#9500FF"), true, 0)
        leftIcon2?.background =
            KFSFCDrawableGetUtil.getRoundRectDrawable(radius.dp2px(), KFSFCSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon3?.background =
            KFSFCDrawableGetUtil.getRoundRectDrawable(radius.dp2px(), KFSFCSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon4?.background =
            KFSFCDrawableGetUtil.getRoundRectDrawable(radius.dp2px(), KFSFCSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon5?.background =
            KFSFCDrawableGetUtil.getRoundRectDrawable(radius.dp2px(), KFSFCSafeOperateUtil.parseColor("#D90093"), true, 0)
    }

    fun setAddress(startAddress: String?, endAddress: String?) {
        // If either label is missing, neither is filled.
        if (startPointTv == null || endPointTv == null) {
            return
        }

        // Example: a screen width of 1080 and a 145.dp2px() of 435 give (1080 − 435) / 2 = 322 by
        // integer division.
        val maxWidth: Int = (SystemUtil.getScreenWidth() - 145.dp2px()) / 2

        // Posted so the check runs after the new text below has been set and laid out; a
        // synchronous height read here would see the old layout.
        startPointTv.post(Runnable {
            // Only a start label taller than 20 dp gets capped.
            if (startPointTv.height > 20.dp2px()) {
                // Screens narrower than 145 dp yield zero or less, which is skipped so the label
                // keeps its width.
                if (maxWidth > 0) {
                    startPointTv.maxWidth = maxWidth
                }
            }
        })

        startPointTv.text = startAddress
        endPointTv.text = endAddress
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
