/*
 * Renders a card with a rounded white background holding a start-address row, an optional second
 * line under it, a destination row and a location button. Callers push text in through the setters
 * and register click callbacks. Each callback setter replaces the earlier listener on its view.
 * The view keeps no state of its own beyond the child views it looks up once after inflation.
 */
package com.lorretro.pubmodule.bird.position.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.TextUtil
import com.zenvinia.sdk.util.setVisible
import com.lorretro.pubmodule.R

import org.json.JSONObject

class KFPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Because this view is passed as the root, the layout is attached as children and the lookups
     * below search that inflated hierarchy.
     */
    private val rootView: View =
        inflate(context, R.layout.kf_pub_view_home_from_position, this)
    private val startAddressView = rootView.findViewById<View>(R.id.start_address_view)
    private val startAddressText = rootView.findViewById<TextView>(R.id.start_address_text)
    private val startAddressSecondText = rootView.findViewById<TextView>(R.id.start_address_second_text)
    private val endAddressBg = rootView.findViewById<View>(R.id.end_address_bg)
    private val endAddressText = rootView.findViewById<TextView>(R.id.end_address_text)
    /**
     * The start_address_btn view is the one that hidePositionView and showPositionView toggle.
     */
    private val locationView =
        rootView.findViewById<View>(R.id.start_address_btn)

    init {
        setBackgroundResource(R.drawable.kf_pub_bg_white_corner_12dp)
    }

    fun hidePositionView() {
        locationView.setVisible(false)
    }

    fun setFromViewClick(callBack: () -> Unit) {
        startAddressView.setOnClickListener { callBack() }
    }

    fun setPositionClick(positionCLick: () -> Unit) {
        locationView.setOnClickListener { positionCLick() }
    }

    /**
     * A null isRealAddressInfo does not equal false, so it takes the decorated branch, just as
     * true does.
     */
    fun setStartAddress(startStr: String, isRealAddressInfo: Boolean? = false, secondJsonStr: String?) {
        // The plain branch clears the trailing icon and leaves the second line's visibility, text
        // and colour as an earlier call set them.
        if(isRealAddressInfo == false){
            startAddressText.text = startStr
            startAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }else {
            // For example, "A" becomes "A 出发", with a right-pointing triangle icon after it and
            // 6dip of padding.
            startAddressText.text = "$startStr 出发"
            startAddressText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_triangle_right, 0)
            startAddressText.compoundDrawablePadding = ResourcesHelper.getDimensionPixelSize(context, R.dimen._6dip)
            // The second line needs a JSON object with a non-empty "content". A null or empty
            // string, or missing content, hides the line.
            if (!secondJsonStr.isNullOrEmpty()) {
                try {
                    val jsonObject = JSONObject(secondJsonStr)
                    val content = jsonObject.optString("content")
                    val color = jsonObject.optString("content_color")
                    if (TextUtils.isEmpty(content)) {
                        startAddressSecondText.visibility = View.GONE
                    } else {
                        startAddressSecondText.text = content
                        startAddressSecondText.visibility = View.VISIBLE
                        // If the colour is empty, the line keeps whatever text colour it already
                        // had.
                        if (!TextUtil.isEmpty(color)) {
                            // parseColor throws on a string it cannot parse. The catch below then
                            // hides the line, even though its text was already set and made
                            // visible.
                            startAddressSecondText.setTextColor(Color.parseColor(color))
                        }
                    }
                } catch (t: Throwable) {
                    startAddressSecondText.visibility = View.GONE
                }
            } else {
                startAddressSecondText.visibility = View.GONE
            }
        }

    }

    fun setToAddress(toStr: String?) {
        // A null value clears the destination text.
        endAddressText.text = toStr
    }

    fun setToViewClick(callBack: () -> Unit) {
        endAddressBg.setOnClickListener { callBack() }
    }

    fun showPositionView() {
        locationView.setVisible(true)
    }

    companion object {
        private const val defaultValue = 0
    }
}
