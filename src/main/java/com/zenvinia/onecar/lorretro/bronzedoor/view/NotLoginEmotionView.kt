/*
 * Renders a not-logged-in prompt with an icon, title, subtitle and optional button, and turns the
 * whole view into one click target. bindData fills the children from a NotLoginEmotion, installs
 * the click handler and reports a show event in one pass, so each bind counts as one show.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.tools.utils.TextUtil
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.bronzedoor.model.NotLoginEmotion
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.parseAsColor

class NotLoginEmotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    /**
     * Inflating with a non-null root and no attach flag attaches the layout to this view and
     * returns this, so rootView is the view itself.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_not_login_emotion, this)
    private val icon: ImageView = rootView.findViewById(R.id.not_login_icon)
    private val titleText: TextView = rootView.findViewById(R.id.not_login_title)
    private val subTitleText: TextView = rootView.findViewById(R.id.not_login_subtitle)
    private val btnCard: CardView = rootView.findViewById(R.id.not_login_btnCard)
    private val btnText: TextView = rootView.findViewById(R.id.not_login_btn)
    
    fun bindData(
        emotion: NotLoginEmotion?,
        clickCallback: () -> Unit,
        trackShowEvent: () -> Unit,
        trackClickEvent: () -> Unit
        ) {
        // A null emotion leaves the children untouched, but the click listener and the show
        // tracking below still run.
        emotion?.let {
            context?.let { c ->
                ConstantKit.loadImage(c, it.icon, icon)
            }
            // 标题
            titleText.text = it.title
            titleText.setTextColor(it.themeColor.parseAsColor(Color.WHITE))
            
            // 副标题
            subTitleText.text = it.subTitle
            subTitleText.setTextColor(it.themeColor.parseAsColor(Color.WHITE))
            
            // 按钮
            emotion.button?.let { b ->
                if (!TextUtil.isEmpty(b.text)) {
                    btnText.text = b.text
                    btnCard.visibility = VISIBLE
                    btnText.setTextColor(b.textColor.parseAsColor(Color.RED))
                    btnCard.setCardBackgroundColor(b.buttonColor.parseAsColor(Color.WHITE))
                } else {
                    btnCard.visibility = GONE
                }
            }
        }
        
        // Setting the listener again on every bind keeps a single handler; the click callback runs
        // before click tracking.
        rootView.setOnClickListener {
            // ignore rapid repeated clicks
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            clickCallback.invoke()
            trackClickEvent.invoke()
        }
        trackShowEvent.invoke()
    }
}
