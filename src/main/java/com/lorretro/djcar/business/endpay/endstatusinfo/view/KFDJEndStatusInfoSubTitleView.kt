/*
 * Shows a start-to-end address line next to five coloured marker views. When the text would wrap,
 * it collapses the line to one row and offers buttons to expand and collapse it. The constructor
 * inflates the layout and caches the children, and onFinishInflate paints the markers. setAddress
 * measures the text with a StaticLayout to choose between collapsed and full display.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo.view

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.util.SystemUtil
import com.zenvinia.sdk.dp2px
import com.lorretro.djcar.R
import com.lorretro.pubmodule.utils.KFPubDrawableGetUtil
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil
import kotlin.jvm.JvmOverloads

class KFDJEndStatusInfoSubTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Zero means no default style attribute is applied.
     */
    companion object {
        private const val defaultValue = 0
    }

    /**
     * Every child reference is nullable because findViewById returns null when the inflated layout
     * lacks that id, so each use is null-safe.
     */
    private val leftIcon1: View?
    private val leftIcon2: View?
    private val leftIcon3: View?
    private val leftIcon4: View?
    private val leftIcon5: View?
    private val downButton: ImageView?
    private val upButton: ImageView?
    private val addressView: TextView?

    init {
        // Inflating into this attaches the layout as children of this ConstraintLayout, so it must
        // run before the findViewById calls below.
        inflate(context, R.layout.kf_dj_end_status_info_left_icon_view, this)
        leftIcon1 = findViewById(R.id.end_status_info_left_icon_1)
        leftIcon2 = findViewById(R.id.end_status_info_left_icon_2)
        leftIcon3 = findViewById(R.id.end_status_info_left_icon_3)
        leftIcon4 = findViewById(R.id.end_status_info_left_icon_4)
        leftIcon5 = findViewById(R.id.end_status_info_left_icon_5)
        downButton = findViewById(R.id.end_status_info_down_btn)
        upButton = findViewById(R.id.end_status_info_up_btn)
        addressView = findViewById(R.id.end_status_info_address_tv)
    }

    /**
     * Android calls this only when the view itself is inflated from XML. If the view is
     * constructed in code, the markers keep their layout-defined backgrounds.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // All markers get a 5 dp rounded rectangle. The first and last each get their own colour,
        // and the middle three share one colour.
        leftIcon1?.background = KFPubDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFPubSafeOperateUtil.parseColor("#9500FF"), true, 0)
        leftIcon2?.background = KFPubDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFPubSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon3?.background = KFPubDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFPubSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon4?.background = KFPubDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFPubSafeOperateUtil.parseColor("#505050"), true, 0)
        leftIcon5?.background = KFPubDrawableGetUtil.getRoundRectDrawable(5.dp2px(), KFPubSafeOperateUtil.parseColor("#D90093"), true, 0)
    }

    fun setAddress(startAddress: String?, endAddress: String?) {
        // The view hides only when both addresses are null or empty. With start "Home" and a null
        // end, it still shows "Home  -  ".
        if (TextUtils.isEmpty(startAddress) && TextUtils.isEmpty(endAddress)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val builder = StringBuilder()
        builder.append(startAddress.orEmpty()).append("  -  ").append(endAddress.orEmpty())
        // The available width is estimated as the screen width minus 112 dp rather than measured
        // from the address view.
        val maxWidth = SystemUtil.getScreenWidth() - 112.dp2px()
        // textSize is in pixels. The 10f fallback only applies when the address view is missing.
        val textSizePx = addressView?.textSize
        val staticLayout = StaticLayout(builder.toString(), TextPaint().apply {
            this.textSize = textSizePx ?: 10f
        }, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        // Text that would wrap starts collapsed to a single line with only the down button
        // showing. For example, a measured lineCount of 2 takes this branch.
        if (staticLayout.lineCount > 1) {
            upButton?.visibility = View.GONE
            downButton?.visibility = View.VISIBLE
            addressView?.maxLines = 1

            // The click listeners are replaced on every call, so repeated setAddress calls do not
            // stack handlers. The up button collapses the text back to one line.
            upButton?.setOnClickListener {
                upButton.visibility = View.GONE
                downButton?.visibility = View.VISIBLE
                addressView?.maxLines = 1
            }
            // The down button expands the text to unlimited lines and swaps itself for the up
            // button.
            downButton?.setOnClickListener {
                upButton?.visibility = View.VISIBLE
                downButton.visibility = View.GONE
                addressView?.maxLines = Int.MAX_VALUE
            }
        } else {
            // Text that fits on one line needs no toggles, and any collapse left over from an
            // earlier call is undone.
            upButton?.visibility = View.GONE
            downButton?.visibility = View.GONE
            addressView?.maxLines = Int.MAX_VALUE
        }
        addressView?.text = builder.toString()
    }
}
