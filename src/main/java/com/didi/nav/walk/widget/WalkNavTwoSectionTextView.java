/*
 * Lays out two text parts so that the second part's first line starts just after the first part
 * and its later lines wrap back to the left edge. The constructor reads the XML attributes into
 * fields, and init then inflates the layout, styles both TextViews and hands each text to its
 * setter. setFirstText waits for the next global layout to measure the first view's width, stores
 * it in firstTextWidth and re-applies the indent. setSecondText applies the indent with the last
 * stored width, which stays 0 until a layout has run. The indent is placed during a pre-draw pass
 * as a LeadingMarginSpan covering the whole second text.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinFrameLayout;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.utils.WalkLog;

/**
 * 道路小卡片中，文字分为两个部分显示
 */
public class WalkNavTwoSectionTextView extends SkinFrameLayout {
    private static final String TAG = "TwoSectionTextView";
    public TextView firstTextView;
    public TextView secondTextView;
    public String firstTextContent;
    public float firstTextSize;
    public int firstTextColor;
    public String secondTextContent;
    public float secondTextSize;
    public int secondTextColor;
    public boolean firstTextBold;
    public boolean secondTextBold;
    public Context context;
    /**
     * Gap in dp added after the first part, used only when the measured indent is greater than 0.
     */
    public float twoTextMargin;
    /**
     * Pixel width of the first view from its last layout, and 0 before any layout.
     */
    public int firstTextWidth;

    public WalkNavTwoSectionTextView(@NonNull Context context) {
        this(context, null);
    }

    public WalkNavTwoSectionTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WalkNavTwoSectionTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        // init reads the context field that initAttrs stores, so initAttrs has to run first.
        if (context != null) {
            init();
        }
    }

    //读取自定义属性到成员变量
    private void initAttrs(Context context, AttributeSet attrs) {
        if (context == null) {
            WalkLog.i(TAG, "initAttrs: context is null");
            return;
        }
        this.context = context;
        // When attrs is null the fields keep Java defaults: sizes 0, colors 0, bold false and null
        // contents, which the setters in init then skip.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoSectionTextView);
            firstTextContent = typedArray.getString(R.styleable.TwoSectionTextView_first_text_content);
            // Sizes and margin are read as plain integers. Sizes go to TextView.setTextSize, which
            // treats them as sp, and the margin is converted from dp later.
            firstTextSize = typedArray.getInt(R.styleable.TwoSectionTextView_first_text_size, 23);
            firstTextColor = typedArray.getColor(R.styleable.TwoSectionTextView_first_text_color, context.getResources().getColor(R.color.didi_walk_nav_white_alpha_70));
            firstTextBold = typedArray.getBoolean(R.styleable.TwoSectionTextView_first_text_bold, true);
            secondTextContent = typedArray.getString(R.styleable.TwoSectionTextView_second_text_content);
            secondTextSize = typedArray.getInt(R.styleable.TwoSectionTextView_second_text_size, 23);
            secondTextColor = typedArray.getColor(R.styleable.TwoSectionTextView_second_text_color, context.getResources().getColor(R.color.white));
            secondTextBold = typedArray.getBoolean(R.styleable.TwoSectionTextView_second_text_bold, true);
            twoTextMargin = typedArray.getInt(R.styleable.TwoSectionTextView_two_text_margin, 10);
            typedArray.recycle();
        }
    }

    //初始化view
    private void init() {
        if (context == null) {
            WalkLog.i(TAG, "init: context is null");
            return;
        }
        inflate(context, R.layout.didi_walk_nav_two_section_text_view_layout, this);
        firstTextView = findViewById(R.id.first_text);
        secondTextView = findViewById(R.id.second_text);
        //设置第一部分和第二部分的颜色、大小、是否粗体
        firstTextView.setTextColor(firstTextColor);
        firstTextView.setTextSize(firstTextSize);
        firstTextView.getPaint().setFakeBoldText(firstTextBold);
        secondTextView.setTextSize(secondTextSize);
        secondTextView.setTextColor(secondTextColor);
        secondTextView.getPaint().setFakeBoldText(secondTextBold);
        // Null or empty content returns early, so the views keep whatever text the layout itself
        // defines.
        setFirstText(firstTextContent);
        setSecondText(secondTextContent);
    }

    //设置第一部分文字内容
    public void setFirstText(String text) {
        // Null or "" leaves the stored text and width unchanged, so this method cannot clear the
        // first part.
        if (TextUtils.isEmpty(text)) {
            WalkLog.i(TAG, "setFirstText: text is empty");
            return;
        }
        firstTextContent = text;
        firstTextView.setText(firstTextContent);
        // The width is unknown until layout, so it is read in a global-layout callback instead of
        // right after setText.
        final ViewTreeObserver observer = firstTextView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                firstTextWidth = firstTextView.getWidth();
                applySecondTextIndent(firstTextWidth);
                // The listener removes itself after its first call, and every call to setFirstText
                // registers a new one.
                firstTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    //设置第二部分文字内容
    public void setSecondText(String text) {
        if (TextUtils.isEmpty(text)) {
            WalkLog.i(TAG, "setSecondText: text is empty");
            return;
        }
        secondTextContent = text;
        // If the first part's layout is still pending, the listener in setFirstText re-applies the
        // indent once the real width is known.
        applySecondTextIndent(firstTextWidth);
    }

    //调整第二部分文字内容
    public final void applySecondTextIndent(final int indent) {
        if (context == null || TextUtils.isEmpty(secondTextContent)) {
            WalkLog.i(TAG, "adjustRoadTextView: SecondTextContent is empty or context is null");
            return;
        }
        ViewTreeObserver observer = secondTextView.getViewTreeObserver();
        // secondTextContent is read when the draw happens rather than when this is called, so the
        // latest text set before drawing wins.
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SpannableString spannableString = new SpannableString(secondTextContent);
                // Example: indent 120 px and twoTextMargin 10; if dip2px gives 20 px, the first
                // line starts at 140 px. An indent of 0 adds no gap.
                int indentExtra = indent <= 0 ? 0 : DisplayUtils.dip2px(context, twoTextMargin);
                // Only the first line is indented, and the later lines use 0, so wrapped text
                // returns under the first part.
                LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(indent + indentExtra, 0);
                spannableString.setSpan(leadingMarginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                secondTextView.setText(spannableString);
                secondTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this draw pass, so the frame is drawn again with the new
                // spanned text.
                return false;
            }
        };
        observer.addOnPreDrawListener(onPreDrawListener);
    }

    /**
     * Re-styles both parts from the skin, with the first part under the normal card text key and
     * the second under the highlight key.
     */
    @Override
    public void onSkin(@NonNull SkinProvider provider) {
        super.onSkin(provider);
        MapHighlightSpanFactory.applyTextSkin(provider, "normal_card_text", getContext(), firstTextView);
        MapHighlightSpanFactory.applyTextSkin(provider, "normal_card_highlight_text", getContext(), secondTextView);
    }
}
