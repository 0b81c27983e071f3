/*
 * Renders one reward step of the passenger recommendation card: a background image, a lock or
 * claimed icon, the reward amount and a sub description. The constructor inflates the layout into
 * this view and caches the child views once. bindData then picks one of three looks from whether
 * the step is claimed and whether it is the last step. PassengerRecView creates a new instance for
 * each step and calls bindData once on it.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.taskv3.model.StepDetail
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.getString
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible

// 乘客推荐任务card item
class PassengerRecItemView @JvmOverloads constructor(context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    val mView: View
    val mRedBg: ImageView
    val mRedPrice: TextView
    val mRedLock: ImageView
    val mSubDesc:TextView

    init {
        // With attachToRoot true, inflate returns this LinearLayout itself, so mView and the plain
        // findViewById calls in bindData search the same tree.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_item_task_v3, this, true)
        mRedBg = mView.findViewById(R.id.task_item_bg)
        mRedPrice = mView.findViewById(R.id.red_price)
        mRedLock = mView.findViewById(R.id.iv_lock)
        mSubDesc = mView.findViewById(R.id.sub_desc)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * isLast only changes the look of an unclaimed step; a claimed last step takes the same branch
     * as any other claimed step.
     */
    fun bindData(item: StepDetail, isLast: Boolean) {
        // The amount is divided by 100 before the yuan suffix is appended, e.g. a rewardAmount of
        // 1500 shows the number 15.
        val rewardAmount = "{${item.rewardAmount?.div(100)}}" +getString(R.string.car_pay_yuan)
        // Branch order matters: the last unclaimed step must be tested before the general
        // unclaimed case, or it would get the plain unclaimed look.
        when {
            isLast && !item.isGet -> {
                ConstantKit.loadImage(context, asString(R.string.img_ic_more_red), mRedBg)
                mRedLock.setBackgroundResource(R.drawable.ic_red_lock)
                // 固定位置
                mRedPrice.setTextColor(Color.parseColor("#FFF9EC"))
                // This branch also moves the price and sub description to a horizontal bias of 0.3
                // and gives the space a 20 dp end margin. The casts only apply when those children
                // sit in a ConstraintLayout, and nothing here restores the values, so they stay on
                // this instance.
                mRedPrice.highLight(text = rewardAmount,
                    color = Color.parseColor("#FFF9EC"),
                    style = 16,
                    boldMinDine = true)
                ((mRedPrice.layoutParams) as? ConstraintLayout.LayoutParams)?.horizontalBias = 0.3f
                ((mSubDesc.layoutParams) as? ConstraintLayout.LayoutParams)?.horizontalBias = 0.3f
                ((findViewById<Space>(R.id.space).layoutParams) as? ConstraintLayout.LayoutParams)?.setMarginEnd(
                    DimenUtils.dpToPx(20f, 0.5f).toInt()
                )
            }
            !item.isGet -> {
                ConstantKit.loadImage(context, asString(R.string.img_ic_red_unopen), mRedBg)
                mRedLock.setBackgroundResource(R.drawable.ic_red_lock)
                mRedPrice.setTextColor(Color.parseColor("#FFF9EC"))
                mRedPrice.highLight(text = rewardAmount,
                    color = Color.parseColor("#FFF9EC"),
                    style = 16,
                    boldMinDine = true)
            }
            // Claimed steps switch to the opened background and a different text colour, and show
            // the claimed icon in place of the lock.
            item.isGet -> {
                ConstantKit.loadImage(context, asString(R.string.img_ic_red_open), mRedBg)
                mRedPrice.setTextColor(Color.parseColor("#FF00AA"))
                mRedPrice.highLight(text = rewardAmount,
                    color = Color.parseColor("#FF00AA"),
                    style = 16,
                    boldMinDine = true)
                mRedLock.setBackgroundResource(R.drawable.ic_red_get)
            }
        }
        // Runs after every branch, so the sub description follows stepContent whatever the claim
        // state.
        mSubDesc.visibleOrInvisible(item.stepContent)
    }
}
