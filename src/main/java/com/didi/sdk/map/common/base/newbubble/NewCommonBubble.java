/*
 * Builds the address bubble that sits above the map pin. Callers store the text, colours, top tag,
 * real picture, flags and font scale through the setters, and getView then inflates the layout and
 * has handleBubbleType apply all of it. handleBubbleType breaks the main text into at most two
 * lines using per-language rules, measures the content, and sizes the shadow container and a new
 * NewCommonAnimationBubble to fit. show waits for the pin's jump to finish before the base class
 * displays the bubble. The animation listener scales the content in or out, toggles the pin's
 * bubble flag and slides the top tag. The line-breaking code writes MAX_LINE_LENGTH and the static
 * ADDRESS_TEXT_SIZE, and the width estimates read them afterwards, so the text must be broken
 * before any width is estimated.
 */
package com.didi.sdk.map.common.base.newbubble;

import _COROUTINE.a_2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * new common bubble
 */
@Keep
public class NewCommonBubble extends BaseBubble {
    /**
     * Characters that may not end the first line, such as opening brackets and an opening quote. A
     * first line ending in one of them gives that character to the start of the second line.
     */
    private static final char[] INVALIDED_LAST_CHARACTER = {'（', '(', '“'};
    /**
     * Characters that may not start the second line, such as closing brackets, a closing quote, a
     * dash and a middle dot. Up to two of them are removed from the start of the second line.
     */
    private static final char[] INVALIDED_FIRST_CHARACTER = {'）', ')', '”', '-', '·'};
    private static final int NORMAL_ADDRESS_TEXT_SIZE = 12;
    private static final int SMALL_ADDRESS_TEXT_SIZE = 11;
    private static final float BUBBLE_RIGHT_TEXT_SIZE = 10;
    private static final float BOTTOM_DESC_TEXT_SIZE = 9;
    private static final float TAG_ADDRESS_TEXT_SIZE = 11;
    /**
     * Static and written by calculateSingleLineLength, so every instance shares the value from the
     * most recent line break. It holds 12 or 11 dp and is read when setting text size and
     * estimating width.
     */
    private static float ADDRESS_TEXT_SIZE = 12;
    NewCommonBubbleTopTagView mTopTagContainer;
    private RelativeLayout mBubbleShadowContainer;
    private View mTotalContainer;
    private TextView mRightTextBtn;
    private View mRightArrowBtn;
    private String mMainText;
    private String mBottomDesc;
    private boolean isShowRightTextBtn = false;
    private boolean isShowRightArrow = false;
    private int colorValue = Color.parseColor("#000000");
    private View mExclamationBtn;
    private boolean isShowExclamation = false;
    private NewCommonBubbleShadowView mBubbleShadow;
    private ViewGroup mContentLayout;
    private TextView mTvNameLine;
    private TextView mTvBottomDesc;
    private NewCommonAnimationBubble mAnimationBubble;
    private RelativeLayout mAnimationBubbleContainer;
    private ConstraintLayout mExceptRealPicContainer;
    private String topTagText;
    private int topTagTextColor = Color.WHITE;
    /**
     * Default gradient colours come from SkinProvider for poiConfirmMode, read when this
     * initializer runs, which is after the base constructor returns. setTopTagColor can replace
     * them.
     */
    private int[] topTagColor = SkinProvider.getPinBubbleTagColors(poiConfirmMode);
    private String topTagIconUrl;
    private TextView topTagTV;
    private ImageView topTagIconIV;
    private Boolean topTagAnim = true;
    private Bitmap realPicBubbleBmp;
    private NewCommonBubbleRealPicLabelType realPicLabelType = NewCommonBubbleRealPicLabelType.NONE;
    private ImageView realPicLabelView;
    private ShakeImageView realPicImgView;
    private FrameLayout realPicParent;
    private View.OnClickListener bubbleRealPicClickListener;
    private String labelPicUrl;

    private NewCommonBubbleViewType departureViewType = NewCommonBubbleViewType.DEFAULT;
    private FrameLayout mImageLayout;
    private ImageView mImageView;
    private View.OnClickListener imageLayoutClickListener;
    private Bitmap imageBitmap = null;
    private float fontScale = 1;
    @Nullable
    private Function<Integer, Boolean> showRealPicAnimation = null;
    /**
     * Overwritten by every breakLine or breakLineEnglish call. It is then read as the character
     * count in get15ChineseCharacterWidth.
     */
    private int MAX_LINE_LENGTH = 13;
    private LatLng currentLatLng;

    public NewCommonBubble(ViewGroup parent) {
        super(parent);
    }

    public NewCommonBubble(ViewGroup parent, String address) {
        super(parent, address);
    }

