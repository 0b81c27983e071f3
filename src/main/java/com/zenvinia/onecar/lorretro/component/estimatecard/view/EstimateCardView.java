/*
 * Builds and drives a ride-estimate card from one inflated layout, whose child views are looked up
 * once in the constructor and then changed only through the IEstimateCardView setters. The card
 * moves between a loading state (hideAll), an error state (showError) and a content state
 * (showCard), while other setters fill in price, tip, discount text, tags, skin, emotion banner,
 * short-book row and the send-order button. Taps on the button, price, tip, error area and
 * short-book toggle are forwarded to the EstimateCardListener, so setListener has to run before
 * any of them can fire. Two long-running animations are kept in fields: an endless gradient on the
 * button background and a self-restarting wobble on the button icon. Detach listeners on those two
 * views end them.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zenvinia.onecar.lorretro.component.estimatecard.style.ScrollNumberSpan;
import com.zenvinia.onecar.utils.EstimateItemUtils;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.onecar.widgets.EmotionBannerView;
import com.zenvinia.onecar.widgets.ToggleBar;
import com.zenvinia.onecar.widgets.shimmer.Shimmer;
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.DiscountItem;

import java.util.List;

/**
 * Implements the card view interface over a single inflated layout; the adapter and view holder
 * nested inside bind the discount tag list that setDiscountTags attaches.
 */
public class EstimateCardView implements IEstimateCardView {
    private Context context;
    private View rootView;
    private TextView priceText;
    private ImageView priceIcon;
    private TextView sendOrderBtnText;
    private ImageView sendOrderBtnImg;
    protected TextView sendOrderBtnDesc;
    protected ImageView sendOrderBtnIcon;
    private TextView discountText;
    private TextView basicFeeText;
    private RecyclerView discountTagList;
    private ImageView skinImg;
    private LottieAnimationView lottieView;
    private TextView tagBubbleText;
    private ShimmerFrameLayout shimmerContainer;
    private TextView tipText;
    private ConstraintLayout cardContainer;
    private ConstraintLayout errorContainer;
    private ImageView errorImage;
    private TextView errorText;
    private TextView errorRetry;
    private View loadingContainer;
    private ImageView loadingImg;
    /**
     * Filled lazily from loadingImg on the first showLoading call; the cast requires that image's
     * drawable to be an AnimationDrawable.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Built on the first startShimmer call that gets true and reused afterwards, so the shimmer
     * settings are applied to the container only once.
     */
    private Shimmer shimmer;
    /**
     * Every click handler calls this without a null check, so it must be set through setListener
     * before the views can be tapped.
     */
    private EstimateCardListener listener;
    private final int cornerRadius = 25;

    private ConstraintLayout priceLayout;
    private EmotionBannerView emotionView;
    private ImageView emotionBg;

    private ConstraintLayout shortBookContainer;
    private ImageView shortBookIcon;
    private TextView shortBookTitle;
    private TextView shortBookContent;
    private ToggleBar shortBookToggle;
    /**
     * Holds the endless animator while the Gradient button style is active;
     * cancelGradientAnimation cancels and clears it when the style changes, when an image
     * background arrives, or when the button detaches.
     */
    private ValueAnimator gradientAnimator;
    /**
     * The icon wobble set, which starts itself again from its own end listener;
     * removeScaleListeners breaks that loop.
     */
    private AnimatorSet scaleAnimatorSet;

