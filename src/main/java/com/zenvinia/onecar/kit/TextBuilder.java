/*
 * Builds one SpannableString from an ordered list of text pieces, each with its own pixel text
 * size and color. The append methods add pieces in call order and return the builder for chaining;
 * build concatenates the pieces and spans each one's range; clear empties the list so the builder
 * can be reused.
 */
package com.zenvinia.onecar.kit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class TextBuilder {

    private Context context;
    private Resources resources;

    /**
     * Pieces in append order; build reads the list without clearing it, so repeated calls give the
     * same result until clear.
     */
    private List<SubString> subStrings;

    public TextBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.subStrings = new ArrayList<>();
    }

    /**
     * 按字号资源和颜色资源追加文本
     */
    public final TextBuilder appendWithColorResource(String title, int textSizeInSp, int color) {
        // Both arguments are resource IDs: the dimension is converted to pixels and the color
        // resolved to an ARGB int.
        return addSubString(title,
                resources.getDimensionPixelSize(textSizeInSp),
                resources.getColor(color));
    }

    /**
     * 按十六进制颜色追加文本，字号固定为 oc_map_window_text_size_small
     */
    public final TextBuilder appendWithColor(String title, int textSizeInSp, String colorHex) {
        return addSubString(title,
                resources.getDimensionPixelSize(R.dimen.oc_map_window_text_size_small),
                Color.parseColor(colorHex));
    }

    /**
     * 自定义字体的append方法
     */
    public final TextBuilder append(SubString subString) {
        if (subString == null) {
            // Null is rejected here because build reads subString.text on every stored piece.
            throw new RuntimeException("subString cannot be null.");
        }
        subStrings.add(subString);
        return this;
    }

    private TextBuilder addSubString(CharSequence text, int textSize, int textColor) {
        subStrings.add(new SubString(text, textSize, textColor));
        return this;
    }

    /**
     * 创建SpannableString
     */
    public final SpannableString build() {
        StringBuilder stringBuilder = new StringBuilder();
        for (SubString subString : subStrings) {
            if (!TextUtils.isEmpty(subString.text)) {
                stringBuilder.append(subString.text);
            }
        }
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        int start = 0, end;
        for (SubString subString: subStrings) {
            // TextUtils.isEmpty skips only null or zero-length text, so blank pieces still count;
            // skipping keeps offsets aligned with the text built above. For "AB", "", "CDE" the
            // spans are 0..2 and 2..5.
            if (!TextUtils.isEmpty(subString.text)) {
                end = start + subString.text.length();
                spannableString.setSpan(new ForegroundColorSpan(subString.color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // AbsoluteSizeSpan with a single int takes pixels, matching the
                // getDimensionPixelSize values stored by the append methods.
                spannableString.setSpan(new AbsoluteSizeSpan(subString.size), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                start = end;
            }
        }
        return spannableString;
    }

    /**
     * 清除所有字符串
     */
    public final void clear() {
        subStrings.clear();
    }

    public static final class SubString {
        public CharSequence text;
        public int size;
        public int color;

        public SubString(CharSequence text, int size, int color) {
            this.text = text;
            this.size = size;
            this.color = color;
        }
    }
}