    /**
     * 拆行规则
     *
     * @param text
     * @return
     */
    private String breakLine(String text, boolean hasRealPic, int[] texCount) {
        // Breaks non-English text by character count into at most two lines and writes the line
        // count into texCount[0]. Example: a 20-character text with no real picture gets 13 per
        // line, giving 13 characters, a newline and 7. A 30-character text gets 15 per line at
        // 11dp. The second line is never truncated.
        String oneLineText;
        String secondLineText = "";

        if (TextUtil.isEmpty(text)) {
            return "";
        }

        int textLength = text.length();
        // Also sets ADDRESS_TEXT_SIZE as a side effect. The value stored here later scales the
        // width cap.
        MAX_LINE_LENGTH = calculateSingleLineLength(textLength, hasRealPic, false);
        if (textLength <= MAX_LINE_LENGTH) {
            //单行
            texCount[0] = 1;
            return text;
        } else {
            List<String> lineList = new ArrayList<>();
            //首行
            String firstLineText = text.substring(0, MAX_LINE_LENGTH);
            lineList.add(firstLineText);
            //第二行
            String tempSecondText = text.substring(MAX_LINE_LENGTH);
            lineList.add(tempSecondText);
            String firstLine = lineList.get(0);
            StringBuilder textBuilder = new StringBuilder();

            //处理首行末尾与第二行开头的无效字符
            String lastCharString ;
            int lastInx = firstLine.length() - 1;
            char lastChar = firstLine.charAt(lastInx);
            String tempSecondSr = lineList.get(1);
            // Example: if the 13th character is '(', the first line keeps 12 characters and the
            // '(' leads the second line. In this branch only that single character is moved.
            if (isLastCharacterInvalid(lastChar)) {
                //缩短首行长度
                lastCharString = firstLine.substring(0, lastInx);
                //拼接第二行
                oneLineText = lastCharString;
                secondLineText = lastChar + tempSecondSr;
            } else {
                oneLineText = firstLine;
                secondLineText = tempSecondSr;
                char frsrfirstChar = secondLineText.charAt(0);
                // A second line that starts with a closing mark loses that character. The check
                // below repeats this once, so at most two leading characters are removed, and a
                // second line left empty produces a one-line result.
                if (isFirstCharacterInvalid(frsrfirstChar)) {
                    oneLineText = a_2.i(oneLineText, frsrfirstChar);
                    if (secondLineText.length() > 1) {
                        secondLineText = secondLineText.substring(1);
                    } else {
                        secondLineText = "";
                    }
                }
                if (!TextUtils.isEmpty(secondLineText)) {
                    char secondFirstChar = secondLineText.charAt(0);
                    if (isFirstCharacterInvalid(secondFirstChar)) {
                        oneLineText = a_2.i(oneLineText, secondFirstChar);
                        if (secondLineText.length() > 1) {
                            secondLineText = secondLineText.substring(1);
                        } else {
                            secondLineText = "";
                        }
                    }
                }
            }

            textBuilder.append(oneLineText);
            // The count is 2 only when something is left for the second line. handleBubbleType
            // uses it to decide whether to fix the TextView's width.
            if (secondLineText.length() > 0) {
                textBuilder.append("\n");
                textBuilder.append(secondLineText);
                texCount[0] = 2;
            } else {
                texCount[0] = 1;
            }
            return textBuilder.toString();
        }

    }

    /**
     * Returns the characters allowed per line, choosing the case by whether the text fits in two
     * lines at the shorter length. Chinese with no picture: up to 26 characters gives 13 per line
     * at 12dp, otherwise 15 per line at 11dp. With a picture: up to 20 gives 10, otherwise 11.
     * English uses 26 or 30 per line with no picture and 20 or 22 with one.
     */
    private int calculateSingleLineLength(int textLength, boolean hasRealPic, boolean isEnglish) {
        int singleLineLength;
        int addressTextEnglishSizeBig = isEnglish ? 30 : 15;
        int addressTextSizeBig = isEnglish ? 26 : 13;
        int addressTextEnglishSizeSmall = isEnglish ? 22 : 11;
        int addressTextSizeSmall = isEnglish ? 20 : 10;
        if (hasRealPic) {
            if (textLength <= addressTextSizeSmall * 2) {
                singleLineLength = addressTextSizeSmall;
                ADDRESS_TEXT_SIZE = NORMAL_ADDRESS_TEXT_SIZE;
            } else {
                singleLineLength = addressTextEnglishSizeSmall;
                ADDRESS_TEXT_SIZE = SMALL_ADDRESS_TEXT_SIZE;
            }
        } else {
            if (textLength <= addressTextSizeBig * 2) {
                singleLineLength = addressTextSizeBig;
                ADDRESS_TEXT_SIZE = NORMAL_ADDRESS_TEXT_SIZE;
            } else {
                singleLineLength = addressTextEnglishSizeBig;
                ADDRESS_TEXT_SIZE = SMALL_ADDRESS_TEXT_SIZE;
            }
        }
        return singleLineLength;

    }