    public EstimateCardView(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.c_estimate_card_lorretro, null);
        priceText = rootView.findViewById(R.id.estimate_price);
        priceIcon = rootView.findViewById(R.id.estimate_price_icon);
        sendOrderBtnText = rootView.findViewById(R.id.send_order_btn_text);
        sendOrderBtnImg = rootView.findViewById(R.id.send_order_btn_img);
        sendOrderBtnDesc = rootView.findViewById(R.id.send_order_btn_desc);
        sendOrderBtnIcon = rootView.findViewById(R.id.send_order_btn_icon);
        // On detach the wobble set's listeners are removed, so its end callback no longer restarts
        // it on a view that has left the window.
        sendOrderBtnIcon.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //页面销毁取消动画监听
                removeScaleListeners();
            }
        });
        discountText = rootView.findViewById(R.id.estimate_card_discount);
        basicFeeText = rootView.findViewById(R.id.estimate_basic_fee);
        discountTagList = rootView.findViewById(R.id.estimate_card_discount_tag);
        sendOrderBtnImg.setOnClickListener(this::onSendOrderClick);
        // The gradient animator repeats forever, so it is cancelled here when the button leaves
        // the window, otherwise it would keep updating the drawable.
        sendOrderBtnImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelGradientAnimation();
            }
        });
        skinImg = rootView.findViewById(R.id.estimate_card_skin);
        lottieView = rootView.findViewById(R.id.estimate_card_lottie_animation_view);

        tagBubbleText = rootView.findViewById(R.id.estimate_tag_bubble_text);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);

        tipText = rootView.findViewById(R.id.estimate_card_tip);
        tipText.setOnClickListener(this::onTipClick);

        cardContainer = rootView.findViewById(R.id.estimate_card_container);
        errorContainer = rootView.findViewById(R.id.estimate_error_container);
        errorContainer.setOnClickListener(this::onErrorClick);
        errorImage = rootView.findViewById(R.id.estimate_error_img);
        errorText = rootView.findViewById(R.id.estimate_error_text);
        errorRetry = rootView.findViewById(R.id.estimate_error_retry);
        loadingContainer = rootView.findViewById(R.id.estimate_loading_container);
        loadingImg = rootView.findViewById(R.id.estimate_card_loading);

        priceLayout = rootView.findViewById(R.id.estimate_price_layout);
        emotionView = rootView.findViewById(R.id.emotion_view);
        emotionBg = rootView.findViewById(R.id.emotion_bg);

        shortBookContainer = rootView.findViewById( R.id.container_short_book);
        shortBookIcon = rootView.findViewById( R.id.short_book_icon );
        shortBookTitle = rootView.findViewById( R.id.short_book_title);
        shortBookContent = rootView.findViewById( R.id.short_book_content);
        shortBookToggle = rootView.findViewById( R.id.short_book_toggle);
        // The toggle's view and new state are passed straight to the listener; this class keeps no
        // copy of the checked state.
        shortBookToggle.setOnChangedListener(this::onShortBookToggled);
    }

    private void onSendOrderClick(View v) {
        listener.onSendOrderClicked();
    }

    private void onTipClick(View v) {
        listener.onTipClicked();
    }

    private void onErrorClick(View v) {
        listener.onRetryClicked();
    }

    private void onShortBookToggled(ToggleBar tb, boolean checked) {
        listener.onChanged(tb, checked);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public final void hideAll() {
        // Loading is turned on first and every content area is then hidden, so only the spinner
        // stays visible until showCard or showError is called.
        showLoading(true);
        cardContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        tagBubbleText.setVisibility(View.GONE);
        emotionView.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Visibility and the frame animation are switched together, so the animation runs only while
     * the container is shown.
     */
    private void showLoading(boolean show) {
        loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (loadingAnimation == null) {
            loadingAnimation = (AnimationDrawable) loadingImg.getDrawable();
        }
        if (show) {
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
        }
    }

    @Override
    public final void showError(boolean hasNetwork, String errorTip, String errorUrl) {
        showLoading(false);

        errorContainer.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.GONE);
        emotionView.setVisibility(View.GONE);

        if (hasNetwork) {
            errorImage.setImageResource(R.drawable.kf_ic_default_no_network);
        } else {
            errorImage.setImageResource(R.drawable.kf_ic_default_unopen);
        }
        // The default resource is set first, and a non-empty URL is then loaded over it by Glide.
        if (!TextUtils.isEmpty(errorUrl)) {
            Glide.with(context).load(errorUrl).into(errorImage);
        }
        errorContainer.setEnabled(hasNetwork);
        // An empty or null tip falls back to the default load-failure string resource.
        String tip = TextUtils.isEmpty(errorTip) ? context.getResources().getString(R.string.load_fail_def_text) : errorTip;
        errorText.setText(tip);
        errorRetry.setVisibility(hasNetwork ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showCard() {
        // Hides the spinner and the error area; the emotion banner, tip and bubble keep whatever
        // visibility their own setters gave them.
        showLoading(false);

        errorContainer.setVisibility(View.GONE);
        cardContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showEmotion(String url, String title, String content, int color) {
        // The banner text is always replaced; the background image is loaded only when a URL is
        // given, and a color value of 1 selects the dark placeholder resource.
        emotionView.setContent(title, content, color);
        emotionView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(url)) {
            int defRes = color == 1 ? R.drawable.kf_bg_emotion_dark_placeholder : R.drawable.kf_bg_emotion_banner_def;
            Glide.with(context)
                    .load(url)
                    .a(defRes)
                    .b(defRes)
                    .into(emotionBg);
        }
    }

    @Override
    public final void setSkin(String skinUrl) {
        // An empty URL hides the skin image instead of leaving an older skin on screen.
        if (TextUtils.isEmpty(skinUrl)) {
            skinImg.setVisibility(View.GONE);
        } else {
            skinImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(skinUrl).into(skinImg);
        }
    }

    @Override
    public final void setPrice(String price, float customScale, String tag, boolean infinite, boolean newTask) {
        if (TextUtils.isEmpty(price)) {
            return;
        }
        Typeface typeface = loadTypeface();
        //1. 有自定义Scale的情况
        if (customScale > 0) {
            //第一次设置Text都Scale指定为0
            SpannableStringBuilder priceSpannable = HighlightUtil.buildScrollPrice(price, customScale, 0, 40, 40, typeface);
            priceText.setText(priceSpannable);
            //执行动画
            ValueAnimator priceAnim = ValueAnimator.ofFloat(0f, 1f);
            // A one-second run from 0 to 1, fed frame by frame into the scroll span by
            // updatePriceAnimation.
            priceAnim.setDuration(1000);
            priceAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //播放动画的时候不显示气泡，动画结束后再显示
                    showBubble(tag, infinite);
                }
            });
            priceAnim.addUpdateListener(animation -> updatePriceAnimation(priceSpannable, animation));
            // A new task waits 2000 ms before the price animation starts, the same delay
            // playLottie uses for a new task; otherwise the delay is 500 ms.
            priceAnim.setStartDelay(newTask ? 2000 : 500);
            priceAnim.start();
        } else {
            SpannableStringBuilder priceSpannable =
                    HighlightUtil.buildScrollPrice(price, customScale, 1, 40, 40, typeface);
            priceText.setText(priceSpannable);
            showBubble(tag, infinite);
        }

        // The click listeners are set again on every non-empty price, after either branch.
        priceText.setOnClickListener(this::onPriceClick);
        priceIcon.setOnClickListener(this::onPriceIconClick);
    }

    /**
     * Each frame looks up the first ScrollNumberSpan, sets its progress to the animated value, and
     * sets the same builder as the text again so the TextView redraws with the new progress.
     */
    private void updatePriceAnimation(SpannableStringBuilder priceSpannable, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        ScrollNumberSpan span = findScrollSpan(priceSpannable);
        if (span != null) {
            span.setProgress(scale);
        }
        priceText.setText(priceSpannable);
    }

    private void onPriceClick(View v) {
        listener.onPriceClicked();
    }

    private void onPriceIconClick(View v) {
        listener.onPriceClicked();
    }

    /**
     * Returns only the first ScrollNumberSpan covering the builder, or null when the builder is
     * null or holds none.
     */
    private ScrollNumberSpan findScrollSpan(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null) {
            return null;
        }
        ScrollNumberSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ScrollNumberSpan.class);
        if (spans != null && spans.length > 0) {
            return spans[0];
        }
        return null;
    }

    /**
     * An empty bubble hides the view at once; otherwise the width check is deferred through
     * UiThreadHandler.post, because layoutBubble depends on measured widths.
     */
    private void showBubble(String bubble, boolean infinite) {
        if (TextUtils.isEmpty(bubble)) {
            tagBubbleText.setVisibility(View.GONE);
            return;
        }
        UiThreadHandler.post(() -> layoutBubble(bubble, infinite));
    }

    /**
     * The bubble is shown only if its text width plus horizontal padding on both sides fits within
     * half the free card width plus one margin. Example: card 1000, price 400 and margin 10 give a
     * target of 310; text 250 with padding 48 makes 298 and is shown, while text 270 makes 318 and
     * is hidden.
     */
    private void layoutBubble(String bubble, boolean infinite) {
        float tw = tagBubbleText.getPaint().measureText(bubble);
        float padding = ResourcesHelper.getDimension(context, R.dimen.estimate_bubble_padding_hor) * 2;
        LogUtil.log("EstimateCard", "compare text width " + tw + ", padding " + padding);
        //比较Bubble跟Price两个区域的宽度
        int cardWidth = cardContainer.getMeasuredWidth();
        int priceWidth = priceText.getMeasuredWidth();
        float margin = ResourcesHelper.getDimension(context, R.dimen.estimate_bubble_margin_hor);
        float targetWidth = (cardWidth - priceWidth) / 2.0f + margin;
        LogUtil.log("EstimateCard", "cardWidth " + cardWidth + ", priceWidth " + priceWidth + ", targetWidth " + targetWidth);
        if (tw + padding > targetWidth) {
            tagBubbleText.setVisibility(View.GONE);
        } else {
            tagBubbleText.setText(bubble);
            tagBubbleText.setVisibility(View.VISIBLE);
            startShimmer(infinite);
        }
        // The left margin is updated whether or not the bubble is shown, putting the shimmer
        // container so that it overlaps the right edge of the price text by one margin, measured
        // from the price layout's left.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shimmerContainer.getLayoutParams();
        params.leftMargin = (int) (priceLayout.getLeft() + priceText.getRight() - margin);
        shimmerContainer.setLayoutParams(params);
    }

    /**
     * The parameter receives the infinite flag from showBubble, so the shimmer only starts when
     * that flag is true; without it the bubble stays static.
     */
    private void startShimmer(boolean newTask) {
        if (!newTask) {
            return;
        }
        if (shimmer == null) {
            shimmer = new Shimmer.AlphaHighlightBuilder()
                    .setDuration(1500)
                    .setHighlightAlpha(1.0f)
                    .setBaseAlpha(0.5f)
                    .build();
            shimmerContainer.setShimmer(shimmer);
        }
        shimmerContainer.startShimmer();
    }

    /**
     * Returns null when the font asset cannot be loaded, and that null is passed on to
     * HighlightUtil.buildScrollPrice unchanged.
     */
    private Typeface loadTypeface() {
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "Barlow_Medium.ttf");
        } catch (Exception e) {

        }
        return typeface;
    }

    @Override
    public final void setListener(EstimateCardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setSendOrderText(String text) {
        // An empty text keeps the current button label instead of clearing it.
        if (!TextUtils.isEmpty(text)) {
            sendOrderBtnText.setText(text);
        }
    }

    /**
     * Clearing the field after cancel lets later calls pass through harmlessly and keeps a
     * finished animator from being held.
     */
    private void cancelGradientAnimation() {
        if (gradientAnimator != null) {
            gradientAnimator.cancel();
            gradientAnimator = null;
        }
    }

    /**
     * 清理放大缩小动画监听
     */
    public final void removeScaleListeners() {
        // Removing the listeners does not stop a set that is already running; the current pass
        // finishes, but nothing restarts it afterwards.
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.removeAllListeners();
        }
    }

    @Override
    public final void setButtonStyle(ButtonStyle style) {
        // Any earlier gradient animator is cancelled first, so switching styles never leaves two
        // endless animators on the button.
        cancelGradientAnimation();
        if (style == ButtonStyle.Gradient) {
            // The factory builds the shader and the PaintDrawable asks it again whenever its shape
            // is updated, which is how each animator frame moves the gradient; the corner radius
            // uses the same dp_25 size as setSendOrderBackground.
            GradientShaderFactory factory = new GradientShaderFactory();
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            paintDrawable.setShaderFactory(factory);
            paintDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp_25));

            // A linear 0 to 1 run that restarts every 2000 ms for as long as the field holds it.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(2000);
            animator.addUpdateListener(animation -> updateGradient(factory, paintDrawable, animation));
            animator.start();
            gradientAnimator = animator;

            sendOrderBtnImg.setBackground(paintDrawable);
        } else {
            sendOrderBtnImg.setBackgroundResource(R.drawable.bg_estimate_card_button_selector);
        }
    }

    /**
     * Setting the drawable's current shape again makes the PaintDrawable call the factory's
     * resize, so it gets a new shader for the updated scale and is redrawn.
     */
    private static void updateGradient(GradientShaderFactory factory, PaintDrawable paintDrawable, ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        factory.setScale(scale);
        paintDrawable.setShape(paintDrawable.getShape());
    }

    @Override
    public final void setTip(String text) {
        // The tip is shown only while it has text; an empty text hides it.
        if (!TextUtils.isEmpty(text)) {
            tipText.setText(text);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setDiscountText(String text) {
        // The text is highlighted in the color_king_flower color through EstimateItemUtils; an
        // empty text hides the line.
        if (!TextUtils.isEmpty(text)) {
            EstimateItemUtils.highlightText(discountText, text,
                    ResourcesHelper.getColor(context, R.color.color_king_flower),
                    20,
                    false);
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setBasicFee(String text) {
        // The text is set and then passed to EstimateItemUtils.fitText with the same string; an
        // empty text hides the view.
        if (!TextUtils.isEmpty(text)) {
            basicFeeText.setText(text);
            EstimateItemUtils.fitText(basicFeeText, text, 25);
            basicFeeText.setVisibility(View.VISIBLE);
        } else {
            basicFeeText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void playLottie(boolean newTask) {
        // The Lottie start is posted on the view itself, 2000 ms later for a new task and
        // immediately otherwise.
        lottieView.postDelayed(this::startLottie, newTask ? 2000 : 0);
    }

    /**
     * The view is made visible before playback, and the listener attached here removes itself and
     * hides the view again on end, so repeated calls do not pile up listeners.
     */
    private void startLottie() {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.a(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                animation.removeListener(this);
                lottieView.setVisibility(View.GONE);
            }
        });
        lottieView.a();
    }

    @Override
    public final View getPriceView() {
        return priceText;
    }

    @Override
    public final void stopShimmer() {
        // Stops the bubble shimmer; nothing here restarts it until layoutBubble runs again with
        // the infinite flag set.
        shimmerContainer.stopShimmer();
    }

    @Override
    public final void setSendOrderBackground(String bgUrl) {
        Glide.with(context).load(bgUrl).k().a(new RoundedCorners(ResourcesHelper.getDimensionPixelSize(context, R.dimen.dp_25))).into(new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                Drawable drawable = (Drawable) resource;
                cancelGradientAnimation();
                sendOrderBtnImg.setBackground(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }

            @Override
            public void c(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public final void setShortBook(String iconUrl, String title, String content, boolean toggled) {
        // An empty title hides the whole short-book row; otherwise the icon, a color-highlighted
        // title, the content and the toggle state are all refreshed together.
        if (TextUtil.isEmpty(title)) {
            shortBookContainer.setVisibility(View.GONE);
        } else {
            shortBookContainer.setVisibility(View.VISIBLE);
            Glide.with(context).load(iconUrl).a(R.drawable.kf_ic_short_book).b(R.drawable.kf_ic_short_book).into(shortBookIcon);
            shortBookTitle.setText(HighlightUtil.highlightWithColor(title, ResourcesHelper.getColor(context, R.color.color_e9369f)));
            shortBookContent.setText(content);
            shortBookToggle.setSelected(toggled);
        }
    }

    @Override
    public final void setSendOrderDesc(String text, String iconUrl) {
        if (TextUtils.isEmpty(text)) {
            sendOrderBtnDesc.setVisibility(View.GONE);
            sendOrderBtnIcon.setVisibility(View.GONE);
        } else {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "Barlow_Medium.ttf");
            } catch (Exception e) {

            }

            sendOrderBtnDesc.setVisibility(View.VISIBLE);
            sendOrderBtnDesc.setText(HighlightUtil.highlightNumber(text, 0, typeface));

            if (TextUtils.isEmpty(iconUrl)) {
                sendOrderBtnIcon.setVisibility(View.GONE);
            } else {
                // Both callbacks return false, so Glide still completes its normal handling of the
                // target after this code has run.
                Glide.with(context).load(iconUrl).a(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        sendOrderBtnIcon.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            sendOrderBtnIcon.setImageDrawable((Drawable) resource);
                            sendOrderBtnIcon.setVisibility(View.VISIBLE);
                            startScaleAnimation(sendOrderBtnIcon);
                        }
                        return false;
                    }
                }).into(sendOrderBtnIcon);
            }
        }
    }

    @Override
    public final void setDiscountTags(List<DiscountItem> showActExt) {
        // A null or empty list hides the tag list. Otherwise a new FlexboxLayoutManager and a new
        // adapter replace the old ones on every call.
        if (showActExt == null || showActExt.isEmpty()) {
            discountTagList.setVisibility(View.GONE);
        } else {
            discountTagList.setVisibility(View.VISIBLE);

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.k(1);
            flexboxLayoutManager.f(0);
            flexboxLayoutManager.l(2);

            discountTagList.setLayoutManager(flexboxLayoutManager);
            discountTagList.setAdapter(new DiscountTagAdapter(showActExt));
        }
    }

    /**
     * An inner class, so it can use the outer context, createTagBackground, parseColor and
     * bindSubTag; it holds the list it is given and does not copy it.
     */
    class DiscountTagAdapter extends RecyclerView.Adapter {

        private List<DiscountItem> items;

        public DiscountTagAdapter(List<DiscountItem> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.kf_estimate_discount_item,
                    parent, false);
            return new DiscountTagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTag((DiscountTagViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Type 1 draws text on a colored, bordered pill, and type 2 draws text over the image at
         * bgUrl. Type 3 fills two sub-tags into the description and content views, and any other
         * type binds nothing. Types 1 and 2 skip binding when their text is empty.
         */
        private void bindTag(@NonNull DiscountTagViewHolder holder,
                             int position) {
            switch (items.get(position).type) {
                case 1:
                    if (TextUtils.isEmpty(items.get(position).text)) break;
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setBackground(createTagBackground(items.get(position).textBgColor,
                            items.get(position).borderColor));
                    holder.descText.setText(items.get(position).text);
                    holder.descText.setTextColor(parseColor(items.get(position).textColor, context.getResources()
                            .getColor(R.color.black)));
                    break;
                case 2:
                    // 仅一张图
                    if (TextUtils.isEmpty(items.get(position).text)) break;
                    holder.descText.setVisibility(View.VISIBLE);
                    // If the image fails or is cleared, the tag falls back to a generated
                    // background that uses the item's text color as its border color.
                    Glide.with(context).load(items.get(position).bgUrl).into(new CustomTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Drawable drawable = (Drawable) resource;
                            holder.descText.setBackground(drawable);
                        }

                        @Override
                        public void b(@Nullable Drawable errorDrawable) {
                            holder.descText.setBackground(createTagBackground("", items.get(position).textColor));
                        }

                        @Override
                        public void c(@Nullable Drawable placeholder) {
                            holder.descText.setBackground(createTagBackground("", items.get(position).textColor));
                        }
                    });
                    holder.descText.setText(items.get(position).text);
                    holder.descText.setTextColor(parseColor(items.get(position).textColor, context.getResources()
                            .getColor(R.color.black)));
                    break;
                case 3:
                    bindSubTag(items.get(position), 0, holder.descText);
                    bindSubTag(items.get(position), 1, holder.contentText);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a 0.5 dp stroke with a 4 dp radius on every corner; a color string that fails to
     * parse gives a transparent fill or border.
     */
    private GradientDrawable createTagBackground(String bgColor, String borderColor) {
        int borderWidth = WindowUtil.dpToPx(context, 0.5f);
        int cornerRadius = WindowUtil.dpToPx(context, 4);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(parseColor(bgColor, Color.TRANSPARENT));
        bg.setStroke(borderWidth, parseColor(borderColor, Color.TRANSPARENT));
        // GradientDrawable reads this array as x and y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners in that order.
        bg.setCornerRadii(
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return bg;
    }

    /**
     * Holds the two text views of one tag item; only type 3 tags use the second one.
     */
    static class DiscountTagViewHolder extends RecyclerView.ViewHolder {

        private TextView descText;
        private TextView contentText;

        DiscountTagViewHolder(@NonNull View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.estimate_discount_desc);
            contentText = itemView.findViewById(R.id.estimate_discount_content);
        }
    }

    /**
     * Index 0 gets only its left corners rounded and index 1 only its right corners, so the two
     * sub-tags join into one pill. A missing sub-tag or an empty text returns before the view is
     * touched.
     */
    private void bindSubTag(DiscountItem item, int index,
                            TextView descText) {
        DiscountItem.SubTag tag = null;
        if (item.mSubTags != null && item.mSubTags.size() > index) tag = item.mSubTags.get(index);
        if (tag == null || TextUtils.isEmpty(tag.text)) return;
        descText.setVisibility(View.VISIBLE);
        int borderWidth = WindowUtil.dpToPx(context, 0.5f);
        int cornerRadius = WindowUtil.dpToPx(context, 4);
        GradientDrawable bg = new GradientDrawable();
        //设置背景色
        if (tag.textBgColors != null) {
            // Each entry that cannot be parsed becomes transparent. Two or more colors make a
            // left-to-right gradient, one color makes a solid fill, and an empty list leaves the
            // fill unset.
            int[] colors = new int[tag.textBgColors.size()];
            for (int i = 0; i < tag.textBgColors.size(); i++) {
                colors[i] = parseColor(tag.textBgColors.get(i), Color.TRANSPARENT);
            }
            if (colors.length > 1) {
                bg.setColors(colors);
                bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else if (colors.length == 1) {
                bg.setColor(colors[0]);
            }
        }

        //设置边框圆角
        if (index == 0) {
            //取值是左上右上，右下左下，注意顺序
            bg.setCornerRadii(
                    new float[]{cornerRadius, cornerRadius, 0, 0,
                            0, 0, cornerRadius, cornerRadius});
        } else if (index == 1) {
            //取值是左上右上，右下左下，注意顺序
            bg.setCornerRadii(
                    new float[]{0, 0, cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius, 0, 0});
        }

        //设置边框
        if (index == 1 && !TextUtils.isEmpty(item.borderColor)) {
            // Only the right sub-tag gets a border, taken from the parent item's border color.
            bg.setStroke(borderWidth, parseColor(item.borderColor, Color.TRANSPARENT));
        }

        descText.setText(tag.text);
        descText.setTextColor(parseColor(tag.textColor, context.getResources().getColor(R.color.black)));
        descText.setBackground(bg);
    }

    /**
     * Any exception from Color.parseColor, including a null or malformed string, returns the given
     * fallback.
     */
    private int parseColor(String colorStr, int dft) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return dft;
        }
    }

    /**
     * 给view播放上下+左右的抖动的动画
     *
     * @param view 需要抖动的view
     */
    private void startScaleAnimation(View view) {
        //放大缩小动画
        removeScaleListeners();
        // Old listeners are removed first so the previous set's end callback cannot restart it,
        // and the new set then takes over the field.
        scaleAnimatorSet = new AnimatorSet();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f);
        scaleXAnim.setDuration(400);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f);
        scaleYAnim.setDuration(400);

        //从左到右抖动
        ObjectAnimator rotateAnim01 = ObjectAnimator.ofFloat(view, "rotation", 0f, -22f);
        rotateAnim01.setDuration(60);
        ObjectAnimator rotateAnim02 = ObjectAnimator.ofFloat(view, "rotation", -22f, 22f);
        rotateAnim02.setDuration(120);
        ObjectAnimator rotateAnim03 = ObjectAnimator.ofFloat(view, "rotation", -22f, 22f);
        rotateAnim03.setDuration(120);
        ObjectAnimator rotateAnim04 = ObjectAnimator.ofFloat(view, "rotation", 22f, -22f);
        rotateAnim04.setDuration(120);
        ObjectAnimator rotateAnim05 = ObjectAnimator.ofFloat(view, "rotation", 22f, 0f);
        rotateAnim05.setDuration(60);

        ObjectAnimator scaleXAnim02 = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, 1f);
        scaleXAnim02.setDuration(400);

        ObjectAnimator scaleYAnim02 = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, 1f);
        scaleYAnim02.setDuration(400);

        // One pass grows the icon to 1.4 times its size over 400 ms, rocks it through 60, 120,
        // 120, 120 and 60 ms rotation steps (480 ms), then shrinks it back over 400 ms, 1280 ms in
        // all.
        scaleAnimatorSet.play(scaleXAnim).with(scaleYAnim).before(rotateAnim01);
        scaleAnimatorSet.playSequentially(rotateAnim01, rotateAnim02, rotateAnim04, rotateAnim03, rotateAnim05);
        scaleAnimatorSet.play(scaleXAnim02).with(scaleYAnim02).after(rotateAnim05);
        scaleAnimatorSet.start();

        // The end callback starts the same set again, so the wobble loops until
        // removeScaleListeners drops this listener.
        scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画重复播放
                scaleAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Each resize call builds a repeating linear gradient whose start and end points slide with
     * the scale. Example: width 200, height 50 and scale 0.5 give x 400 and y 100, so the line
     * runs from (-400, -100) to (800, 200). From scale 0 to 1 the line moves four widths and four
     * heights, which makes the bands travel across the button.
     */
    static class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

        private float scale;

        private static final int[] COLORS = {0xFFFF009D, 0xFF7B00FF, 0xFFFF009D, 0xFF7B00FF};

        public final void setScale(float scale) {
            this.scale = scale;
        }

        @Override
        public Shader resize(int width, int height) {
            int x = (int) (width * 4 * scale);
            int y = (int) (height * 4 * scale);
            // With null positions, LinearGradient spreads the four colors evenly along the line,
            // and REPEAT tiles that pattern beyond both ends.
            return new LinearGradient(x - width * 4, y - height * 4, x + width * 2, y + height * 2,
                    COLORS, null, Shader.TileMode.REPEAT);
        }
    }
}
