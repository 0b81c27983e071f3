package com.lorretro.sfcar.business.home.fromtoposition.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.sfcar.R
import org.json.JSONObject

/**
 * 首页起终点卡片: the pickup row, the destination row and the location button. Taps go to the
 * click callbacks the presenter sets; an unset callback ignores the tap.
 */
class KFSFCHomePositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var fromViewClick: (() -> Unit)? = null
    var toViewClick: (() -> Unit)? = null
    var positionClick: (() -> Unit)? = null

    private val rootView: View = inflate(context, R.layout.kf_pub_view_home_from_position, this)
    private val startAddressView = rootView.findViewById<View>(R.id.start_address_view)
    private val startAddressText = rootView.findViewById<TextView>(R.id.start_address_text)
    private val startAddressSecondText = rootView.findViewById<TextView>(R.id.start_address_second_text)
    private val endAddressBg = rootView.findViewById<View>(R.id.end_address_bg)
    private val endAddressText = rootView.findViewById<TextView>(R.id.end_address_text)
    private val locationView = rootView.findViewById<View>(R.id.start_address_btn)

    init {
        startAddressView?.setOnClickListener { fromViewClick?.invoke() }
        startAddressText?.setOnClickListener { fromViewClick?.invoke() }
        endAddressBg?.setOnClickListener { toViewClick?.invoke() }
        endAddressText?.setOnClickListener { toViewClick?.invoke() }
        locationView?.setOnClickListener { positionClick?.invoke() }
    }

    /**
     * A state text (no permission, locating failed) in place of the pickup name.
     */
    fun updateFromViewState(state: String) {
        startAddressText?.text = state
        startAddressSecondText?.visibility = View.GONE
    }

    /**
     * The destination hint.
     */
    fun updateToViewState(state: String) {
        endAddressText?.hint = state
    }

    /**
     * The pickup name, with the second line from the JSON's "content" and "content_color"; the
     * second line is hidden when the JSON is missing, has no content or cannot be read.
     */
    fun setStartAddress(startStr: String?, secondJsonStr: String?) {
        startAddressText?.text = startStr
        if (secondJsonStr.isNullOrEmpty()) {
            startAddressSecondText?.visibility = View.GONE
            return
        }
        try {
            val jsonObject = JSONObject(secondJsonStr)
            val content = jsonObject.optString("content")
            val color = jsonObject.optString("content_color")
            if (TextUtils.isEmpty(content)) {
                startAddressSecondText?.visibility = View.GONE
            } else {
                startAddressSecondText?.text = content
                startAddressSecondText?.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(color)) {
                    startAddressSecondText?.setTextColor(Color.parseColor(color))
                }
            }
        } catch (t: Throwable) {
            startAddressSecondText?.visibility = View.GONE
        }
    }

    fun showPositionView() {
        locationView?.visibility = View.VISIBLE
    }

    fun hidePositionView() {
        locationView?.visibility = View.GONE
    }
}
