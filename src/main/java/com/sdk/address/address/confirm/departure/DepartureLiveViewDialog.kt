/*
 * Keeps one lazily created shared instance that holds the departure live-gallery card, which
 * MapFlowCardManger builds under the "departure_live_gallery_type" key. initView fetches and
 * attaches the card, show slides it up and makes it visible, hide only sets it gone, and release
 * destroys it and drops the shared instance. The callback handed to the manager reads the same
 * view field, so it reports the card as shown exactly when isShow does.
 */
package com.sdk.address.address.confirm.departure

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.didi.map.element.card.MapFlowCardManger
import com.didi.map.element.card.entity.MapFlowControllCallback
import com.didi.map.element.card.entity.MapFlowInputConfig
import com.didi.map.element.card.gallery.DepartureLiveGalleryView
import com.sdk.address.animation.AnimationInterPolatorManager
import com.sdk.address.util.PoiSelectUtils

class DepartureLiveViewDialog {
  private var view: View? = null
  private var animator: ObjectAnimator? = null

  fun hide() {
    if (view != null) {
      view!!.visibility = View.GONE
    }
  }

  /**
   * Does nothing once a view exists. When the manager returns no model, the call ends without
   * attaching anything.
   */
  fun initView(rootView: ViewGroup?) {
    if (view != null) {
      return
    }
    val outputConfig = MapFlowInputConfig("departure_live_gallery_type",
      object : MapFlowControllCallback {
        override fun isCardDialogShow(): Boolean {
          return view != null && view!!.visibility == View.VISIBLE
        }

        override fun onAddressNotExists() {
          if (view != null) {
            view!!.visibility = View.GONE
          }
          listener?.onGoSug()
        }

        override fun onCloseCardDialog() {
          release()
        }
      })
    outputConfig.setHideCloseButton(true)

    val `object` = MapFlowCardManger.getInstance().getMapFlowOutPutModel(outputConfig)
    if (`object` == null) {
      if (view != null) {
        view!!.visibility = View.GONE
      }
      return
    }

    view = `object`.view
    if (view != null) {
      // A view without layout params gets full width, wrapped height and a 15 dp top margin.
      // Existing params keep their size and get the same margin if they are margin params.
      if (view!!.layoutParams == null) {
        val layoutParams = ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = PoiSelectUtils.dip2px(view!!.context, 15f)
        view!!.layoutParams = layoutParams
      } else {
        var layoutParams = view!!.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.topMargin = PoiSelectUtils.dip2px(view!!.context, 15f)
        view!!.layoutParams = layoutParams
      }
    }

    if (view == null || rootView == null) {
      return
    }

    rootView.removeAllViews()
    // The card is detached from any earlier parent first, because ViewGroup.addView rejects a
    // child that already has one. removeAllViews leaves the card as the container's only child.
    val parent = view!!.parent as ViewGroup?
    parent?.removeView(view)
    rootView.addView(view)
  }

  fun isShow(): Boolean {
    return view != null && view!!.visibility == View.VISIBLE
  }

  private val listener: OnLiveViewDialogListener? = null

  fun release() {
    if (view != null) {
      view!!.visibility = View.GONE
    }
    if (animator != null) {
      animator!!.cancel()
    }
    // Clearing the shared instance means the next get builds a fresh dialog.
    instance = null
    if (view is DepartureLiveGalleryView) {
      (view as DepartureLiveGalleryView).destroy()
    }
    view = null
    MapFlowCardManger.getInstance().clearCardView("departure_live_gallery_type")
  }

  fun show() {
    if (view == null) {
      return
    }

    MapFlowCardManger.getInstance()
      .notifyCardDialogShowOrDissmiss("departure_live_gallery_type", true)

    if (view == null || view!!.visibility != View.VISIBLE) {
      val fragment = view
      if (fragment != null) {
        if (animator != null && animator!!.isRunning) {
          animator!!.cancel()
        }

        // Slides the card up from one card height below to its resting place over 200 ms. A slide
        // that is still running is cancelled first.
        animator = ObjectAnimator.ofFloat(fragment, "translationY",
          fragment.height.toFloat(), 0f)
        animator!!.setDuration(200L)
        animator!!.interpolator = AnimationInterPolatorManager.getInstance()
          .getDecelerateBezierInterpolator()
        animator!!.start()
      }
    }
    if (view != null) {
      view!!.visibility = View.VISIBLE
    }
  }

  companion object {
    @SuppressLint("StaticFieldLeak")
    private var instance: DepartureLiveViewDialog? = null

    fun get(): DepartureLiveViewDialog {
      if (instance == null) {
        instance = DepartureLiveViewDialog()
      }
      return instance!!
    }
  }
}
