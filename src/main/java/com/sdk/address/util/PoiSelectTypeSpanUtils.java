/*
 * Renders text with brace-delimited tags into a TextView. Text that contains "type=" is cut into
 * plain and typed segments, and a two-digit type picks a strikethrough (2) or a fixed RGB
 * foreground colour (4). Other braced text has each {...} group highlighted with a given or
 * default colour and its opening brace removed. Text without both kinds of brace is set unchanged.
 * Range carries match bounds from the regex pass to the span pass.
 */
package com.sdk.address.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.sdk.util.TextUtil;
import com.sdk.address.address.confirm.departure.PoiSelectOCEstimateSpanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSelectTypeSpanUtils {

    public final static char TAG_BRACKS_START = '{';
    public final static char TAG_BRACKS_END = '}';

    /**
     * True when at least one opening and one closing brace appear anywhere, in any order. A null
     * text throws.
     */
    public static boolean hasBracks(String text) {
        return text.contains("{") && text.contains("}");
    }

    public static void applySpan(TextView view, String text, int tagColor) {
        if (hasBracks(text)) {
            // The typed syntax assumes each tag reads "{type=NN" followed by one separator
            // character and then the segment text. The two digits sit at offsets 6–7 from the
            // brace, and the text starts at offset 9.
            if (text.contains("type=")) {
                List<PoiSelectOCEstimateSpanConfig> spanConfigs = new ArrayList<>();
                String content = text;
                int length = content.length();
                int tagStart = 0;
                int tagEnd = 0;
                PoiSelectOCEstimateSpanConfig poiSelectOCEstimateSpanConfig = null;
                for (int i = 0; i < length; i++) {
                    char current = content.charAt(i);
                    if (current == TAG_BRACKS_START) {
                        // Text between the previous closing brace and this opening brace becomes a
                        // plain segment of type -1. When no tag has closed yet, tagEnd is 0 and
                        // the cut starts at index 0.
                        tagStart = i;
                        poiSelectOCEstimateSpanConfig =
                                new PoiSelectOCEstimateSpanConfig();
                        poiSelectOCEstimateSpanConfig.text =
                                content.substring(tagEnd == 0 ? tagEnd : tagEnd + 1, i);
                        poiSelectOCEstimateSpanConfig.type = -1;
                        spanConfigs.add(poiSelectOCEstimateSpanConfig);
                    } else if (current == TAG_BRACKS_END) {
                        poiSelectOCEstimateSpanConfig =
                                new PoiSelectOCEstimateSpanConfig();
                        // Trace for "a{type=02|b}c": the brace is at 1 and the closing brace at
                        // 11. The text is substring(10, 11), which is "b", and the type is "02"
                        // taken from offsets 6–8 of "{type=02|b", which is 2. Non-digit characters
                        // there throw NumberFormatException.
                        poiSelectOCEstimateSpanConfig.text = content.substring(tagStart + 9, i);
                        poiSelectOCEstimateSpanConfig.type = Integer.parseInt(content.subSequence(tagStart, i).subSequence(6, 8).toString());
                        spanConfigs.add(poiSelectOCEstimateSpanConfig);
                        tagEnd = i;
                    }

                    //当最后一个符号不是"}"时，需要将字符串进行截取
                    if (i == content.length() - 1 && current != '}') {
                        poiSelectOCEstimateSpanConfig = new PoiSelectOCEstimateSpanConfig();
                        poiSelectOCEstimateSpanConfig.text = content.substring(
                                tagEnd == 0 ? tagEnd : tagEnd + 1,
                                content.length());
                        poiSelectOCEstimateSpanConfig.type = -1;
                        spanConfigs.add(poiSelectOCEstimateSpanConfig);
                    }
                }

                StringBuffer stringBuffer = new StringBuffer();
                int spanConfigsSize = spanConfigs.size();
                // The segments are joined into one string, and each start becomes the total length
                // of the segments before it. In the example, "a", "b" and "c" get ranges 0–1, 1–2
                // and 2–3, so the strikethrough lands on "b" alone.
                for (int i = 0; i < spanConfigsSize; i++) {
                    PoiSelectOCEstimateSpanConfig spanConfig = spanConfigs.get(i);
                    stringBuffer.append(spanConfig.text);
                    for (int j = 0; j < i; j++) {
                        spanConfig.start += spanConfigs.get(j).text.length();
                    }
                    spanConfig.end = (spanConfig.start + spanConfig.text.length());
                }
                SpannableString spannableString = new SpannableString(stringBuffer);
                int spansSize = spanConfigs.size();
                for (int i = 0; i < spansSize; i++) {
                    PoiSelectOCEstimateSpanConfig spanConfig = spanConfigs.get(i);
                    // Plain segments (type -1) and any type other than 2 or 4 get no span.
                    switch (spanConfig.type) {
                        case 2:
                            spannableString.setSpan(new StrikethroughSpan(), spanConfig.start, spanConfig.end,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                        case 4:
                            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(118, 184, 164)), spanConfig.start, spanConfig.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
                view.setText(spannableString);
            } else {
                // A tagColor of -1 selects the default highlight colour rather than being used as
                // a colour value.
                if (tagColor == -1) {
                    view.setText(highlight(text));
                } else {
                    view.setText(highlight(text, tagColor));
                }
            }
        } else {
            view.setText(text);
        }
    }


    /**
     * 高亮显示括号里面的内容
     */
    public static CharSequence highlight(CharSequence source) {
        // Default highlight colour for braced text.
        return highlight(source, "#FC9153");
    }

    public static CharSequence highlight(CharSequence source, String color) {
        // Color.parseColor throws on a string it cannot parse.
        int colorInt = Color.parseColor(color);
        return highlight(source, colorInt);
    }


    /**
     * The pattern matches each "{...}" that has no inner closing brace. Matches are pushed onto a
     * stack and handled last to first, so deleting an opening brace never shifts the positions of
     * matches still waiting. Only the opening brace is deleted. For example, in "go {A1} now" the
     * match is 3–7; after deleting index 3, spanEnd is 5 and the span covers "A1".
     */
    public static CharSequence highlight(CharSequence source, int color) {
        // Null or empty input gives an empty string, not the source itself.
        if (source == null || TextUtil.isEmpty(source.toString())) {
            return "";
        }

        final Pattern p = Pattern.compile("\\{[^}]*\\}");
        Matcher m = p.matcher(source);
        Stack<Range> stack = new Stack<Range>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        while (stack.size() > 0) {
            Range range = stack.pop();
            builder.delete(range.start, range.start + 1);
            int end = range.end;
            int spanEnd = end - 2;
            builder.setSpan(
                    MapHighlightSpanFactory.createHighlightSpan(end, 1, builder, spanEnd, color),
                    range.start,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Half-open match bounds [start, end), as reported by Matcher.
     */
    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