    /**
     * 处理英文拆行逻辑
     *
     * @param text
     */
    private String breakLineEnglish(String text, boolean hasRealPic, int[] texCount) {
        // Breaks English or Korean text at the last space that fits within the line length.
        // Example: 40 characters with no picture gives 26 per line, so the break falls at the last
        // space in the first 26 characters, and that space stays at the end of the first line.
        String oneLineText;
        String secondLineText = "";
        try {
            if (TextUtil.isEmpty(text)) {
                return "";
            }

            int textLength = text.length();
            int singleLineLength = calculateSingleLineLength(textLength, hasRealPic, true);
            // Half the English line length, for example 26 becomes 13. get15ChineseCharacterWidth
            // uses it as a character count with the full font size.
            MAX_LINE_LENGTH = singleLineLength / 2;

            if (textLength <= singleLineLength) {
                //单行
                texCount[0] = 1;
                return text;
            } else {
                int cutIndex = singleLineLength;
                String firstLineText = text.substring(0, cutIndex);
                int index = firstLineText.lastIndexOf(" ");

                // The index is in range because this branch runs only when the text is longer than
                // singleLineLength.
                char cutCh = text.charAt(cutIndex);
                //如果切分处刚好是空格
                if (cutCh == ' ') {
                    index = cutIndex - 1;
                }

                //单行长度内没找到空格，直接截断
                if (index == -1) {
                    return text.substring(0, cutIndex) + "...";
                }

                List<String> lineList = new ArrayList<>();
                String tempFirstText = text.substring(0, index + 1);
                lineList.add(tempFirstText);

                //第二行
                String tempSecondText = text.substring(tempFirstText.length());
                lineList.add(tempSecondText);

                String lastCharString;
                int lastInx = tempFirstText.length() - 1;
                char lastChar = tempFirstText.charAt(lastInx);
                String tempSecondSr = lineList.get(1);
                if (isLastCharacterInvalid(lastChar)) {
                    //缩短首行长度
                    lastCharString = tempFirstText.substring(0, lastInx);
                    //拼接第二行
                    oneLineText = lastCharString;
                    secondLineText = lastChar + tempSecondSr;
                } else {
                    oneLineText = tempFirstText;
                    secondLineText = tempSecondSr;
                    char secondFirstChar = secondLineText.charAt(0);
                    if (isFirstCharacterInvalid(secondFirstChar)) {
                        oneLineText = oneLineText + secondFirstChar;
                        if (secondLineText.length() > 1) {
                            secondLineText = secondLineText.substring(1);
                        } else {
                            secondLineText = "";
                        }
                    }
                    if (!TextUtils.isEmpty(secondLineText)) {
                        char secondFrsChar = secondLineText.charAt(0);
                        if (isFirstCharacterInvalid(secondFrsChar)) {
                            oneLineText = oneLineText + secondFrsChar;
                            if (secondLineText.length() > 1) {
                                secondLineText = secondLineText.substring(1);
                            } else {
                                secondLineText = "";
                            }
                        }
                    }
                }

                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(oneLineText);
                if (secondLineText.length() > 0) {
                    textBuilder.append("\n");
                    textBuilder.append(secondLineText);
                    texCount[0] = 2;
                } else {
                    texCount[0] = 1;
                }

                return textBuilder.toString();

            }
        } catch (Exception e) {
            // Any exception during breaking returns the original text, and texCount keeps whatever
            // value it had.
            L.i("NewCommonBubble",
                    a_2.j("breakLineEnglish exception content= ", text));
            return text;
        }


    }

    /**
     * 非英文的首字符断行判断
     *
     * @param frsrfirstChar
     * @return
     */
    private static boolean isFirstCharacterInvalid(char frsrfirstChar) {
        // Linear scan of the five-character table. Any match means the character may not begin a
        // line.
        for (char invalidCharacter : INVALIDED_FIRST_CHARACTER) {
            if (invalidCharacter == frsrfirstChar) {
                return true;
            }
        }
        return false;
    }

    /**
     * 非英文的尾字符断行判断
     *
     * @param lastChar
     * @return
     */
    private static boolean isLastCharacterInvalid(char lastChar) {
        for (char invalidCharacter : INVALIDED_LAST_CHARACTER) {
            if (invalidCharacter == lastChar) {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns the given paint unchanged when it is not null, so sizeInDp and typefaceStyle apply
     * only when a new paint is built. A new paint uses system display metrics rather than a view's
     * context.
     */
    public static TextPaint configureTextPaint(TextPaint textPaint, float sizeInDp, int typefaceStyle) {
        if (textPaint != null) {
            return textPaint;
        }

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                sizeInDp,
                Resources.getSystem().getDisplayMetrics()));
        paint.setTypeface(Typeface.defaultFromStyle(typefaceStyle));
        paint.density = Resources.getSystem().getDisplayMetrics().density;
        return paint;
    }

    /**
     * Returns the pixel width the name TextView needs. One line uses its measured width. For two
     * lines, a wider first line wins; otherwise the width is max(first, min(cap, second)).
     * Example: first 300, second 500, cap 400 gives 400. An empty string or an exception returns
     * the cap.
     */
    private int estimateTvNameLineMaxWidth(TextPaint textPaint, String oneLine) {
        // Called with the TextView's own paint, which handleBubbleType has already set to the bold
        // address size, so that paint is used as it is.
        Paint paint = configureTextPaint(textPaint, ADDRESS_TEXT_SIZE * fontScale, Typeface.BOLD);
        int estimateTvNameLineMaxWidth = get15ChineseCharacterWidth();
        if (!TextUtils.isEmpty(oneLine)) {
            try {
                List<String> lines = new ArrayList<>(Arrays.asList(oneLine.split("\n")));
                String firstLine = lines.get(0);
                if (lines.size() == 1) {
                    //一行
                    estimateTvNameLineMaxWidth = (int) Math.floor(paint.measureText(firstLine));
                } else {
                    String secondLine = lines.get(1);
                    int firstLineLength = (int) Math.floor(paint.measureText(firstLine));
                    int secondLineLength = (int) Math.floor(paint.measureText(secondLine));
                    if (firstLineLength > secondLineLength) {
                        estimateTvNameLineMaxWidth = firstLineLength;
                    } else {
                        estimateTvNameLineMaxWidth = Math.min(estimateTvNameLineMaxWidth, secondLineLength);
                        estimateTvNameLineMaxWidth = Math.max(estimateTvNameLineMaxWidth, firstLineLength);
                    }
                }
            } catch (Exception e) {
                return estimateTvNameLineMaxWidth;
            }
        }
        return estimateTvNameLineMaxWidth;
    }

    /**
     * Width cap: the pixel size of ADDRESS_TEXT_SIZE times fontScale, multiplied by
     * MAX_LINE_LENGTH, with one fewer character for en-US. Example: 13 characters at 12dp gives 13
     * times the pixel value of 12dp. It needs mTvNameLine, so it is valid only after getView.
     */
    private int get15ChineseCharacterWidth() {
        int textSize = MAX_LINE_LENGTH;
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            textSize -= 1;
        }
        return CommonPoiSelectUtil.dip2px(mTvNameLine.getContext(), ADDRESS_TEXT_SIZE * fontScale) * textSize;
    }

