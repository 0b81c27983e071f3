/*
 * Builds the marker bubble shown above a mini-bus map pin. It inflates a layout with a tips line,
 * an optional left icon and an optional title image, then sizes a shadow and an animated
 * background bubble from the measured text width. Most setters only store values, and getView
 * applies them through handleBubbleType, so they should be called before inflation. remeasure
 * reruns that pass later, after a title image arrives or a title setter runs on live views. show
 * waits for the pin's jump before calling the base show. afterBubbleShown starts the bubble's out
 * animation, and the end of that animation reveals the content.
 */
package com.didi.sdk.map.common.base.bubble;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ViewGroupBlurUtilKt;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectAnimationBubble;
import com.didi.sdk.map.common.minibus.MiniBusPinMarkerView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.List;

/**
 * Chainable bubble: most setters return this, and the pin helpers act only once getView has filled
 * the view fields.
 */
@Keep
public class MiniBusPinBubble extends BaseBubble {
    /**
     * Set in getView. A null value makes afterBubbleShown and extraHandle skip their pin work, and
     * handleBubbleType changes its end margin depending on whether the left icon is visible.
     */
    private ViewGroup mContentLayout;
    /**
     * Root of the inflated layout; extraHandle measures it to place the pin below the bubble.
     */
    private View mTotalContainer;
    private RelativeLayout mTextContainer;
    private ImageView mIvNameTitle;
    private TextView mTvTipsLine;

    /**
     * Null or empty hides the tips line; otherwise it is shown cut to a per-language length cap.
     */
    private String mTipsText;
    private String mIconUrl;
    /**
     * Used only when neither a left icon URL nor a left icon resource is set.
     */
    private Bitmap mIconBitmap;
    private ImageView mLeftIcon;
    /**
     * A new instance is created on every handleBubbleType pass; remeasure removes the previous one
     * from its container first.
     */
    private CommonPoiSelectAnimationBubble mAnimationBubble;
    private RelativeLayout mAnimationBubbleContainer;

    private RelativeLayout mBubbleShadowContainer;
    private ImageView mBubbleShadow;

    private View.OnClickListener tipsTextClickListener;

    /**
     * Character cap for the tips text in any language except "en-US", which uses a fixed 30. With
     * 13, a 16-character text shows its first 13 characters plus "...".
     */
    private int mTipsMaxCnt = 13;

    /**
     * -1 means unset; the setter ignores values of zero or below, so the field holds either -1 or
     * a positive resource id.
     */
    private int mTitleImageRes = -1;
    private String mTitleImageUrl;
    private Bitmap mTitleImageBitmap;
    /**
     * URL that mTitleImageBitmap was loaded from. handleBubbleType reuses the bitmap only when
     * this matches mTitleImageUrl, so a remeasure after loading does not fetch the image again.
     */
    private String mLoadedTitleImageUrl;

    private int tipsRightArrowIconRes = -1;

    private int mIconRes = -1;

    private int tipsTextColorValue = Color.parseColor("#000000");

    /**
     * Fraction of opacity for the white background. handleBubbleType turns it into the colour's
     * alpha byte, and the out-animation end applies it to the shadow.
     */
    private float bubbleShowBGAlpha = 1f;

    /**
     * Blur is applied at the end of the out animation only when this is above 0 and at most 25.
     */
    private float bubbleBlurRadius = 0.0f;

    /**
     * The listener reads this field when the out animation ends, so a new value takes effect at
     * the next end without a remeasure.
     */
    public void setBubbleBlurRadius(float bubbleBlurRadius) {
        this.bubbleBlurRadius = bubbleBlurRadius;
    }

    public float getBubbleBlurRadius() {
        return bubbleBlurRadius;
    }

    public float getBubbleShowAlpha() {
        return bubbleShowBGAlpha;
    }

    /**
     * The background colour string is built from this value inside handleBubbleType, so set it
     * before getView or remeasure. Only the shadow alpha reads it later.
     */
    public void setBubbleShowAlpha(float alpha) {
        this.bubbleShowBGAlpha = alpha;
    }

