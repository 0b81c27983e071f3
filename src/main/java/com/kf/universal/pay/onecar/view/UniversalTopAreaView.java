/*
 * Renders one row of a pay panel from either a total-fee item or a deduction detail: title, label
 * info, value, description, right arrow, checkbox and tag icon. Both bind methods send text
 * through setTextOrHide, which hides a view whose text is empty and otherwise passes the text
 * through UniversalNumberUtil.highlightNumbers. Both build the title's color and background with
 * setTitleColors and createTagBackground, which fall back through parseColorOrDefault when a color
 * string is null or malformed. The constructors inflate the layout and look up every child, so all
 * bind and setter methods depend on those fields being set. A separate save-card view can be moved
 * into a FrameLayout slot, and fee items of type 119 show their label beside it instead of in the
 * title.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.WindowUtil;
import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.util.UniversalNumberUtil;
import com.kf.universal.pay.onecar.view.onecar.RoundImageView;
import com.kf.universal.pay.sdk.method.model.DeductionDetail;

public class UniversalTopAreaView extends RelativeLayout {
    private LinearLayout rightLayout;
    private TextView labelInfo;
    private TextView valueView;
    private TextView descView;
    private TextView saveCardLabel;
    private ImageView rightImage;
    private ImageView checkbox;
    private RoundImageView labelTag;
    private TextView titleView;
    private FrameLayout saveCardLayout;


    /**
     * Delegates to the two-argument constructor so this path also inflates and looks up the
     * children.
     */
    public UniversalTopAreaView(Context context) {
        this(context, null);
    }

    public UniversalTopAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_top_area, this);
        titleView = (TextView) findViewById(R.id.universal_top_area_label);
        saveCardLabel = (TextView) findViewById(R.id.universal_save_card_label);
        labelInfo = (TextView) findViewById(R.id.universal_top_area_label_info);
        valueView = (TextView) findViewById(R.id.universal_top_area_value);
        descView = (TextView) findViewById(R.id.universal_top_area_desc);
        rightLayout = (LinearLayout) findViewById(R.id.universal_top_area_right);
        rightImage = (ImageView) findViewById(R.id.universal_top_area_right_image);
        checkbox = (ImageView) findViewById(R.id.universal_top_area_checkbox);
        saveCardLayout = (FrameLayout) findViewById(R.id.save_card_layout);
        labelTag = (RoundImageView) findViewById(R.id.universal_top_area_label_tag);
    }

    public final void removeSaveCardView(View view) {
        saveCardLayout.removeView(view);
    }

    public final void addSaveCardView(View view) {
        // addView throws if the child already has a parent, so the view is first detached from
        // wherever it currently sits.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        saveCardLayout.addView(view);
    }

    public final void bindTotalFeeItem(UniversalViewModel.TotalFeeItem item, boolean hasArrow,
                                       boolean isSaveCardExisted) {
        // Status 3 selects the 666666 value color and the gray arrow; any other status gets the
        // FE01A2 value color and the normal arrow.
        int status = item.status;
        String originalTextColor = item.textColor;
        // With type 119 and an existing save card, the label goes into saveCardLabel and the title
        // is hidden; otherwise saveCardLabel is hidden and the title carries the label.
        if (item.type == 119 && isSaveCardExisted) {
            titleView.setVisibility(GONE);
            setTextOrHide(saveCardLabel, item.label);
        } else {
            saveCardLabel.setVisibility(GONE);
            setTextOrHide(titleView, item.label);
        }

        setTextOrHide(labelInfo, item.labelInfo);
        setTextOrHide(valueView, item.value);
        setTextOrHide(descView, item.desc);
        // Both branches give the title the same color, and setTitleColors below sets it again, so
        // only the value color actually differs by status.
        if (status == 3) {
            titleView.setTextColor(parseColorOrDefault(originalTextColor,
                    getContext().getResources().getColor(R.color.color_000000)));
            labelInfo.setTextColor(getResources().getColor(R.color.color_999999));
            valueView.setTextColor(getResources().getColor(R.color.color_666666));
            descView.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            titleView.setTextColor(parseColorOrDefault(originalTextColor,
                    getContext().getResources().getColor(R.color.color_000000)));
            labelInfo.setTextColor(getResources().getColor(R.color.color_999999));
            valueView.setTextColor(getResources().getColor(R.color.color_FE01A2));
            descView.setTextColor(getResources().getColor(R.color.color_999999));
        }

        titleView.setBackground(createTagBackground(item.borderColor, item.bgColors));

        int defaultColor = getContext().getResources().getColor(R.color.color_000000);
        // Runs after the title text is set, because a gradient's width is computed from the
        // current text length; it also overrides the title color chosen above.
        setTitleColors(item.textMultiColor, item.textColor, defaultColor);

        // INVISIBLE keeps the arrow's layout space reserved, unlike GONE.
        if (hasArrow) {
            rightImage.setVisibility(VISIBLE);
            if (status == 3) {
                rightImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_universal_pay_icon_right_gray));
            } else {
                rightImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_universal_pay_icon_right_arrow));
            }
        } else {
            rightImage.setVisibility(INVISIBLE);
        }

        // Only checkboxStatus 1 shows the checkbox; any other value hides it.
        if (item.checkboxStatus == 1) {
            checkbox.setVisibility(VISIBLE);
        } else {
            checkbox.setVisibility(GONE);
        }

        // Glide loads the icon from the tagIcon string asynchronously; an empty or null string
        // hides the tag instead.
        if (!TextUtils.isEmpty(item.tagIcon)) {
            labelTag.setVisibility(VISIBLE);
            Glide.with(getContext()).load(item.tagIcon).into(labelTag);
        } else {
            labelTag.setVisibility(GONE);
        }
    }

    public final void bindDeductionDetail(DeductionDetail detail, boolean hasArrow) {
        // The title comes from displayKey.text when displayKey is present, otherwise from
        // deductionLabel; label info, description and checkbox are always hidden for deductions.
        String title = detail.displayKey == null ? detail.deductionLabel : detail.displayKey.text;
        String value = detail.deductionValue;
        setTextOrHide(titleView, title);
        setTextOrHide(valueView, value);
        labelInfo.setVisibility(GONE);
        descView.setVisibility(GONE);

        // set display key color and background
        int defaultColor = getContext().getResources().getColor(R.color.color_7F00FF);
        if (detail.displayKey != null) {
            setTitleColors(detail.displayKey.textMultiColor, detail.displayKey.textColor, defaultColor);
            titleView.setBackground(createTagBackground(detail.displayKey.borderColor,
                    detail.displayKey.textBgColors));
        } else {
            // A shader on the paint overrides the text color, so a gradient left from an earlier
            // bind is cleared before the solid default color is applied.
            titleView.getPaint().setShader(null);
            titleView.setTextColor(defaultColor);
        }
        labelInfo.setTextColor(getResources().getColor(R.color.color_999999));
        valueView.setTextColor(getResources().getColor(R.color.color_FE01A2));
        descView.setTextColor(getResources().getColor(R.color.color_999999));
        if (hasArrow) {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_universal_pay_icon_right_arrow));
        } else {
            rightImage.setVisibility(INVISIBLE);
        }
        checkbox.setVisibility(GONE);
        if (!TextUtils.isEmpty(detail.tagIcon)) {
            labelTag.setVisibility(VISIBLE);
            Glide.with(getContext()).load(detail.tagIcon).into(labelTag);
        } else {
            labelTag.setVisibility(GONE);
        }
    }

    /**
     * 设置标题颜色（可能是渐变色）
     */
    private void setTitleColors(String[] multiColors, String textColor, int defaultColor) {
        // Clears any earlier gradient first; otherwise a shader from a previous bind would keep
        // painting over the color set below.
        titleView.getPaint().setShader(null);
        if (multiColors != null && multiColors.length > 0) {
            // Two or more colors make a horizontal gradient; textColor is then ignored, and an
            // unparseable entry becomes 0 (transparent).
            if (multiColors.length > 1) {
                int[] colors = new int[multiColors.length];
                for (int i = 0; i < multiColors.length; i++) {
                    colors[i] = parseColorOrDefault(multiColors[i], 0);
                }
                // The gradient spans textSize times the character count: a 14 px font with 5
                // characters gives 0 to 70 px, and CLAMP holds the end color past that.
                LinearGradient mLinearGradient = new LinearGradient(0, 0,
                        titleView.getPaint().getTextSize() * titleView.getText().length(), 0, colors,
                        null, Shader.TileMode.CLAMP);
                titleView.getPaint().setShader(mLinearGradient);
            } else {
                // A single entry is used as a solid color, with defaultColor if it does not parse.
                titleView.setTextColor(parseColorOrDefault(multiColors[0], defaultColor));
            }
        } else {
            // A null or empty array falls back to textColor, then to defaultColor.
            titleView.setTextColor(parseColorOrDefault(textColor, defaultColor));
        }
    }

    /**
     * 根据borderColor和bgColors创建背景
     *
     * @return drawable
     */
    private GradientDrawable createTagBackground(String borderColor, String[] bgColors) {
        // The dp values are converted to pixels and truncated by the int cast; at density 3.0, 0.5
        // dp gives 1.5 px and the cast keeps 1.
        int strokeWidth = (int) WindowUtil.dp2px(getContext(), 0.5f);
        int cornerRadius_dp = 4;
        int cornerRadius_px = (int) WindowUtil.dp2px(getContext(), cornerRadius_dp);
        GradientDrawable drawable = new GradientDrawable();
        // A null or malformed borderColor yields 0, a transparent stroke.
        drawable.setStroke(strokeWidth, parseColorOrDefault(borderColor, 0));
        // The eight values are x/y radius pairs for the four corners, all equal here.
        drawable.setCornerRadii(
                new float[]{cornerRadius_px, cornerRadius_px, cornerRadius_px, cornerRadius_px,
                        cornerRadius_px, cornerRadius_px, cornerRadius_px, cornerRadius_px});
        // Null or empty bgColors leave the drawable without a fill; two or more colors make a
        // left-to-right gradient, and exactly one makes a solid fill.
        if (bgColors != null) {
            int[] colors = new int[bgColors.length];
            for (int i = 0; i < bgColors.length; i++) {
                colors[i] = parseColorOrDefault(bgColors[i], 0);
            }
            if (colors.length > 1) {
                drawable.setColors(colors);
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            } else if (colors.length == 1) {
                drawable.setColor(colors[0]);
            }
        }
        return drawable;
    }

    /**
     * Color.parseColor throws for null as well as for unknown formats, and catching Exception maps
     * both cases to defaultColor.
     */
    private int parseColorOrDefault(String colorStr, int defaultColor) {
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Only toggles the selected state; whether the checkbox is visible is decided by the bind
     * methods.
     */
    public void setCheckboxSelected(boolean isSelected) {
        checkbox.setSelected(isSelected);
    }

    public void setCheckboxOnClickListener(OnClickListener onClickListener) {
        // The listener goes on the whole right layout rather than the checkbox, so a tap anywhere
        // in that area triggers it.
        rightLayout.setOnClickListener(onClickListener);
    }


    /**
     * Null or empty content hides the view; otherwise the text is wrapped in UniversalNumberUtil,
     * run through highlightNumbers with 1.0f and set as the view's text.
     */
    private void setTextOrHide(TextView text, String content) {
        if (TextUtils.isEmpty(content)) {
            text.setVisibility(GONE);
        } else {
            text.setVisibility(VISIBLE);
            UniversalNumberUtil numberUtil = new UniversalNumberUtil(content);
            numberUtil.highlightNumbers(1.0f);
            text.setText(numberUtil);
        }
    }
}
