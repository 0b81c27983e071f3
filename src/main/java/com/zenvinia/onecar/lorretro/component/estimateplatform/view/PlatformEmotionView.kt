/*
 * The top section of an estimate package shows either a NewUserEmotionView or a
 * title-and-description header. bindData chooses between them. When newUserEmotion passes
 * verifyNotNull, it hides platform_top_container, adds an emotion view if none exists and binds
 * it. Otherwise it removes that view and fills the header: colors from colorTheme, a title image
 * or title text, a highlighted subtitle and a more icon. Child views are looked up lazily and
 * reused across binds.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PackageData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView
import com.zenvinia.rider.R

class PlatformEmotionView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.layout_estimate_platform_emotion, this)
    /**
     * Null in header mode. It is created on the first emotion bind and dropped when a later bind
     * switches back to the header.
     */
    private var emotionView: NewUserEmotionView? = null

    private val mImgTitle by lazy { rootView.findViewById<ImageView>(R.id.estimate_title_img) }
    private val mActivityTitle by lazy { rootView.findViewById<TextView>(R.id.estimate_activity_title) }
    private val mActivityDesc by lazy { rootView.findViewById<TextView>(R.id.estimate_activity_desc) }
    private val mImgMore by lazy { rootView.findViewById<ImageView>(R.id.estimate_iv_more) }

    fun bindData(packageData: PackageData?) {
        // A null packageData or newUserEmotion falls through to the header branch.
        if (packageData?.newUserEmotion?.verifyNotNull() == true) {
            this.findCachedView(R.id.platform_top_container).visibility = View.GONE
            // The existing view is reused, so repeated emotion binds do not stack duplicate
            // children.
            if (null == emotionView) {
                emotionView = NewUserEmotionView(context).apply {
                    this@PlatformEmotionView.addView(
                        this,
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    )
                }
            }
            emotionView!!.bindEmotion(packageData!!.newUserEmotion!!, 1030, 2)
        } else {
            if (null != emotionView) {
                this@PlatformEmotionView.removeView(emotionView)
                emotionView = null
            }
            this.findCachedView(R.id.platform_top_container).visibility = View.VISIBLE

            // Only colorTheme 1 selects white text and the white arrow; any other value, null
            // included, uses color_000535 and the default arrow.
            val isDarkTheme = packageData?.colorTheme == 1
            val activityTitleColor = ConstantKit.getColor(if (isDarkTheme) R.color.white else R.color.color_000535)
            mActivityTitle.setTextColor(activityTitleColor)
            mActivityDesc.setTextColor(activityTitleColor)

            // A non-blank image URL takes priority: the image is loaded and the text title hidden.
            // Otherwise the image is hidden and the text title is set.
            if (!packageData?.titleImgUrl.isNullOrBlank()) {
                Glide.with(context).load(packageData!!.titleImgUrl).into(mImgTitle)
                mImgTitle.visibility = View.VISIBLE
                mActivityTitle.visibility = View.GONE
            } else {
                mImgTitle.visibility = View.GONE
                mActivityTitle.setTextWithTransform(packageData?.title)
            }
            // The transform highlights the subtitle with ConstantKit's pink color.
            mActivityDesc.setTextWithTransform(packageData?.subTitle) { str ->
                ConstantKit.highLight(this, str, ConstantKit.getKfPinkColor2())
                true
            }
            // Resource 0 clears the icon when linkUrl is blank.
            mImgMore.setImageResource(
                if (packageData?.linkUrl.isNullOrBlank()) 0
                else if (isDarkTheme) R.drawable.kf_ic_more_white else R.drawable.kf_ic_more
            )
        }
    }

    /**
     * Views are kept after their first lookup, so later bindData calls skip findViewById.
     */
    private val viewCache: HashMap<Int, View> by lazy { hashMapOf() }
    private fun findCachedView(resId: Int): View {
        return viewCache[R.id.platform_top_container] ?: findViewById<View>(R.id.platform_top_container).let {
            viewCache[R.id.platform_top_container] = it
            it
        }
    }
}