    public MiniBusPinBubble(ViewGroup parent) {
        super(parent);
    }

    public MiniBusPinBubble(ViewGroup parentView, String pageId) {
        super(parentView, pageId);
    }

    /**
     * Nothing extra happens on click.
     */
    @Override
    public void afterBubbleClicked() {

    }

    /**
     * Starts the bubble's out animation, whose end listener reveals the content. It then asks the
     * pin to change its stick, but only once getView has run.
     */
    @Override
    public void afterBubbleShown() {
        if (mAnimationBubble != null) {
            mAnimationBubble.startOutAnim();
        }
        MiniBusPinMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {
            pin.startStickChange(1);
        }
    }

    /**
     * Adds top padding to the pin container so the pin sits under the bubble. The padding is the
     * bubble's natural height minus the pin's big circle (twice the radius plus the stroke) and
     * 11dp. For example, 200px - 40 - 4 - 33 (11dp at 3x density) gives 123px.
     */
    @Override
    public void extraHandle() {
        MiniBusPinMarkerView pin = getPin();
        if (pin != null && mContentLayout != null) {

            // UNSPECIFIED specs measure the natural size, ignoring any limits from the parent.
            mTotalContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int height = mTotalContainer.getMeasuredHeight() - 2 * pin.getBigCircleRadius() - pin.getBigCircleStorkeWidth() - CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 11);

            // The pin container lives in the wrapper container, not in the bubble's own view.
            RelativeLayout container = (RelativeLayout) mViewWrapperContainer.findViewById(R.id.rl_pin_container);
            if (container != null) {
                container.setPadding(0, height, 0, 0);
            }
        }
    }

    /**
     * Caches the child views, re-attaches a click listener stored before inflation, and applies
     * all stored state through handleBubbleType.
     */
    @Override
    public View getView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_poiselect_bubble_view_minibus, parent, false);
        mTotalContainer = view;
        mBubbleShadowContainer = view.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = view.findViewById(R.id.im_shadow);
        mTextContainer = view.findViewById(R.id.rl_text_container);
        mIvNameTitle = view.findViewById(R.id.iv_title);
        mTvTipsLine = view.findViewById(R.id.tv_text_tips);
        mLeftIcon = view.findViewById(R.id.im_left_icon);
        mContentLayout = view.findViewById(R.id.layout_content);
        mAnimationBubbleContainer = view.findViewById(R.id.animation_bubble_bg_container);
        setTipsClickListener(tipsTextClickListener);
        handleBubbleType();
        return view;
    }

    /**
     * Read only in handleBubbleType. Non-positive ids are ignored and keep the previous arrow.
     */
    public MiniBusPinBubble setTipsRightArrowRes(@DrawableRes int resId) {
        if (resId <= 0) {
            return this;
        }

        this.tipsRightArrowIconRes = resId;

        return this;
    }


    /**
     * Updates a live view at once but does not resize the bubble. The stored bitmap is used on
     * later passes only when no URL or resource is set.
     */
    public MiniBusPinBubble setLeftIconBitmap(Bitmap bitmap) {
        mIconBitmap = bitmap;
        if (mLeftIcon != null) {
            mLeftIcon.setImageBitmap(bitmap);
            mLeftIcon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Non-positive ids are ignored. A stored resource wins over a bitmap but loses to a URL.
     */
    public MiniBusPinBubble setLeftIconRes(@DrawableRes int iconRes) {
        if (iconRes <= 0) {
            return this;
        }

        this.mIconRes = iconRes;
        return this;
    }

    /**
     * A non-empty URL takes priority over the left icon resource and bitmap.
     */
    public MiniBusPinBubble setLeftIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
        return this;
    }

    /**
     * An empty or null colour keeps the current colour, and a string that Color.parseColor rejects
     * resets it to black. For example, "#FF0000" gives red and "xyz" gives black.
     */
    public MiniBusPinBubble setTipsTextColor(String tipsTextColor) {
        try {
            if (!TextUtils.isEmpty(tipsTextColor)) {
                this.tipsTextColorValue = Color.parseColor(tipsTextColor);
            }
        } catch (IllegalArgumentException e) {
            this.tipsTextColorValue = Color.parseColor("#000000");
        }
        return this;
    }

    /**
     * Kept in a field so getView can attach it to a tips view created later.
     */
    public void setTipsClickListener(View.OnClickListener clickListener) {
        this.tipsTextClickListener = clickListener;
        if (mTvTipsLine != null) {
            mTvTipsLine.setOnClickListener(clickListener);
        }
    }

    /**
     * On live views, the image is set and remeasure rebuilds the whole bubble. A non-empty title
     * URL still takes priority over this resource on that pass.
     */
    public MiniBusPinBubble setTitleImageRes(@DrawableRes int resId) {
        if (resId <= 0) {
            return this;
        }

        mTitleImageRes = resId;

        if (mIvNameTitle != null) {
            mIvNameTitle.setImageResource(resId);
            mIvNameTitle.setVisibility(View.VISIBLE);
            remeasure();
        }
        return this;
    }

    /**
     * Stored only; it is loaded on the next handleBubbleType pass.
     */
    public MiniBusPinBubble setTitleImageUrl(String imgUrl) {
        mTitleImageUrl = imgUrl;
        return this;
    }

    /**
     * On live views, the bitmap is shown (even when null) and the bubble is rebuilt. A title URL
     * still takes priority over it.
     */
    public MiniBusPinBubble setTitleImageBitmap(Bitmap img) {
        mTitleImageBitmap = img;
        if (mIvNameTitle != null) {
            mIvNameTitle.setImageBitmap(img);
            mIvNameTitle.setVisibility(View.VISIBLE);
            remeasure();
        }
        return this;
    }

    public MiniBusPinBubble setTipsText(String text) {
        mTipsText = text;
        return this;
    }

    /**
     * Needs the view fields from getView. It applies the tips text, then the left icon, then the
     * title image. It then measures the text container and sizes the shadow and a new animation
     * bubble from that width.
     */
    private void handleBubbleType() {
        if (TextUtils.isEmpty(mTipsText)) {
            mTvTipsLine.setVisibility(View.GONE);
        } else {
            String showText = mTipsText;
            // For "en-US" the cap is a fixed 30 characters: a 35-character text shows 30
            // characters plus "...".
            if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
                if (showText.length() > 30) {
                    showText = mTipsText.substring(0, 30) + "...";
                }
            } else {
                if (showText.length() > mTipsMaxCnt) {
                    showText = mTipsText.substring(0, mTipsMaxCnt) + "...";
                }
            }
            mTvTipsLine.setText(showText);
            mTvTipsLine.setTextColor(tipsTextColorValue);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size. A null drawable removes any earlier arrow.
            Drawable rightDrawable = null;
            if (tipsRightArrowIconRes > 0) {
                rightDrawable = ContextCompat.getDrawable(mTvTipsLine.getContext(),
                        tipsRightArrowIconRes);
                if (rightDrawable != null) {
                    rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
                            rightDrawable.getIntrinsicHeight());
                }
            }
            mTvTipsLine.setCompoundDrawables(null, null, rightDrawable, null);
            mTvTipsLine.setVisibility(View.VISIBLE);
        }

        // Left icon order: URL, then a resource id, then the stored bitmap. With none of them, the
        // icon is hidden.
        if (!TextUtils.isEmpty(mIconUrl)) {
            // The placeholder and error image is the get-on sign when poiConfirmMode equals
            // "minibus_departure_confirm_mode" ignoring case, and the stop-off sign otherwise.
            int default_ic = "minibus_departure_confirm_mode".equalsIgnoreCase(poiConfirmMode) ?
                    com.didi.map.element.draw.R.drawable.minibus_geton_sign
                    : com.didi.map.element.draw.R.drawable.minibus_stopoff_sign;
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(mParent.getContext().getApplicationContext())
                    .load(mIconUrl)
                    .placeholder(default_ic)
                    .error(default_ic);
            requestBuilder.into(mLeftIcon);
            mLeftIcon.setVisibility(View.VISIBLE);
        } else if (mIconRes == -1 || mIconRes == 0) {
            if (mIconBitmap == null) {
                mLeftIcon.setVisibility(View.GONE);
            } else {
                mLeftIcon.setVisibility(View.VISIBLE);
                mLeftIcon.setImageBitmap(mIconBitmap);
            }
        } else {
            mLeftIcon.setVisibility(View.VISIBLE);
            mLeftIcon.setImageResource(mIconRes);
        }

        // Title order: a cached bitmap for the same URL, then an async load of the URL, then a
        // resource, then a stored bitmap. With none of them, the title is hidden.
        if (!TextUtils.isEmpty(mTitleImageUrl) && mTitleImageUrl.equals(mLoadedTitleImageUrl)
                && mTitleImageBitmap != null) {
            mIvNameTitle.setImageBitmap(mTitleImageBitmap);
            mIvNameTitle.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mTitleImageUrl)) {
            // Captured so the cache key is the URL actually requested, even if mTitleImageUrl
            // changes before the load finishes.
            final String titleUrl = mTitleImageUrl;
            Glide.with(mParent.getContext().getApplicationContext()).asBitmap()
                    .load(mTitleImageUrl).into(new CustomTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    // The bitmap is not set here. remeasure reruns handleBubbleType, which takes
                    // the cached branch above, shows the image and resizes the bubble.
                    mTitleImageBitmap = (Bitmap) resource;
                    mLoadedTitleImageUrl = titleUrl;
                    remeasure();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            // Shown at once, so its current content stays visible until the loaded image arrives.
            mIvNameTitle.setVisibility(View.VISIBLE);
        } else {
            if (mTitleImageRes == -1 || mTitleImageRes == 0) {
                if (mTitleImageBitmap == null) {
                    mIvNameTitle.setVisibility(View.GONE);
                } else {
                    mIvNameTitle.setVisibility(View.VISIBLE);
                    mIvNameTitle.setImageBitmap(mTitleImageBitmap);
                }
            } else {
                mIvNameTitle.setVisibility(View.VISIBLE);
                mIvNameTitle.setImageResource(mTitleImageRes);
            }
        }

        // Measured after the text, icon and title are set, so the width includes them.
        mTextContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Base bubble height of 50dp. It is also the base of the shadow height and is subtracted
        // from the animation bubble's content width.
        int baseBubbleHeight = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 50);
        int textContainerWidth = mTextContainer.getMeasuredWidth();

        int imShadowRes = R.drawable.common_poi_select_two_line_bubble_shadow;

        int shadowHorizontalPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 5);
        int shadowTopPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 6);

        int RightPadding = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 15);
        int paddingHor = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 4);
        int width = 0;
        int existIcoWidth = 0;
        ViewGroup.LayoutParams contLayoutParams = mContentLayout.getLayoutParams();

        // With the icon visible, the extra width is 17dp + 7dp and the content gets a 4dp end
        // margin. Without it, the extra is 15dp and the margin is 0. At density 1 with text 100px,
        // the shadow container width is 100+17+7+15+10 = 149 with the icon and 100+0+15+15+10 =
        // 140 without.
        if (mLeftIcon.getVisibility() == View.VISIBLE) {
            width = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 17);
            existIcoWidth = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 7);
            if (contLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) contLayoutParams).setMarginEnd(paddingHor);
                mContentLayout.setLayoutParams(contLayoutParams);
            }
        } else {
            if (contLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) contLayoutParams).setMarginEnd(0);
                mContentLayout.setLayoutParams(contLayoutParams);
            }
            existIcoWidth = RightPadding;
        }

        mAnimationBubble = new CommonPoiSelectAnimationBubble(mTotalContainer.getContext());
        // The alpha fraction becomes the leading byte of a white colour: 1f gives 255 and
        // "#FFFFFFFF"; 0.5f gives 127 and "#7FFFFFFF".
        int bgColor = (int) (0xFF * bubbleShowBGAlpha);
        final String bgColorStr = String.format("#%02X%s", bgColor, "FFFFFF");
        mAnimationBubble.setBubbleBgColor(Color.parseColor(bgColorStr));

        if (mBubbleShadowContainer != null) {
            ViewGroup.LayoutParams shadowContainerParams = mBubbleShadowContainer.getLayoutParams();
            // The container height is the base height plus twice the top padding, for example 50 +
            // 12 = 62dp. The shadow image below gets one horizontal padding less than its
            // container.
            shadowContainerParams.height = baseBubbleHeight + 2 * shadowTopPadding;
            shadowContainerParams.width = textContainerWidth + width + existIcoWidth + RightPadding
                    + 2 * shadowHorizontalPadding;
            mBubbleShadowContainer.setLayoutParams(shadowContainerParams);

            if (mBubbleShadow != null) {
                mBubbleShadow.setImageResource(imShadowRes);

                ViewGroup.LayoutParams shadowParams = mBubbleShadow.getLayoutParams();
                shadowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                shadowParams.width = textContainerWidth + width + existIcoWidth + RightPadding
                        + shadowHorizontalPadding;

                mBubbleShadow.setLayoutParams(shadowParams);
            }

        }
        // The content width subtracts the base height: at density 1, 100+17+7+15-50 gives 89px.
        mAnimationBubble.setBubbleContentWidth(
                textContainerWidth + width + existIcoWidth + RightPadding - baseBubbleHeight);
        mAnimationBubble.setBubbleContentHeight(baseBubbleHeight);
        mAnimationBubble.setAnimationDuration(500);
        // The out-animation end shows the content, syncs the shadow alpha and may blur with a
        // transparent fill. Both animation starts restore the background colour, undoing a fill
        // cleared by the blur.
        mAnimationBubble.setOutAnimationListener(
                new CommonPoiSelectAnimationBubble.MBubbleAnimListenerAdapter() {
                    @Override
                    public void onOutAnimationEnd() {
                        setContentVisible();
                        if (mAnimationBubble != null) {
                            if (mBubbleShadow != null) {
                                if (mBubbleShadow.getAlpha() != bubbleShowBGAlpha) {
                                    mBubbleShadow.setAlpha(bubbleShowBGAlpha);
                                }
                            }
                            if (bubbleBlurRadius > 0 && bubbleBlurRadius <= 25f) {
                                ViewGroupBlurUtilKt.applyBlur(mAnimationBubble, bubbleBlurRadius);
                                mAnimationBubble.setBubbleBgColor(0);
                            }
                        }
                    }

                    @Override
                    public void onInAnimationStart() {
                        setContentInvisible();
                        if (mAnimationBubble != null) {
                            mAnimationBubble.setBubbleBgColor(Color.parseColor(bgColorStr));
                        }
                    }

                    @Override
                    public void onOutAnimationStart() {
                        super.onOutAnimationStart();
                        if (mAnimationBubble != null) {
                            mAnimationBubble.setBubbleBgColor(Color.parseColor(bgColorStr));
                        }
                    }
                });
        // Called after size, duration, colour and listener are all set.
        mAnimationBubble.init();
        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            mAnimationBubble.setLayoutParams(lpContent);
            // The bubble is added as the container's child; remeasure clears the container before
            // the next one is added.
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }


    /**
     * Needs getView to have run. It drops the old animation bubble and its listener, then rebuilds
     * sizes and content from the current fields.
     */
    public void remeasure() {
        mAnimationBubbleContainer.removeAllViews();
        handleBubbleType();
    }

    /**
     * Also shows the pin stick shadow, which is found in the wrapper container rather than the
     * bubble view.
     */
    @Override
    public void setContentVisible() {
        if (mViewWrapperContainer != null) {
            View view = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        mContentLayout.setVisibility(View.VISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirrors setContentVisible; INVISIBLE keeps the space reserved, so sizes do not change while
     * hidden.
     */
    @Override
    public void setContentInvisible() {
        if (mViewWrapperContainer != null) {
            View view = mViewWrapperContainer.findViewById(R.id.im_pin_stick_shadow);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        mContentLayout.setVisibility(View.INVISIBLE);
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Read on the next handleBubbleType pass, and only when the language is not "en-US".
     */
    public void setTipsMaxCnt(int mTipsMaxCnt) {
        this.mTipsMaxCnt = mTipsMaxCnt;
    }

    public int getTipsMaxCnt() {
        return mTipsMaxCnt;
    }

    /**
     * Splits text longer than 10 characters after the 10th character, moves brackets or a hyphen
     * across the break, and cuts a long second line. It stores the line count, 1 or 2, in
     * lines[0], so the array needs at least one slot. For example, "ABCDEFGHI(JKL" becomes
     * "ABCDEFGHI\n(JKL".
     */
    private String breakLine(String content, int[] lines) {
        if (TextUtil.isEmpty(content)) {
            return "";
        }

        int length = content.length();

        if (length <= 10) {
            return content;
        }

        List<String> lineList = new ArrayList<>();

        String line1 = content.substring(0, 10);
        String line2 = content.substring(10);

        lineList.add(line1);
        lineList.add(line2);
        String lastStr = lineList.get(0);
        StringBuilder sb = new StringBuilder();
        char lastChar = lastStr.charAt(lastStr.length() - 1);
        String lineTail = lineList.get(1);
        // An opening bracket at the end of the first line moves down to start the second line.
        if ('(' == lastChar) {
            lastStr = lastStr.substring(0, lastStr.length() - 1);
            lineTail = "(" + lineTail;
        } else {
            char firstChar = lineTail.charAt(0);

            // A leading ')' and then a leading '-' are pulled up onto the first line. If that
            // empties the tail, the result is a single line.
            if (')' == firstChar) {
                lastStr = lastStr.concat(")");
                if (lineTail.length() <= 1) {
                    lineTail = "";
                } else {
                    lineTail = lineTail.substring(1);
                }
            }

            if (!TextUtils.isEmpty(lineTail)) {
                firstChar = lineTail.charAt(0);
                if ('-' == firstChar) {
                    lastStr = lastStr.concat("-");
                    if (lineTail.length() > 1) {
                        lineTail = lineTail.substring(1);
                    } else {
                        lineTail = "";
                    }
                }
            }

        }
        sb.append(lastStr);
        int tailLen = lineTail.length();

        if (tailLen > 0) {
            sb.append("\n");
            // A tail of 10 or more characters is cut to 10 plus "...". The exceptions are a
            // 20-character text whose 11-character tail is a moved '(' group containing ')', which
            // is kept whole, and a 21-character text with a 10-character tail, which is cut to 9.
            if (tailLen >= 10) {
                if (length == 20 && tailLen == 11 && lineTail.startsWith("(") && lineTail.contains(
                        ")")) {
                    sb.append(lineTail);
                } else {
                    if (length == 21 && tailLen == 10) {
                        sb.append(lineTail.substring(0, 9)).append("...");
                    } else {
                        sb.append(lineTail.substring(0, 10)).append("...");
                    }
                }
            } else {
                sb.append(lineTail);
            }
            lines[0] = 2;
        } else {
            lines[0] = 1;
        }

        return sb.toString();
    }

    /**
     * Breaks at the last space within the first 20 characters, keeping that space at the end of
     * line one. With no space there, it returns the first 20 characters plus "...". For example,
     * "Central Station North Gate Exit" becomes "Central Station \nNorth Gate Exit".
     */
    private String breakLineEnglish(String content, int[] lines) {
        try {
            if (TextUtil.isEmpty(content)) {
                return "";
            }

            int length = content.length();

            if (length <= 20) {
                return content;
            }

            List<String> lineList = new ArrayList<>();

            int spaceIndex = content.substring(0, 20).lastIndexOf(" ");
            String line1;
            if (spaceIndex != -1) {
                line1 = content.substring(0, spaceIndex + 1);
            } else {
                return content.substring(0, 20) + "...";
            }

            String line2 = content.substring(spaceIndex + 1);
            lineList.add(line1);
            lineList.add(line2);
            String lastStr = lineList.get(0);
            StringBuilder sb = new StringBuilder();
            char lastChar = lastStr.charAt(lastStr.length() - 1);
            String lineTail = lineList.get(1);
            if ('(' == lastChar) {
                lastStr = lastStr.substring(0, lastStr.length() - 1);
                lineTail = "(" + lineTail;
            } else {
                char firstChar = lineTail.charAt(0);

                if (')' == firstChar) {
                    lastStr = lastStr.concat(")");
                    if (lineTail.length() <= 1) {
                        lineTail = "";
                    } else {
                        lineTail = lineTail.substring(1);
                    }
                }

                if (!TextUtils.isEmpty(lineTail)) {
                    firstChar = lineTail.charAt(0);
                    if ('-' == firstChar) {
                        lastStr = lastStr.concat("-");
                        if (lineTail.length() > 1) {
                            lineTail = lineTail.substring(1);
                        } else {
                            lineTail = "";
                        }
                    }
                }

            }

            sb.append(lastStr);
            int tailLen = lineTail.length();

            if (tailLen > 0) {
                sb.append("\n");
                // A tail of 20 or more characters is cut to 17 plus "...", except for a
                // 40-character text with a 21-character bracketed tail, which is kept whole.
                if (tailLen >= 20) {
                    if (length == 40 && tailLen == 21 && lineTail.startsWith("(") && lineTail.contains(
                            ")")) {
                        sb.append(lineTail);
                    } else {
                        if (length == 41 && tailLen == 20) {
                            sb.append(lineTail.substring(0, 17)).append("...");
                        } else {
                            sb.append(lineTail.substring(0, 17)).append("...");
                        }
                    }
                } else {
                    sb.append(lineTail);
                }
                lines[0] = 2;
            } else {
                lines[0] = 1;
            }

            return sb.toString();
        } catch (Exception e) {
            L.i("MiniBusDestinationBubble", "breakLineEnglish exception content= " + content);
            return content;
        }
    }

    /**
     * Empty or null content sets lines[0] to 0 and is returned as given. Otherwise the line
     * breaker is chosen by whether the current language is "en-US".
     */
    private String rule(String content, int[] lines) {
        if (TextUtil.isEmpty(content)) {
            lines[0] = 0;
            return content;
        }

        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            return breakLineEnglish(content, lines);
        } else {
            return breakLine(content, lines);
        }

    }

    /**
     * Returns an empty string when no extra parameter object is set.
     */
    private String getPageId() {
        if (mBubbleExtOmegaParam != null) {
            return mBubbleExtOmegaParam.pageId;
        }

        return "";
    }

    /**
     * The base show runs only from the pin's jump callback, so nothing is shown when no pin is
     * found.
     */
    @Override
    public synchronized void show() {
        MiniBusPinMarkerView pin = getPin();
        if (pin != null) {
            // The qualified super call is needed so the lambda reaches the base class's show.
            pin.startJump(() -> MiniBusPinBubble.super.show());
        }
    }


    @Override
    public HpNewCommonPoiMarker.MarkerType getType() {
        return HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60;
    }


    /**
     * Returns null when the wrapper is missing or the view with that id is not a
     * MiniBusPinMarkerView.
     */
    private MiniBusPinMarkerView getPin() {
        MiniBusPinMarkerView pin = null;
        if (mViewWrapperContainer != null) {
            View pinView = mViewWrapperContainer.findViewById(R.id.departure_center);
            if (pinView != null && pinView instanceof MiniBusPinMarkerView) {
                pin = (MiniBusPinMarkerView) pinView;
            }
        }
        return pin;
    }


    /**
     * Scales from 0.2 to 1 over 300ms. The pivot is half the pin width (integer division, so 45
     * gives 22) and 70% of its height. With AnimationSet(false), each child keeps its own
     * interpolator.
     */
    @Override
    public AnimationSet getAddBubbleAnimationSet(int pinWidth, int pinAutualHeight,
            final Animation.AnimationListener animationListener) {
        Animation scale = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, pinWidth / 2,
                pinAutualHeight * 0.7f);
        scale.setDuration(300);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());

        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(scale);

        animation.setAnimationListener(animationListener);
        return animation;
    }

    public enum BubbleLeftIconType {
        TYPE_NONE,
        TYPE_NO_PARKING,
        TYPE_ILLEGAL_PARKING
    }
}