    /**
     * Maps server tags 1, 2 and 3 to label types. Every other value, including 0 and negatives,
     * maps to NONE, which hides the real-picture area.
     */
    public static NewCommonBubbleRealPicLabelType getNewCommonBubbleRealPicLabelType(int imageLabelTag) {
        switch (imageLabelTag) {
            case 1:
                return NewCommonBubbleRealPicLabelType.REAL_PIC;
            case 2:
                return NewCommonBubbleRealPicLabelType.PIC_GUIDE;
            case 3:
                return NewCommonBubbleRealPicLabelType.OVER_VIEW_PIC;
            default:
                return NewCommonBubbleRealPicLabelType.NONE;
        }
    }

    /**
     * An empty page id is sent when no extra tracking parameters were set.
     */
    private String getPageId() {
        if (mBubbleExtOmegaParam != null) {
            return mBubbleExtOmegaParam.pageId;
        }
        return "";
    }

    /**
     * Looks up the pin centre inside the wrapper container. It returns null when the wrapper is
     * missing or the view is of another type, and every caller checks for that.
     */
    private NewCommonMarkerView getPin() {
        if (mViewWrapperContainer != null) {
            View pinCenter = mViewWrapperContainer.findViewById(R.id.poi_marker_center);
            if (pinCenter != null && pinCenter instanceof NewCommonMarkerView) {
                return (NewCommonMarkerView) pinCenter;
            }
        }
        return null;
    }

    /**
     * Applies all stored state to the inflated views, so getView must have bound them first. Each
     * call creates a new animation bubble and adds it to the container.
     */
    private void handleBubbleType() {
        TextView textView;

        if (TextUtils.isEmpty(topTagText)) {
            mTopTagContainer.setVisibility(View.GONE);
        } else {
            mTopTagContainer.setColors(topTagColor);
            mTopTagContainer.setVisibility(View.VISIBLE);
            // With the tag animation off, the tag is made fully opaque and offset by its current
            // measured height. That is the same starting value the tag slide animator later moves
            // from toward 2dp.
            if (!topTagAnim) {
                mTopTagContainer.setAlpha(1.0f);
                mTopTagContainer.setTranslationY(mTopTagContainer.getMeasuredHeight());
            }


            if (!TextUtils.isEmpty(topTagIconUrl)) {
                topTagIconIV.setVisibility(View.VISIBLE);
                Glide.with(mParent.getContext().getApplicationContext()).load(topTagIconUrl).into(topTagIconIV);
            } else {
                topTagIconIV.setVisibility(View.GONE);
            }

            topTagTV.setText(topTagText);
            topTagTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAG_ADDRESS_TEXT_SIZE * fontScale);
            int maxWidth = CommonPoiSelectUtil.dip2px(topTagTV.getContext(), fontScale * 140.0f);
            topTagTV.setMaxWidth(maxWidth);

            textView = topTagTV;
            textView.setTextColor(topTagTextColor);
            // Measured unbounded so that its width can take part in the content width computed
            // further down.
            mTopTagContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        boolean hasRealPic = false;
        // A missing or recycled bitmap, or the NONE label type, hides the whole real-picture area
        // and stops its animation. hasRealPic then stays false, which selects the longer line
        // lengths.
        if (realPicBubbleBmp == null || realPicBubbleBmp.isRecycled() || realPicLabelType == NewCommonBubbleRealPicLabelType.NONE) {
            realPicLabelView.setVisibility(View.GONE);
            realPicImgView.stop();
            realPicImgView.setVisibility(View.GONE);
            realPicParent.setVisibility(View.GONE);
        } else {
            realPicLabelView.setVisibility(View.VISIBLE);
            realPicImgView.setVisibility(View.VISIBLE);
            realPicImgView.setImageBitmap(realPicBubbleBmp);
            realPicParent.setVisibility(View.VISIBLE);
            realPicImgView.setOnClickListener(bubbleRealPicClickListener);

            // Glide is given the application context, so loads are not tied to the bubble's view.
            // Each label type has its own placeholder and error drawable.
            Context fixContext = realPicLabelView.getContext().getApplicationContext();
            if (realPicLabelType == NewCommonBubbleRealPicLabelType.REAL_PIC) {
                Glide.with(fixContext)
                        .load(labelPicUrl)
                        .placeholder(R.drawable.departure_real_pic_label)
                        .error(R.drawable.departure_real_pic_label)
                        .into(realPicLabelView);
            } else if (realPicLabelType == NewCommonBubbleRealPicLabelType.PIC_GUIDE) {
                Glide.with(fixContext)
                        .load(labelPicUrl)
                        .placeholder(R.drawable.departure_pic_guide_label)
                        .error(R.drawable.departure_pic_guide_label)
                        .into(realPicLabelView);
            } else if (realPicLabelType == NewCommonBubbleRealPicLabelType.OVER_VIEW_PIC) {
                Glide.with(fixContext)
                        .load(labelPicUrl)
                        .placeholder(R.drawable.departure_pic_guide_label)
                        .error(R.drawable.departure_pic_guide_label)
                        .into(realPicLabelView);
            } else {
                realPicLabelView.setVisibility(View.GONE);
            }
            hasRealPic = true;
        }

        mRightArrowBtn.setVisibility((isShowRightArrow ? View.VISIBLE : View.GONE));
        mRightTextBtn.setVisibility((isShowRightTextBtn ? View.VISIBLE : View.GONE));
        mRightTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUBBLE_RIGHT_TEXT_SIZE * fontScale);
        mExclamationBtn.setVisibility((isShowExclamation ? View.VISIBLE : View.GONE));
        // Right padding is 2dp only when neither the arrow nor the right text is shown, and 0
        // otherwise. Left padding is 5dp with a real picture and 4dp without one.
        int pointRight = CommonPoiSelectUtil.dip2px(mTvNameLine.getContext(), isShowRightArrow || isShowRightTextBtn ? 0.0f : 2.0f);
        mTvNameLine.setPadding(CommonPoiSelectUtil.dip2px(mTvNameLine.getContext(), hasRealPic ? 5.0f : 4.0f), 0, pointRight, 0);

