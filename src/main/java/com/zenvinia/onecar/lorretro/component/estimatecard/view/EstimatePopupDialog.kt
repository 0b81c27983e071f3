/*
 * Shows a full-screen, dimmed, non-cancelable dialog with a coupon card built from popup. The card
 * plays an entry animation as soon as its view is created. Two seconds later it shrinks while
 * flying toward anchorView, and the dialog dismisses itself when that animation ends. popup is
 * read only once, in onCreateView, so it must be set before the dialog is shown; anchorView is
 * read when the exit animation starts.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimatePopup

class EstimatePopupDialog : BaseDialogFragment() {

  /** 弹窗数据 */
  var popup: EstimatePopup? = null

  /** 定位（弹窗飞出动画的目标位置） */
  var anchorView: View? = null

  /** 卡片视图 */
  private var popupCard: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle takes effect only before the dialog is created, which is why it sits in onCreate.
    setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
    // Back presses and outside touches do not close the dialog, so the exit animation's end is the
    // only dismissal path here.
    setCancelable(false)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val contentView = inflater.inflate(R.layout.kf_dialog_estimate_popup, container)
    bindViews(contentView)
    // The non-null assertion depends on bindViews having found R.id.popup_card in the layout just
    // inflated.
    startEntryAnimation(popupCard!!)
    // 展示 2 秒后飞向目标位置并关闭
    contentView.postDelayed({
      startExitAnimation(popupCard!!)
    }, 2000)
    return contentView
  }

  private fun bindViews(view: View) {
    popupCard = view.findViewById(R.id.popup_card)
    var couponTitle: TextView = view.findViewById(R.id.coupon_title)
    val couponSubtitle: TextView = view.findViewById(R.id.coupon_subtitle)
    val couponNumber: TextView = view.findViewById(R.id.coupon_number)
    val bgImg: ImageView = view.findViewById(R.id.popup_bg)
    // A null field leaves whatever text the layout defines.
    popup?.title?.let { couponTitle.text = popup?.title }
    popup?.subtitle?.let { couponSubtitle.text = popup?.subtitle }
    popup?.amountMsg?.let { amountMsg ->
      couponNumber.text =
        HighlightUtil.applyStyle(amountMsg, 40, Color.parseColor("#FE01A2"))
    }
    popup?.let {
      // A null or empty bgUrl keeps the layout's own background; otherwise the same drawable
      // covers both loading and load failure.
      if (!TextUtils.isEmpty(it.bgUrl)) {
        Glide.with(this).load(it.bgUrl).placeholder(R.drawable.kf_bg_estimate_popup)
          .error(R.drawable.kf_bg_estimate_popup).into(bgImg)
      }
    }
  }

  private fun startEntryAnimation(view: View) {
    view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.estimate_popup_anim_in))
  }

  private fun startExitAnimation(view: View) {
    // With no pivot given, the scale shrinks toward the card's top-left corner, and the
    // translation of half the card's width moves that shrinking point right.
    val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f)
    val distanceY = anchorView?.let {
      // Example: anchor top at screen y 1500 and height 100, card top at 400, gives 1500 + 50 −
      // 400 = 1150 px downward. Without an anchor, a 2000 px screen gives 1500 px.
      getScreenY(it) + (it.height / 2f) - getScreenY(view)
    } ?: SystemUtil.getScreenHeight() * 3f / 4f
    val translateAnimation: Animation = TranslateAnimation(0f, view.width / 2f, 0f, distanceY)
    // The true argument makes both animations share the set's interpolator.
    val set = AnimationSet(true)
    set.addAnimation(scaleAnimation)
    set.addAnimation(translateAnimation)
    set.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) {

      }

      override fun onAnimationEnd(animation: Animation?) {
        // Dismissing allows state loss, so this does not throw if the fragment's state was already
        // saved when the animation ends.
        dismissAllowingStateLoss()
      }

      override fun onAnimationRepeat(animation: Animation?) {
      }
    })
    // The set's duration of 500 ms overrides the duration of both child animations.
    set.duration = 500
    view.startAnimation(set)
  }

  private fun getScreenY(view: View?): Int {
    // If view is null, the array is never filled and the method returns 0.
    val points = intArrayOf(0, 0)
    view?.getLocationOnScreen(points)
    return points[1]
  }

  /**
   * The window settings go in onStart because the dialog's window exists by then: 0.4 dim behind,
   * a transparent background so only the card shows, and a full-screen size so the fly-out
   * coordinates span the screen.
   */
  override fun onStart() {
    super.onStart()
    val dialogWindow = dialog?.window
    val layoutParams = dialogWindow?.attributes
    layoutParams?.dimAmount = 0.4f
    layoutParams?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }
    dialogWindow?.attributes = layoutParams
    dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
  }
}
