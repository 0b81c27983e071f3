/*
 * Renders the estimate form's order button and keeps it in step with component actions observed on
 * the hosting fragment. A loading action shows a spinner, a failed action leaves the button
 * unclickable, button data binds label, background, description and icon, and a third-party action
 * or checkbox event toggles the third-party state. A tap on the button image posts a send-order
 * action when a login with a non-empty token exists; otherwise it starts login. Tips under the
 * button rotate through a main-thread handler, and every change posts the bottom padding it needs.
 * buttonData, thirdChecked and thirdText are shared by binding, checkbox events and
 * refreshButtonText, so a refresh does nothing until data has been bound.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.didi.one.login.LoginFacade
import com.didi.sdk.util.ResourcesHelper
import com.didi.unifylogin.api.OneLoginFacade
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.compstate.ComponentAction
import com.zenvinia.onecar.lorretro.component.estimatecard.view.IEstimateCardView
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.EstimateButtonView
import com.zenvinia.onecar.lorretro.component.estimateform.action.EstimateFormCompAction
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormButtonAction
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.rider.R

/**
 * Only the Fragment constructor wires observers, clicks and listeners; when it is built through
 * the generated View constructors, the view inflates its layout but never reacts to actions or
 * taps.
 */
class EstimateFormButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated into this as parent, so mView is this FrameLayout, and every findViewById below
     * searches the inflated layout.
     */
    val mView: View = LayoutInflater.from(context).inflate(R.layout.v_estimate_form_button, this)
    /**
     * Lazy, so the loading image's drawable is cast to AnimationDrawable on the first start or
     * stop rather than at construction.
     */
    private val loadingAnimLazy: Lazy<AnimationDrawable> = lazy {
        mView.findViewById<ImageView>(R.id.estimate_form_btn_loading).drawable as AnimationDrawable
    }

    /**
     * Carries only the delayed tip rotation; showTips clears all of its callbacks before
     * scheduling, so at most one rotation is pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Normal bottom padding, posted when no tip is shown; the large one below is posted while a
     * tip is visible.
     */
    private val paddingBottomLazy = lazy {
        context.resources.getDimensionPixelSize(R.dimen.estimate_form_button_padding_bottom)
    }
    private val paddingBottomLargeLazy = lazy {
        context.resources.getDimensionPixelSize(R.dimen.estimate_form_button_padding_bottom_large)
    }

    private var iconAnimatorSet: AnimatorSet? = null
    /**
     * Third-party checkbox state: reset on each new button data, set by the checkbox event or by a
     * ButtonThirdAction.
     */
    private var thirdChecked: Boolean = false
    /**
     * Last third-party tip text, kept so a checkbox change can rebuild the tip list without fresh
     * data.
     */
    private var thirdText: String = ""
    private var buttonData: FormButtonAction.FormButtonData? = null
    /**
     * Category name from the latest data, used as the prefix of the third-party description.
     */
    private var feeText: String? = ""
    /**
     * Infinite animator behind the gradient background; cancelled on each style change, on a
     * loaded background image and on detach of the button image.
     */
    private var gradientAnimator: ValueAnimator? = null


    /**
     * fragment.context is read with !!, so the fragment must be attached when this view is built.
     */
    constructor(fragment: Fragment) : this(fragment.context!!) {

        setBackgroundColor(Color.WHITE)

        // FormButtonAction subtypes not listed in the when are ignored.
        ConstantKit.observeAction(fragment, FormButtonAction::class.java, Observer<ComponentAction> {
            when (it) {
                is FormButtonAction.Loading -> showLoading()
                is FormButtonAction.Failed -> showContent()
                is FormButtonAction.FormButtonData -> bindButtonData(it)
                is FormButtonAction.ButtonThirdAction -> applyThirdAction(it)
            }
        })
        mView.findViewById<ImageView>(R.id.estimate_form_btn_img).setOnClickListener {
            // Both a live login and a non-empty token are needed; if either is missing, no order
            // action is posted and login is started instead.
            if (LoginFacade.isLoginNow() && !TextUtils.isEmpty(LoginFacade.getToken())) {
                ConstantKit.postAction(EstimateFormCompAction.SendOrderAction())
            } else {
                LoginFacade.startLogin(context)

            }
        }
        mView.findViewById<TextView>(R.id.estimate_form_extra_fee).setOnClickListener {
        }
        // Stops the icon loop on the first detach of the icon, then unregisters itself, so it runs
        // once.
        mView.findViewById<ImageView>(R.id.estimate_form_btn_icon).addOnAttachStateChangeListener(object :
            OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                stopIconAnimation()
                mView.findViewById<ImageView>(R.id.estimate_form_btn_icon).removeOnAttachStateChangeListener(this)
            }

        })

        mView.findViewById<ImageView>(R.id.estimate_form_btn_img).addOnAttachStateChangeListener(object :
            OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                cancelGradientAnimation()
                mView.findViewById<ImageView>(R.id.estimate_form_btn_img).removeOnAttachStateChangeListener(this)
            }
        })

        // Checkbox changes arrive through the event publisher rather than the action observer and
        // run the same three steps as applyThirdAction.
        BaseEventPublisher.getPublisher().subscribe("event_third_checkbox_changed", BaseEventPublisher.OnEventListener<Boolean> { _, checked ->
            thirdChecked = checked
            setThirdText(thirdText, checked)
            refreshButtonText()
        })
    }

    /**
     * A null isChecked counts as unchecked; the tip list is rebuilt from the stored thirdText
     * before the label is refreshed.
     */
    private fun applyThirdAction(bean: FormButtonAction.ButtonThirdAction) {
        thirdChecked = bean.isChecked ?: false
        setThirdText(thirdText, thirdChecked)
        refreshButtonText()
    }

    private fun bindButtonData(data: FormButtonAction.FormButtonData) {
        // Reset first, so a checkbox state from earlier data is dropped and the tips below are
        // built unchecked.
        thirdChecked = false
        this.buttonData = data
        feeText = data.curCategoryName
        loadingAnimLazy.value.stop()

        val loadingImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_loading)
        loadingImg.visibility = View.GONE
        val btnImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_img)
        btnImg.isClickable = true
        val btnText = mView.findViewById<TextView>(R.id.estimate_form_btn_text)
        btnText.setTextOrDefault(data.btnText, ResourcesHelper.getString(context, R.string.send_order))

        // Normal style only for an old user whose data has uiControlBtn false; e.g. an old user
        // with uiControlBtn true, or any new user, gets the animated gradient.
        val isOldUser = OneLoginFacade.getStore().isOldUser()
        setButtonStyle(
            if (isOldUser && !data.uiControlBtn) {
                IEstimateCardView.ButtonStyle.Normal
            } else {
                IEstimateCardView.ButtonStyle.Gradient
            }
        )

        // The style background is set first; if this image loads, its callback cancels the
        // gradient and replaces the background, so a loaded image wins over either style.
        loadBackgroundImage(this, data.btnBg)
        bindDescriptionAndIcon(mView, data.btnDesc, data.btnDescIcon)
        // specialText becomes thirdText here, which later checkbox changes reuse.
        setThirdText(data.specialText, false)
        mView.findViewById<ShimmerFrameLayout>(R.id.form_button_shimmer).startShimmer()
        // With thirdChecked just reset, this repeats the label and description binding done above.
        refreshButtonText()
    }


    /**
     * Runs on a failed action: stops the spinner and keeps the button image unclickable, so no
     * order can be sent until new button data re-enables it.
     */
    private fun showContent() {
        val loadingContainer = mView.findViewById<FrameLayout>(R.id.estimate_form_btn_loading_container)
        loadingContainer.visibility = View.VISIBLE
        loadingAnimLazy.value.stop()
        val loadingImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_loading)
        loadingImg.visibility = View.GONE
        val btnImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_img)
        btnImg.isClickable = false
        val extraText = mView.findViewById<TextView>(R.id.estimate_form_extra_fee)
        extraText.visibility = View.GONE
    }

    /**
     * Clears the label and hides the loading container while the spinner runs; clicks stay
     * disabled until bindButtonData runs.
     */
    private fun showLoading() {
        val loadingContainer = mView.findViewById<FrameLayout>(R.id.estimate_form_btn_loading_container)
        loadingContainer.visibility = View.GONE
        loadingAnimLazy.value.start()
        val loadingImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_loading)
        loadingImg.visibility = View.VISIBLE
        val btnImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_img)
        btnImg.isClickable = false
        val btnText = mView.findViewById<TextView>(R.id.estimate_form_btn_text)
        btnText.text = ""
        val extraText = mView.findViewById<TextView>(R.id.estimate_form_extra_fee)
        extraText.visibility = View.GONE
    }

    /**
     * Tip order is the selected tip first when checked, then the third text if not blank. E.g.
     * checked with a non-blank text gives two rotating tips; unchecked with a blank text gives an
     * empty list, which clears the tip and posts the normal padding. A null text is stored as
     * empty.
     */
    private fun setThirdText(third: String?, checked: Boolean) {
        thirdText = third ?: ""
        val textSelectedTip = context.getString(R.string.text_third_selected_tip)
        val tips = ArrayList<String>()
        if (checked) {
            tips.add(textSelectedTip)
        }
        if (third?.isNotBlank() == true) {
            tips.add(third)
        }
        showTips(tips, 0)
    }

    // Shows one tip at a time, rotating every 3 seconds when there are several
    private fun showTips(c: List<String>, index: Int) {
        // Cancels any pending rotation, so each call restarts the cycle from the given index.
        handler.removeCallbacksAndMessages(null)
        if (c.isEmpty()) {
            mView.findViewById<TextView>(R.id.estimate_form_extra_fee).setTextOrDefault(null)
            ConstantKit.postAction(EstimateFormCompAction.BottomButtonHeightChanged(paddingBottomLazy.value))
            return
        }
        mView.findViewById<TextView>(R.id.estimate_form_extra_fee).setTextOrDefault(c[index])
        // Rotation wraps: with two tips, index 0 moves to 1 after 3000 ms, then 1 + 1 = 2 >= size
        // returns to 0. A single tip schedules nothing.
        if (c.size > 1) {
            handler.postDelayed({
                val i = index + 1
                if (i >= c.size) {
                    showTips(c, 0)
                } else {
                    showTips(c, i)
                }
            }, 3000L)
        }
        // Posted on every call that shows a tip, including each rotation step.
        ConstantKit.postAction(EstimateFormCompAction.BottomButtonHeightChanged(paddingBottomLargeLazy.value))
    }

    /**
     * Has no effect until button data is bound. When checked, the tips are rebuilt first so the
     * selected tip appears. With a blank btnDesc, checked shows a fixed literal label and a
     * description built from feeText; unchecked restores btnText, or the send-order string, and
     * hides the description. With a btnDesc, the description and icon are always rebound, and only
     * the label depends on the checkbox.
     */
    private fun refreshButtonText() {
        val data = buttonData ?: return
        val btnText = data.btnText
        if (thirdChecked) {
            setThirdText(thirdText, true)
        }
        if (data.btnDesc.isNullOrBlank()) {
            if (thirdChecked) {
                mView.findViewById<TextView>(R.id.estimate_form_btn_text).text = "确认呼叫"
                showThirdPartyTip()
            } else {
                mView.findViewById<TextView>(R.id.estimate_form_btn_text).setTextOrDefault(
                    btnText,
                    ResourcesHelper.getString(context, R.string.send_order)
                )
                bindDescriptionAndIcon(mView, null, null)
            }
        } else {
            if (thirdChecked) {
                mView.findViewById<TextView>(R.id.estimate_form_btn_text).text = "确认呼叫"
            } else {
                mView.findViewById<TextView>(R.id.estimate_form_btn_text).setTextOrDefault(
                    btnText,
                    ResourcesHelper.getString(context, R.string.send_order)
                )
            }
            bindDescriptionAndIcon(mView, data.btnDesc, data.btnDescIcon)

        }
    }

    /**
     * Joins feeText with a fixed literal suffix and shows it without an icon.
     */
    private fun showThirdPartyTip() {
        bindDescriptionAndIcon(mView, "$feeText+三方服务", null)
    }

    /**
     * Cancels any earlier gradient first, so only one animator feeds a drawable. For Gradient,
     * each tick sets the shader factory's animValue in 0..1 over 2000 ms, repeating forever, and
     * invalidates the drawable so it redraws. Every other style uses the selector resource.
     */
    private fun setButtonStyle(style: IEstimateCardView.ButtonStyle) {
        cancelGradientAnimation()
        if (style == IEstimateCardView.ButtonStyle.Gradient) {
            val factory = EstimateButtonView.GradientShaderFactory()
            val drawable = PaintDrawable().apply {
                shape = RectShape()
                shaderFactory = factory
                setCornerRadius(context.resources.getDimension(R.dimen.dp_25))
            }
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.repeatMode = ValueAnimator.RESTART
            animator.repeatCount = ValueAnimator.INFINITE
            animator.duration = 2000
            animator.addUpdateListener {
                factory.animValue = it.animatedValue as Float
                drawable.invalidateSelf()
            }
            animator.start()
            gradientAnimator = animator
            val btnImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_img)
            btnImg.background = drawable
        } else {
            mView.findViewById<ImageView>(R.id.estimate_form_btn_img).setBackgroundResource(R.drawable.bg_button_selector)
        }
    }

    private fun cancelGradientAnimation() {
        gradientAnimator?.cancel()
    }

    /**
     * The view parameter only supplies the context; the result always goes to the button image,
     * with 25dp rounded corners. An Animatable result is started after it is set, and
     * onLoadCleared leaves the current background in place.
     */
    private fun loadBackgroundImage(view: View, url: String?) {
        Glide.with(view.context).load(url)
            .transform(RoundedCorners(ResourcesHelper.getDimensionPixelSize(view.context, R.dimen.dp_25)))
            .into(object :
                CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    cancelGradientAnimation()
                    val btnImg = mView.findViewById<ImageView>(R.id.estimate_form_btn_img)
                    btnImg.background = resource
                    if (resource is Animatable) {
                        (resource as Animatable).start()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * A null or empty desc hides both description and icon and returns before tracking. Otherwise
     * an exposure event is logged on every call that shows a description, including repeated binds
     * and refreshes.
     */
    private fun bindDescriptionAndIcon(container: View, desc: String?, iconUrl: String?) {
        if (TextUtils.isEmpty(desc)) {
            container.findViewById<TextView>(R.id.estimate_form_btn_desc).visibility = View.GONE
            container.findViewById<ImageView>(R.id.estimate_form_btn_icon).visibility = GONE
            return
        }

        LorreTroOmegaHelper.trackEvent("kf_cashBack_callNow_tip_sw")
        // If the font asset cannot be loaded, the exception is swallowed and the text is still
        // applied with a null typeface.
        var typeface: Typeface? = null
        try {
            typeface = Typeface.createFromAsset(container.context.assets, "fonts/Barlow_Medium.ttf")
        } catch (e: java.lang.Exception) {
        }
        val descTv = container.findViewById<TextView>(R.id.estimate_form_btn_desc)
        descTv.visibility = View.VISIBLE
        descTv.text = HighlightUtil.applyTypeface(desc, 0, typeface)

        // With no icon URL the description stays visible and only the icon is hidden.
        if (TextUtils.isEmpty(iconUrl)) {
            container.findViewById<ImageView>(R.id.estimate_form_btn_icon).visibility = GONE
            return
        }
        Glide.with(container.context).load(iconUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    container.findViewById<ImageView>(R.id.estimate_form_btn_icon).visibility = GONE
                    // Returning false lets Glide go on with its own handling of the ImageView
                    // target passed to into.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        container.findViewById<ImageView>(R.id.estimate_form_btn_icon)
                            .setImageDrawable(resource)
                        container.findViewById<ImageView>(R.id.estimate_form_btn_icon).visibility = VISIBLE
                        startIconAnimation(container.findViewById(R.id.estimate_form_btn_icon))
                    }
                    return false
                }

            }).into(container.findViewById<ImageView>(R.id.estimate_form_btn_icon))
    }

    /**
     * One round scales up to 1.4x over 400 ms, then rotates 0, -22, 22, -22, 22, 0 degrees over 60
     * + 120 + 120 + 120 + 60 = 480 ms, then scales back over 400 ms: about 1280 ms in all. The
     * previous set is stopped first so restarts do not stack loops.
     */
    private fun startIconAnimation(iconView: View) {
        stopIconAnimation()
        iconAnimatorSet = AnimatorSet()

        val zoomInX = ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 1.4f).setDuration(400L)
        val zoomInY = ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 1.4f).setDuration(400L)

        val centerToLeft = ObjectAnimator.ofFloat(iconView, "rotation", 0f, -22f).setDuration(60L)
        val leftToRight = ObjectAnimator.ofFloat(iconView, "rotation", -22f, 22f).setDuration(120L)
        val leftToRight2 = ObjectAnimator.ofFloat(iconView, "rotation", -22f, 22f).setDuration(120L)
        val rightToLeft = ObjectAnimator.ofFloat(iconView, "rotation", 22f, -22f).setDuration(120L)
        val rightToCenter = ObjectAnimator.ofFloat(iconView, "rotation", 22f, 0f).setDuration(60L)

        val zoomOutX = ObjectAnimator.ofFloat(iconView, "scaleX", 1.4f, 1f).setDuration(400L)
        val zoomOutY = ObjectAnimator.ofFloat(iconView, "scaleY", 1.4f, 1f).setDuration(400L)

        // These three calls chain on shared animators: zoom-in precedes centerToLeft, the
        // rotations run in order, and zoom-out follows rightToCenter.
        iconAnimatorSet!!.play(zoomInX).with(zoomInY).before(centerToLeft)
        iconAnimatorSet!!.playSequentially(centerToLeft, leftToRight, rightToLeft, leftToRight2, rightToCenter)
        iconAnimatorSet!!.play(zoomOutX).with(zoomOutY).after(rightToCenter)
        iconAnimatorSet!!.start()
        val animatorSet = iconAnimatorSet!!
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Replays the icon animation once it finishes
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
    }

    /**
     * Does nothing if no icon animation was started; otherwise cancels the set and drops its
     * listeners, including the replay one.
     */
    private fun stopIconAnimation() {
        iconAnimatorSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
    }
}