        int[] textCount = new int[]{0};
        // Must run before the text size is set and before the width estimate, because it sets
        // ADDRESS_TEXT_SIZE and MAX_LINE_LENGTH.
        String textResult = rule(mMainText, hasRealPic, textCount);
        mTvNameLine.setText(textResult);
        mTvNameLine.setTextColor(colorValue);
        mTvNameLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ADDRESS_TEXT_SIZE * fontScale);
        mTvNameLine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int maxLineWidth = estimateTvNameLineMaxWidth(mTvNameLine.getPaint(), textResult);
        // With one line, the TextView wraps its content. With two lines, its width is fixed to the
        // estimate plus padding, so the longer line decides the bubble's width.
        if (textCount[0] > 1) {
            //大于一行的情况，则需要直接设定TV的宽。若只有一行时，仅是mView的宽影响气泡最大宽
            //但多行时，需要 气泡最小宽的计算规则融合进来。
            mTvNameLine.setWidth(mTvNameLine.getPaddingLeft() + maxLineWidth + mTvNameLine.getPaddingRight());
        }

        mTvBottomDesc.setVisibility(TextUtils.isEmpty(mBottomDesc) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mBottomDesc)) {
            // The bottom description uses a fixed 9dp and is not multiplied by fontScale.
            mTvBottomDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BOTTOM_DESC_TEXT_SIZE);
            mTvBottomDesc.setPadding(mTvNameLine.getPaddingLeft(), 0, mTvNameLine.getPaddingRight(), 0);

            Paint textPaint = configureTextPaint(mTvBottomDesc.getPaint(), BOTTOM_DESC_TEXT_SIZE, Typeface.BOLD);
            int maxWd = get15ChineseCharacterWidth();
            // With two lines, the description is capped at the name's width; otherwise it is
            // capped at the character-count width. Example: text measuring 600px with a 400px cap
            // is set to 400px plus padding.
            if (textCount[0] > 1) {
                maxWd = maxLineWidth;
            }
            float textWidth = textPaint.measureText(mBottomDesc);
            textWidth = Math.min(textWidth, maxWd);
            mTvBottomDesc.setWidth(mTvBottomDesc.getPaddingLeft() + (int) textWidth + mTvBottomDesc.getPaddingRight());
            mTvBottomDesc.setText(mBottomDesc);
        }

        mContentLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int mContentHeight = mContentLayout.getMeasuredHeight();
        int topTagWidth = mTopTagContainer.getMeasuredWidth();
        // The tag needs 8dp more than its own width. Example: tag 200px and content 180px gives a
        // content width of 200 plus the pixel value of 8dp.
        topTagWidth = topTagWidth + CommonPoiSelectUtil.dip2px(mContentLayout.getContext(), 8.0f);
        int mContenWidth = Math.max(topTagWidth, mContentLayout.getMeasuredWidth());

        if (mContenWidth != mContentLayout.getMeasuredWidth()) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mContentLayout.getLayoutParams();
            lp.width = mContenWidth;
            mContentLayout.setLayoutParams(lp);
        }

        // The shadow container extends 9dp on each side and 11dp above and below the content.
        int widthOffset = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 9);
        int heightOffset = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 11);

        if (mBubbleShadowContainer != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBubbleShadowContainer.getLayoutParams();
            params.height = mContentHeight + 2 * heightOffset;
            params.width = mContenWidth + 2 * widthOffset;
            if (mTopTagContainer != null && mTopTagContainer.getVisibility() == View.VISIBLE) {
                // A visible top tag pushes the shadow down 20dp to leave room for the tag.
                params.topMargin = CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(), 20);
            } else {
                params.topMargin = 0;
            }
            mBubbleShadowContainer.setLayoutParams(params);
            if (mBubbleShadow != null) {
                ViewGroup.LayoutParams layoutParams = mBubbleShadow.getLayoutParams();
                layoutParams.height = params.height;
                layoutParams.width = params.width;
                mBubbleShadow.setLayoutParams(layoutParams);
            }
        }

        // A new animation background is sized to the final content so that its in and out
        // animations match the bubble.
        mAnimationBubble = new NewCommonAnimationBubble(mTotalContainer.getContext());
        mAnimationBubble.setBubbleContentWidth(mContenWidth);
        mAnimationBubble.setBubbleContentHeight(mContentHeight);
        mAnimationBubble.setHasTopTag(mTopTagContainer.getVisibility() == View.VISIBLE);
        mAnimationBubble.setAnimationDuration(300);

        mAnimationBubble.setOutAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {
            @Override
            public void onInAnimationStart() {
                // While the bubble animates in, the shadow and real picture are hidden and the pin
                // is told the bubble is gone.
                setContentInvisible();
                NewCommonMarkerView commonMarkerView = getPin();
                if (commonMarkerView != null) {
                    commonMarkerView.setShowBubble(false);
                }
            }

            @Override
            public final void onOutAnimationEnd() {
                // Once the bubble has finished appearing, the content is shown again, any running
                // tag animator is cancelled, and the tag slides 133ms from its measured height to
                // 2dp. The pin is then told the bubble is showing.
                setContentVisible();
                if (mTopTagContainer.getVisibility() == View.VISIBLE) {
                    if (mAnimationBubble.getTagAnimator() != null) {
                        mAnimationBubble.getTagAnimator().cancel();
                    }
                    ValueAnimator tagAnimator = ValueAnimator.ofFloat(mTopTagContainer.getMeasuredHeight(), CommonPoiSelectUtil.dip2px(mTopTagContainer.getContext(), 2.0f));
                    tagAnimator.setDuration(133);
                    tagAnimator.addUpdateListener(animation -> mTopTagContainer.setTranslationY((Float) animation.getAnimatedValue()));
                    mAnimationBubble.setTagAnimator(tagAnimator);
                    tagAnimator.start();
                }

                NewCommonMarkerView commonMarkerView = getPin();
                if (commonMarkerView != null) {
                    commonMarkerView.setShowBubble(true);
                }
            }

            @Override
            public void onInAnimationUpdate(float fractionBetweenZeroToOne) {
                super.onInAnimationUpdate(fractionBetweenZeroToOne);
                // The content's alpha and scale follow the background animation's fraction in both
                // directions.
                updateContentLayoutAnim(fractionBetweenZeroToOne);
            }

            @Override
            public void onInAnimationCancel() {
                super.onInAnimationCancel();
                if (mAnimationBubble.getTagAnimator() != null) {
                    mAnimationBubble.getTagAnimator().cancel();
                }
            }

            @Override
            public void onOutAnimationUpdate(float fractionBetweenZeroToOne) {
                super.onOutAnimationUpdate(fractionBetweenZeroToOne);
                updateContentLayoutAnim(fractionBetweenZeroToOne);
            }
        });
        mAnimationBubble.init();
        if (mAnimationBubbleContainer != null) {
            RelativeLayout.LayoutParams animationParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAnimationBubble.setLayoutParams(animationParams);
            mAnimationBubbleContainer.addView(mAnimationBubble);
        }
    }

    /**
     * en-US and ko-KR break on spaces, and every other language breaks on character count. Empty
     * text sets the count to 0 and is returned unchanged, which may be null.
     */
    private String rule(String text, boolean hasRealPic, int[] textCount) {
        if (TextUtil.isEmpty(text)) {
            textCount[0] = 0;
            return text;
        } else if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US") || LocaleCodeHolder.getInstance().getCurrentLang().equals("ko-KR")) {
            return breakLineEnglish(text, hasRealPic, textCount);
        } else {
            return breakLine(text, hasRealPic, textCount);
        }
    }

    /**
     * DEFAULT shows the normal bubble and hides the image layout. LAYOUT_IMAGE shows only the
     * image, but a null bitmap leaves everything unchanged. Before getView the views are null, so
     * only the stored type matters.
     */
    private void updateViewByDepartureViewType() {
        if (departureViewType == NewCommonBubbleViewType.DEFAULT) {
            if (mExceptRealPicContainer != null) {
                mExceptRealPicContainer.setVisibility(View.VISIBLE);
            }
            if (mImageLayout != null) {
                mImageLayout.setVisibility(View.GONE);
            }
        } else if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
            if (mImageLayout != null && mImageView != null) {
                if (imageBitmap == null) {
                    return;
                }
                if (mExceptRealPicContainer != null) {
                    mExceptRealPicContainer.setVisibility(View.GONE);
                }
                mImageLayout.setVisibility(View.VISIBLE);
                mImageView.setImageBitmap(imageBitmap);
            }
        }
    }

    @Override
    public void afterBubbleClicked() {
        // Tracking runs only in "departure" mode. Coordinates are added only when setCurrentLatLng
        // provided them.
        if (!TextUtils.equals(poiConfirmMode, "departure")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", getPageId());
        params.put("content_top", mMainText);
        params.put("content_bottom", topTagText);
        if (currentLatLng != null) {
            params.put("from_lng", currentLatLng.longitude);
            params.put("from_lat", currentLatLng.latitude);
        }
        Omega.trackEvent("didisix_home_origin_bub_ck", params);
    }

    @Override
    public void afterBubbleShown() {
        // The content starts at scale 0, and the out animation's updates then grow it back to 1
        // through updateContentLayoutAnim.
        mContentLayout.setScaleX(0);
        mContentLayout.setScaleY(0);
        if (mAnimationBubble != null) {
            mAnimationBubble.startOutAnim(true);
        }

        NewCommonMarkerView commonMarkerView = getPin();
        if (commonMarkerView != null && mContentLayout != null) {
            commonMarkerView.startStickChange(1);
        }
    }

    @Override
    public void extraHandle() {
        NewCommonMarkerView commonMarkerView = getPin();
        if (commonMarkerView != null && mContentLayout != null) {
            // Measures the whole bubble unbounded, then sets the pin container's top padding so
            // that the pin lines up with the bubble's tail.
            mTotalContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mTotalV = mTotalContainer.getMeasuredHeight();
            int paddingTop = 0;
            int pinCircleBigCircleRadius = commonMarkerView.getBigCircleRadius();
            int pinCircleBigCircleStorkeWidth = commonMarkerView.getBigCircleStorkeWidth();
            if (departureViewType == NewCommonBubbleViewType.DEFAULT) {
                // Example: height 100px, 11dp as 33px, radius 10 and stroke 2 gives 100 − 33 − 20
                // − 2 = 45px. LAYOUT_IMAGE uses a fixed 48dp, and other types leave the padding at
                // 0.
                paddingTop = mTotalV - CommonPoiSelectUtil.dip2px(mBubbleShadowContainer.getContext(),
                        11) - 2 * pinCircleBigCircleRadius - pinCircleBigCircleStorkeWidth;
            } else if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
                paddingTop = CommonPoiSelectUtil.dip2px(mTotalContainer.getContext(), 48);
            }

            View commonPin = (RelativeLayout) mViewWrapperContainer.findViewById(R.id.rl_pin_container);
            if (commonPin != null) {
                commonPin.setPadding(0, paddingTop, 0, 0);
            }
        }

    }

    @Override
    public void setContentVisible() {
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.VISIBLE);
        }
        if (showRealPicAnimation != null) {
            // The owner callback is asked with 0 each time, and the animation starts only when it
            // agrees and a bitmap is set on a visible real-picture view.
            if (showRealPicAnimation.apply(0) && realPicBubbleBmp != null
                    && realPicImgView != null && realPicImgView.getVisibility() == View.VISIBLE) {
                realPicImgView.start();
            }
        }
    }

    @Override
    public void setContentInvisible() {
        if (mBubbleShadow != null) {
            mBubbleShadow.setVisibility(View.INVISIBLE);
        }
        if (realPicImgView != null && realPicImgView.getVisibility() == View.VISIBLE) {
            realPicImgView.stop();
        }
    }

    @Override
    public AnimationSet getAddBubbleAnimationSet(int mMeasuredWidth, int mRoundHeight,
                                                 Animation.AnimationListener animationListener) {
        // Scales from 0.2 to full size over 300ms with accelerate-decelerate timing. The pivot is
        // at half the width and 70% of mRoundHeight, for example (100, 70) for a width of 200 and
        // a height of 100.
        float mDescale = 0.2f;
        Animation scaleAnim = new ScaleAnimation(mDescale, 1.0f, mDescale, 1.0f, Animation.ABSOLUTE,
                mMeasuredWidth / 2, Animation.ABSOLUTE, mRoundHeight * 0.7f);
        scaleAnim.setDuration(300);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        // The false flag lets each added animation keep its own interpolator. The returned set
        // holds the scale animation and the caller's listener.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnim);
        animationSet.setAnimationListener(animationListener);

        return animationSet;
    }

    @Override
    public HpNewCommonPoiMarker.MarkerType getType() {
        return HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60;
    }

    @Override
    public View getView(ViewGroup parent) {
        // Inflates a fresh layout on every call and rebinds every view field to it, so all later
        // view work goes to the most recent inflate.
        mTotalContainer = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.new_common_bubble_view, parent, false);
        mBubbleShadowContainer = mTotalContainer.findViewById(R.id.bubble_shadow_container);
        mBubbleShadow = (NewCommonBubbleShadowView) mTotalContainer.findViewById(R.id.sv_shadow);
        mTvNameLine = mTotalContainer.findViewById(R.id.tv_text);
        mTvBottomDesc = mTotalContainer.findViewById(R.id.tv_bottom_desc);
        mRightArrowBtn = mTotalContainer.findViewById(R.id.v_right_arrow);
        mRightTextBtn = mTotalContainer.findViewById(R.id.tv_right_text);
        mExclamationBtn = mTotalContainer.findViewById(R.id.v_exclamation);
        mContentLayout = mTotalContainer.findViewById(R.id.layout_content);
        mAnimationBubbleContainer = mTotalContainer.findViewById(R.id.animation_bubble_bg_container);
        mExceptRealPicContainer = mTotalContainer.findViewById(R.id.fl_bubble_bg);
        mImageLayout = mTotalContainer.findViewById(R.id.layout_image);
        mImageView = mTotalContainer.findViewById(R.id.departure_image_view);
        mTopTagContainer = (NewCommonBubbleTopTagView) mTotalContainer.findViewById(R.id.ttv_top_tag);
        topTagIconIV = (ImageView) mTotalContainer.findViewById(R.id.iv_tag_icon);
        topTagTV = (TextView) mTotalContainer.findViewById(R.id.tv_tag);
        realPicLabelView = mTotalContainer.findViewById(R.id.iv_real_pic_bubble_label);
        realPicImgView = mTotalContainer.findViewById(R.id.iv_real_pic_bubble);
        realPicParent = mTotalContainer.findViewById(R.id.fl_real_pic_bubble_parent);

        // The real-picture frame is clipped to a rectangle with 4dp rounded corners, computed from
        // the view's size whenever the outline is requested.
        final float outLineRadius = CommonPoiSelectUtil.dip2px(parent.getContext(), 4);
        realPicParent.setClipToOutline(true);
        realPicParent.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), outLineRadius);
            }
        });

        updateViewByDepartureViewType();
        // Re-attaches any click listener stored before the image layout existed.
        setImageLayoutClickListener(imageLayoutClickListener);

        // 处理气泡等类型
        handleBubbleType();
        return mTotalContainer;
    }


    public NewCommonBubble setText(String text) {
        this.mMainText = text;
        return this;
    }

    public NewCommonBubble setBottomDesc(String desc) {
        this.mBottomDesc = desc;
        return this;
    }

    /**
     * An empty string keeps the previous colour, and a string Color.parseColor rejects sets white.
     */
    public NewCommonBubble setTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                this.colorValue = Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            colorValue = Color.parseColor("#ffffff");
        }
        return this;
    }

    public NewCommonBubble setTextColor(int colorInt) {
        this.colorValue = colorInt;
        return this;
    }

    public NewCommonBubble setShowRightTextBtn(boolean isShowRightTextBtn) {
        this.isShowRightTextBtn = isShowRightTextBtn;
        return this;
    }

    public NewCommonBubble setShowRightArrow(boolean isShowRightArrow) {
        this.isShowRightArrow = isShowRightArrow;
        return this;
    }

    public NewCommonBubble setShowExclamation(boolean isShowExclamation) {
        this.isShowExclamation = isShowExclamation;
        return this;
    }

    /**
     * Reads "font_size_scale" from the "didi_setting" preferences, defaulting to 1, and needs
     * mParent. It must be called before getView, because sizes are applied in handleBubbleType.
     */
    public NewCommonBubble setEnableFontScale(boolean enableFontScale) {
        if (enableFontScale && mParent != null && mParent.getContext() != null) {
            fontScale = SystemUtils.getSharedPreferences(mParent.getContext(), "didi_setting", 0).getFloat("font_size_scale", 1f);
        } else {
            fontScale = 1;
        }
        return this;
    }

    public NewCommonBubble setFontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    /**
     * The pivot is the horizontal centre, 13.5dp above the bottom edge. Alpha and both scales
     * equal the fraction, so 0.5 gives half size at half opacity.
     */
    public void updateContentLayoutAnim(float fractionBetweenZeroToOne) {
        mContentLayout.setPivotX(mContentLayout.getMeasuredWidth() * 0.5f);
        mContentLayout.setPivotY(mContentLayout.getMeasuredHeight() - CommonPoiSelectUtil.dip2px(mContentLayout.getContext(), 13.5f));
        mContentLayout.setAlpha(fractionBetweenZeroToOne);
        mContentLayout.setScaleX(fractionBetweenZeroToOne);
        mContentLayout.setScaleY(fractionBetweenZeroToOne);

    }

    public void setTopTagText(String topTagText) {
        this.topTagText = topTagText;
    }

    public void setTopTagIconUrl(String topTagIconUrl) {
        this.topTagIconUrl = topTagIconUrl;
    }

    public void setTopTagTextColor(int topTagTextColor) {
        this.topTagTextColor = topTagTextColor;
    }

    /**
     * A single colour is doubled into a two-colour array, so [c] becomes [c, c]. Null and every
     * other length are stored as given.
     */
    public void setTopTagColor(int[] topTagColor) {
        if (topTagColor == null || topTagColor.length != 1) {
            this.topTagColor = topTagColor;
        } else {
            this.topTagColor = new int[]{topTagColor[0], topTagColor[0]};
        }
    }

    public void setTopTagAnim(Boolean topTagAnim) {
        this.topTagAnim = topTagAnim;
    }

    public void setRealPicBubbleBmp(Bitmap realPicBubbleBmp) {
        this.realPicBubbleBmp = realPicBubbleBmp;
    }

    /**
     * The bubble's real-picture icon. With refreshNow the picture already on screen is replaced at
     * once; otherwise it is drawn by the next show().
     */
    public void setBubbleIconBitmap(Bitmap bitmap, boolean refreshNow) {
        this.realPicBubbleBmp = bitmap;
        // Only the image is replaced. Visibility and the label follow the stored state at the next
        // getView.
        if (refreshNow && realPicImgView != null && bitmap != null && !bitmap.isRecycled()) {
            realPicImgView.setImageBitmap(bitmap);
        }
    }

    /**
     * Stored for the next handleBubbleType and attached right away when the real-picture view
     * already exists.
     */
    public void setBubbleRealPicClickListener(View.OnClickListener bubbleRealPicClickListener) {
        this.bubbleRealPicClickListener = bubbleRealPicClickListener;
        if (realPicImgView != null) {
            realPicImgView.setOnClickListener(bubbleRealPicClickListener);
        }
    }

    public void setRealPicLabelType(NewCommonBubbleRealPicLabelType realPicLabelType) {
        this.realPicLabelType = realPicLabelType;
    }

    public void setLabelPicUrl(String labelPicUrl) {
        this.labelPicUrl = labelPicUrl;
    }

    /**
     * Views already inflated switch immediately, and the pin is told the bubble is not showing.
     * The bitmap is used only for LAYOUT_IMAGE.
     */
    public void setDepartureViewType(NewCommonBubbleViewType departureViewType, Bitmap bitmap) {
        this.departureViewType = departureViewType;
        this.imageBitmap = bitmap;
        updateViewByDepartureViewType();

        NewCommonMarkerView commonMarkerView = getPin();
        if (commonMarkerView != null) {
            commonMarkerView.setShowBubble(false);
        }
    }

    public void setImageLayoutClickListener(View.OnClickListener imageLayoutClickListener) {
        this.imageLayoutClickListener = imageLayoutClickListener;
        if (mImageLayout != null) {
            mImageLayout.setOnClickListener(imageLayoutClickListener);
        }
    }

    /**
     * This callback is the gate checked in setContentVisible, and passing null disables starting
     * the animation from there.
     */
    public void setRealPicAnimationOwner(@Nullable Function<Integer, Boolean> realPicAnimationOwner) {
        this.showRealPicAnimation = realPicAnimationOwner;
    }

    /**
     * 开启图片动画
     */
    public void startRealPicAnimation() {
        if (realPicImgView != null) {
            realPicImgView.start();
        }
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    @Override
    public synchronized void show() {
        NewCommonMarkerView commonMarkerView = getPin();
        if (commonMarkerView != null) {
            commonMarkerView.startJump(() -> {
                if (departureViewType == NewCommonBubbleViewType.LAYOUT_IMAGE) {
                    super.show(false);
                } else {
                    super.show();
                }
            });
        }
    }

}
