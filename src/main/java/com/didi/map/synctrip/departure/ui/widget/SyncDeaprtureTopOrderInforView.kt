/*
 * Shows a trip's vehicle or driver details, ETA and EDA texts, and an optional bottom notice in a
 * layout inflated into this ConstraintLayout. The child views are looked up once in init, and
 * after that the setters only fill them, in any order the caller likes. The bottom notice text is
 * built once and reused. Touches on the view are consumed, so they never reach views behind it.
 */
package com.didi.map.synctrip.departure.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.map.synctrip.sdk.R

import kotlin.jvm.JvmOverloads

class SyncDeaprtureTopOrderInforView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val licensePlateText: TextView
    private val carColorBrandText: TextView
    private val bottomText: TextView
    private val edaText: TextView
    private val etaText: TextView
    private val cannotModifyContent: SpannableStringBuilder?



    init {
        LayoutInflater.from(context).inflate(R.layout.sync_departure_order_confirm_infor_view, this);
        licensePlateText = findViewById(R.id.departure_car_license_plate);
        carColorBrandText = findViewById(R.id.departure_car_cloor_brand);
        bottomText = findViewById(R.id.sync_bottom_text);
        edaText = findViewById(R.id.sync_eda_tv);
        etaText = findViewById(R.id.sync_eta_tv);
        // Built once from the string resource; a colour span covers the characters at index 2
        // through 5, so the resource text must be at least six characters long or setSpan throws.
        cannotModifyContent = SpannableStringBuilder(resources.getString(R.string.sync_cannot_modify_departure_content));
        cannotModifyContent.setSpan(ForegroundColorSpan(Color.parseColor("#7F00FF")), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    fun setCarLicenseContent(info: String?) {
        licensePlateText.text = info
    }

    @SuppressLint("SetTextI18n")
    fun setDriverInfoContent(nickName: String?,num :String?) {
        // Reuses the licence plate view for nickname and number, and hides the brand text with
        // INVISIBLE so it keeps its space; setCarBrandAndColorContent makes it visible again.
        licensePlateText.text = "$nickName $num"
        carColorBrandText.visibility = View.INVISIBLE
    }

    fun setCarBrandAndColorContent(carBrandAndColor: String?) {
        carColorBrandText.text = carBrandAndColor
        carColorBrandText.visibility = View.VISIBLE
    }

    fun setBottomContent(isVisible:Boolean) {
        // GONE frees the row's space; the shared styled text is only assigned when the row is
        // shown.
        bottomText.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible){
            bottomText?.text = cannotModifyContent
        }
    }

    fun setEtaContent(content: String?){
        etaText.setText(content)
    }

    fun setEdaContent(content: String?){
        edaText.text = content
    }

    /**
     * 吞噬掉点击事件，不作处理
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true;
    }
}
