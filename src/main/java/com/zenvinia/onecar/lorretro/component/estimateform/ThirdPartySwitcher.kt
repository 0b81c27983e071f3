/*
 * A two-position toggle view. A highlight image slides horizontally between the left edge and the
 * right edge of the root layout, while the track's selected flag and the highlight drawable change
 * with it. Taps toggle the state and tell listeners with a notify flag of true; updateSelected
 * sets the state in code with the flag false. The shimmer is stopped on selection and started on
 * deselection, both posted.
 */
package com.zenvinia.onecar.lorretro.component.estimateform

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R

class ThirdPartySwitcher @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val inflatedView =
        LayoutInflater.from(context).inflate(R.layout.kf_switcher_third_party, this, true)

    private val shimmerContainer = inflatedView.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
    private val mRootLayout = inflatedView.findViewById<FrameLayout>(R.id.layout_root)
    private val bgSwitcher = inflatedView.findViewById<FrameLayout>(R.id.bg_switcher)
    private val ivBgSelected = inflatedView.findViewById<ImageView>(R.id.iv_bg_selected)
    /**
     * Null until the first change, so the first call applies for either value.
     */
    private var selected: Boolean? = null
    private var animator: ObjectAnimator? = null
    /**
     * Each listener receives the new selection and whether it came from a tap.
     */
    private val listeners = arrayListOf<((Boolean, Boolean) -> Unit)>()

    init {
        inflatedView.setOnClickListener {
            // From the initial null state a tap selects false, not true.
            val selected = selected?.let { !it } ?: false
            _selected(selected, true, true)
        }
    }

    fun updateSelected(selected: Boolean, isAnim: Boolean = true) {
        _selected(selected, isAnim, false)
    }

    fun addSelectionListener(listener: ((Boolean, Boolean) -> Unit)?) {
        listener ?: return
        // Duplicates are skipped by equality, so the same lambda instance is only called once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    private fun _selected(selected: Boolean, isAnim: Boolean, notify: Boolean) {
        // The whole call is dropped while a slide is still running or when the value is unchanged,
        // so a tap during the 200 ms slide does nothing and no listener hears it.
        if (animator?.isRunning == true || this.selected == selected) {
            return
        }

        // Animates from the image's current offset to the target, or jumps there when isAnim is
        // false.
        val runAnim: (Float) -> Unit = fun (number: Float) {
            if (isAnim) {
                ObjectAnimator.ofFloat(
                    ivBgSelected,
                    "translationX",
                    ivBgSelected.translationX,
                    number
                ).apply {
                    duration = 200
                }.also {
                    it.start()
                    animator = it
                }
            } else {
                ivBgSelected.translationX = number
            }
        }
        if (selected) {
            ivBgSelected.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.kf_ic_switcher_selected,
                    null
                )
            bgSwitcher.isSelected = true

            // Not laid out yet: measure both so the target offset can be computed
            if (mRootLayout.measuredWidth == 0 || ivBgSelected.measuredWidth == 0) {
                mRootLayout.measure(
                    MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED
                )
                ivBgSelected.measure(
                    MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED
                )
            }

            // A root 120 px wide and an image 56 px wide give an offset of 64 px, placing the
            // image flush against the right edge.
            val target = mRootLayout.measuredWidth - ivBgSelected.measuredWidth
            runAnim(target.toFloat())
            notifySelected()
        } else {
            bgSwitcher.isSelected = false
            ivBgSelected.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.kf_bg_third_switcher_default,
                    null
                )
            runAnim(0F)
            notifyUnselected()
        }

        // The state is stored before the listeners run, so a listener that sets the same value
        // again returns early.
        this.selected = selected
        listeners.forEach { it.invoke(selected, notify)}
    }

    private fun notifyUnselected() {
        // Posted so the shimmer change runs on a later pass of the view's message queue, after
        // this call returns.
        post {
            shimmerContainer.startShimmer(true)
        }
    }

    private fun notifySelected() {
        post {
            shimmerContainer.stopShimmer()
        }
    }
}
