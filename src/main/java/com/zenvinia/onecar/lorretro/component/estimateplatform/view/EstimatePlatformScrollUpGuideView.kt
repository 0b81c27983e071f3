/*
 * A horizontal hint pill that invites the user to slide up, with up to three brand icons and tag
 * text, driven by estimate-status and bottom-sheet scroll events. Only the fragment constructor
 * wires events; it registers an `EstimateStatusAction` handler that shows, hides or places the
 * pill. It also observes the fragment's `EstimatePlatformViewModel`, whose scroll events move,
 * scale and fade the pill and whose tag data fills the icons and text. Scroll events are ignored
 * until a `GuideViewVisibleEvent` arrives, and one is posted on every `selectedWithBoxInnerStatus`
 * emission. The view starts hidden.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.EstimateStatusAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.GuideScrollMoreEvent
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.widgets.CircleIconView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.applicationContext
import com.zenvinia.sdk.util.dp
import kotlin.math.max

class EstimatePlatformScrollUpGuideView @JvmOverloads constructor(
   context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

   private val rootView = LayoutInflater.from(context).inflate(
      R.layout.v_estimate_platform_scroll_up, this, true
   )

   /**
    * Latches true on the first `GuideViewVisibleEvent` and is never reset here, so scroll handling
    * stays on afterwards.
    */
   private var visible: Boolean = false

   private val slideUpText = rootView.findViewById<TextView>(R.id.slide_up_tv)
   /**
    * The icons are created lazily on first need and then reused, shown or hidden on later updates.
    */
   private var firstIcon: CircleIconView? = null
   private var secondIcon: CircleIconView? = null
   private var thirdIcon: CircleIconView? = null

   /**
    * The body runs after the primary constructor and all initializers, so `iconContainer` and
    * `slideUpText` are ready. It uses the fragment's view lifecycle, so it needs a fragment whose
    * view exists.
    */
   constructor(fragment: Fragment) : this(fragment.requireContext()) {
      KotlinKit.registerAction(
         fragment.viewLifecycleOwner, EstimateStatusAction::class.java
      ) { event ->
         //全场景dp向下无条件隐藏
         if (event.isDp) {
            setVisibility(View.GONE)
         } else {
            // 首次显示判定 1.未弹窗 2.当前中间态+在操作区内(top<desc) 3.当前态==下个态(全态) 4.切换tab
            val isFirstVisible =
               !event.isDialogShowing && event.isInMiddleState && event.isInOperationArea &&
                  ((event.currentTabIndex != event.actualTabIndex || event.currentTabIndex == -1)
                     || event.currentTabIndex == event.nextTabIndex) && !event.isFailed
            // True when tabs disagree, the estimating area is reached, or a dialog shows. It hides
            // the pill only outside the middle state.
            val isGone =
               event.currentTabIndex != event.actualTabIndex || event.isInEstimatingArea || event.isDialogShowing
            if (!event.isInMiddleState && isGone) {
               // 根据当前滚动态 & usd 状态进行隐藏
               setVisibility(View.GONE)
            } else if (isFirstVisible) {
               // 首次出现由外部控制tab位移，进而联动显示
               LogUtil.logDebugRemote("EstimatePlatformCompatView guide view isFirstVisible ${event.nextTabIndex}")
               // Position, scale and fade are copied from the event, so the pill follows what the
               // sender computed.
               setVisibility(View.VISIBLE)
               alpha = event.alpha
               scaleX = event.scale
               scaleY = event.scale
               translationX = event.translationX
               translationY = event.translationY
            } else if (!isFirstVisible && event.isInOperationArea) {
               // 跟随首次显示的提示文案状态渐变
               alpha = event.alpha
            } else {
               // Every other state hides the pill.
               setVisibility(View.GONE)
            }
         }
      }
      //底部弹窗滚动事件监听,联动上滑提示的位移 & 缩放
      val viewModel = ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
      viewModel.guideScrollEvent.observe(
         fragment.viewLifecycleOwner
      ) { event ->
         if (event is GuideScrollMoreEvent.GuideViewVisibleEvent) visible = true
         if (!visible) return@observe
         when (event) {
            is GuideScrollMoreEvent.MoreUiScaleEvent -> {
               alpha = event.alpha
               scaleX = event.scale
               scaleY = event.scale
               translationX = event.translationX
               translationY = event.translationY
            }

            is GuideScrollMoreEvent.MoreUiScrollEvent -> {
               alpha = event.alpha
               // Scroll offset and heights are passed to `envLayout`, which sets visibility,
               // position, scale and alpha; the event's alpha is then overwritten there.
               envLayout(event.scrollY, event.upperHeight, event.contentHeight)
            }
            is GuideScrollMoreEvent.MoreUiTagDataEvent -> {
               updateBrandsAndTags(event.brands, event.tags)
            }

            else -> {}
         }
      }

      viewModel.selectedWithBoxInnerStatus.observe(fragment.viewLifecycleOwner, Observer {
         // The emitted value is ignored; any emission re-posts the visible event.
         viewModel.updateScrollEvent(GuideScrollMoreEvent.GuideViewVisibleEvent())
      })
   }


   // brands:
   // logo1,tag1,tag4,more
   // logo1,logo2,tag1,tag4,more
   //↓
   // brands:
   // logo1
   // tags:
   // tag1,tag4
   private fun updateBrandsAndTags(brands: List<String>, tags: List<String>) {
      //logo处理
      if (brands.size <= 0) {
         // Empty brands return early, so the tag text is not updated either.
         return
      } else if (brands.size == 1) {
         if (firstIcon == null) {
            firstIcon = createIcon(-1.dp, true).apply {
               ViewCompat.setElevation(this, 4F)
            }
            // The first icon is added at the end of the container; later icons are inserted at
            // index 0. Brands beyond the third are not shown.
            iconContainer.addView(firstIcon!!)
         }
         firstIcon?.loadImageUrl(brands[0])
         secondIcon?.setVisibility(View.GONE)
         thirdIcon?.setVisibility(View.GONE)
      } else {
         if (firstIcon == null) {
            firstIcon = createIcon(-1.dp, true).apply {
               ViewCompat.setElevation(this, 4F)
            }
            iconContainer.addView(firstIcon!!)
         }
         if (brands.size == 2) {
            if (secondIcon == null) {
               secondIcon = createIcon(-5.dp, true).apply {
                  ViewCompat.setElevation(this, 4F)
               }
               iconContainer.addView(secondIcon!!, 0)
            }
            firstIcon?.loadImageUrl(brands[0])
            secondIcon?.loadImageUrl(brands[1])
            secondIcon?.setVisibility(View.VISIBLE)
            thirdIcon?.setVisibility(View.GONE)
         } else {
            if (secondIcon == null) {
               secondIcon = createIcon(-5.dp, true).apply {
                  ViewCompat.setElevation(this, 4F)
               }
               iconContainer.addView(secondIcon!!, 0)
            }
            if (thirdIcon == null) {
               thirdIcon = createIcon(-5.dp, true).apply {
                  ViewCompat.setElevation(this, 5F)
               }
               iconContainer.addView(thirdIcon!!, 0)
            }
            firstIcon?.loadImageUrl(brands[0])
            secondIcon?.loadImageUrl(brands[1])
            thirdIcon?.loadImageUrl(brands[2])
            secondIcon?.setVisibility(View.VISIBLE)
            thirdIcon?.setVisibility(View.VISIBLE)
         }
      }
      //tag处理
      if (tags.size == 2) {
         // Two tags are joined with "、" plus a trailing space, e.g. ["a", "b"] gives "a、b ". Zero
         // tags or more than two fall back to the default string.
         slideUpText.text = tags.joinToString("、") + " "
      } else if (tags.size == 1) {
         slideUpText.text = tags.joinToString("、")
      } else {
         slideUpText.text = ConstantKit.asString(R.string.kf_estimate_tip_more)
      }
   }

   /**
    * A 16dp square icon with the given left margin; `isBrand` picks the background, and every call
    * here passes true.
    */
   private fun createIcon(leftMargin: Int, isBrand: Boolean): CircleIconView {
      return CircleIconView(context).apply {
         layoutParams = ViewGroup.MarginLayoutParams(16.dp, 16.dp).apply {
            this.leftMargin = leftMargin
         }
         background = applicationContext.resources.getDrawable(
            if (isBrand) {
               R.drawable.kf_bg_brand_icon
            } else {
               R.drawable.kf_bg_brand_more_icon
            }
         )
         scaleType = ImageView.ScaleType.CENTER_CROP
      }
   }

   /**
    * Declared after the functions, but initializers run in declaration order, so it is set before
    * the secondary constructor body can call `updateBrandsAndTags`.
    */
   private val iconContainer = rootView.findViewById<FrameLayout>(R.id.slide_up_icon_container)

   init {
      val arrowView = rootView.findViewById<ImageView>(R.id.slide_up_arrow)
      ConstantKit.loadImage(
         context, R.drawable.ic_estimate_slide_up_white_v2, arrowView
      )
      rootView.setBackgroundResource(R.drawable.slide_up_bg)

      //容器参数初始化
      visibility = View.GONE
      setPadding(10.dp2px(), 4.dp2px(), 10.dp2px(), 4.dp2px())
      orientation = LinearLayout.HORIZONTAL
   }

   /**
    * `translation` simplifies to `containerHeight + 8.dp - scrollY`. For example, at 3px per dp,
    * `containerHeight` 300 and `scrollY` 100 give 300 + 24 - 100 = 224. The pill is hidden once
    * `scrollY` passes `height` or exceeds `containerHeight + 8.dp`.
    */
   private fun LinearLayout.envLayout(scrollY: Int, height: Int, containerHeight: Int) {
      // 基于 scrollY-> 处理位置
      // this 移动位置， 高度不需要动  scaleX  scaleY  scrollY > top 移动
      // *当前容器顶部高度< 位移值 单元
      val translation = -(scrollY - containerHeight + 4.dp - 12.dp)
      // 超过最大高度 向上渐变消失 & 容器顶部高度
      if (scrollY > height || translation < 0) {
         visibility = View.GONE
      } else {
         visibility = View.VISIBLE
      }
      // 向上位移
      translationY = translation.toFloat()
      // 基于滑动时的跟手，往上走逐渐的缩小
      val scale = max(0.01F, (height - scrollY) / height.toFloat())
      // Scale shrinks linearly with scroll and never goes below 0.01. For example, `height` 200
      // and `scrollY` 50 give 150 / 200 = 0.75, and alpha uses the same value.
      scaleX = scale
      scaleY = scale
      // 向上渐变消失
      alpha = scale
   }

}
