/*
 * Full-size frame that renders one weather state: a background image, a looping animation layer, a
 * top animation layer, an icon, a temperature and a text. updateData picks the animations and
 * background from the weather code and stops whichever layer the chosen state does not use. It
 * then loads the icon and sets both texts. Backgrounds load through a Glide target that resizes
 * the background view to the screen width before showing the image.
 */
package com.zenvinia.onecar.lorretro.aggregation.weather

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class LifeWeatherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot true, inflate returns the root passed in, so mView is this frame itself,
     * and setting its visibility hides or shows the whole view.
     */
    private val mView: View =
        LayoutInflater.from(context).inflate(R.layout.v_life_weather, this, true)

    private val mBg: ImageView = mView.findViewById(R.id.weather_bg)
    private val mWeatherLottie: LottieAnimationView = mView.findViewById(R.id.weather_lottie)
    private val mWeatherTopElement: LottieAnimationView = mView.findViewById(R.id.weather_top_element)
    private val mIcon: ImageView = mView.findViewById(R.id.weather_icon)
    private val weatherTemperature: TextView = mView.findViewById(R.id.weather_temperature)
    private val weatherText: TextView = mView.findViewById(R.id.weather_text)


    fun updateData(data: LifeWeatherData) {
        // Either text null or blank hides the view and stops both layers, while the background and
        // icon keep their last state.
        if (data.temperature.isNullOrBlank() || data.text.isNullOrBlank()) {
            mView.visibility = View.GONE
            stopAnimation(mWeatherLottie)
            stopAnimation(mWeatherTopElement)
            return
        }
        mView.visibility = View.VISIBLE
        when (data.code) {
            // Only the top layer runs here, and it loops because playTopAnimation defaults to
            // INFINITE.
            WeatherCode.CLEAR_DAY.code -> {
                stopAnimation(mWeatherLottie)
                playTopAnimation(R.raw.weather_clear)
                loadBackground(R.drawable.kf_bg_weather_clear)
            }

            WeatherCode.RAIN.code -> {
                playLoopAnimation(R.raw.weather_rain)
                loadBackground(R.drawable.kf_bg_weather_rain)
                // A repeat count of 2 plays the lightning three times in all, while the rain layer
                // keeps looping.
                playTopAnimation(R.raw.weather_lightning, 2)
            }

            WeatherCode.SNOW.code -> {
                stopAnimation(mWeatherTopElement)
                playLoopAnimation(R.raw.weather_snow)
                loadBackground(R.drawable.kf_bg_weather_snow)
            }

            else -> {
                // Unknown or null codes stop both layers and clear the background.
                stopAnimation(mWeatherLottie)
                stopAnimation(mWeatherTopElement)
                loadBackground(0)
                mBg.setImageDrawable(null)
            }
        }

        // A null or blank icon hides the icon view instead of loading it.
        if (!data.icon.isNullOrBlank()) {
            Glide.with(context).load(data.icon).into(mIcon)
            mIcon.visibility = View.VISIBLE
        } else {
            mIcon.visibility = View.GONE
        }
        weatherTemperature.setTextOrDefault(data.temperature)
        weatherText.setTextOrDefault(data.text)
    }

    private fun loadBackground(res: Int) {
        Glide.with(context).load(res).into(object : CustomTarget<Drawable?>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                val width = resource.intrinsicWidth
                val height = resource.intrinsicHeight
                LogUtil.logDebug("AggLife Weather bg ${width}, ${height}")
                // For example, a 750×400 drawable on a 1080-pixel-wide screen gives 1080 / 750 ×
                // 400 = 576 pixels of height. A drawable without an intrinsic size keeps the
                // current height.
                if (width > 0 && height > 0) {
                    // scale the background height to the screen width, keeping the aspect ratio
                    val h = SystemUtil.getScreenWidth() * 1f / width * height
                    ConstantKit.setHeight(mBg, h.toInt())
                    LogUtil.logDebug("AggLife Weather Bg $h")
                }
                mBg.setImageDrawable(resource)
            }

            // Glide calls this when the load is cleared, so the image is dropped here instead of
            // being kept.
            override fun onLoadCleared(placeholder: Drawable?) {
                mBg.setImageDrawable(null)
                LogUtil.logDebug("AggLife Weather bg clear")
            }
        })
    }

    private fun stopAnimation(lottie: LottieAnimationView) {
        lottie.visibility = View.GONE
        lottie.cancelAnimation()
    }

    private fun playLoopAnimation(@RawRes anim: Int) {
        mWeatherLottie.repeatCount = LottieDrawable.INFINITE
        mWeatherLottie.setAnimation(anim)
        mWeatherLottie.playAnimation()
        mWeatherLottie.visibility = View.VISIBLE
    }

    /**
     * Without an explicit count the top animation loops, as the clear-day branch relies on.
     */
    private fun playTopAnimation(@RawRes anim: Int, repeatCount: Int = LottieDrawable.INFINITE) {
        mWeatherTopElement.repeatCount = repeatCount
        mWeatherTopElement.setAnimation(anim)
        mWeatherTopElement.playAnimation()
        mWeatherTopElement.visibility = View.VISIBLE
    }

}
