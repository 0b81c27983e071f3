package com.didi.sdk.view.richtextview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses text whose marked parts stand in braces: "read {the terms}" or, with a link,
 * "read {the terms|https://...}" and "{the terms|https://...|target}".
 * The first span of the result holds the display text (braces and link parts removed); each
 * further span marks one braced range of that display text.
 */
public class BraceSpan {

    private static final char OPEN = '{';
    private static final char CLOSE = '}';
    private static final String SEPARATOR = "\\|";

    /**
     * @param text       the text with braces
     * @param defaultUrl url given to marked parts that name none; may be null
     * @return the spans, or an empty list when the text is empty or holds no complete brace pair
     */
    public List<Span> parse(String text, String defaultUrl) {
        List<Span> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        StringBuilder display = new StringBuilder();
        List<Span> marked = new ArrayList<>();
        int i = 0;
        int length = text.length();
        while (i < length) {
            char c = text.charAt(i);
            int close = c == OPEN ? text.indexOf(CLOSE, i + 1) : -1;
            if (close < 0) {
                // A lone '{' (no closing brace after it) stays as plain text.
                display.append(c);
                i++;
                continue;
            }
            String[] parts = text.substring(i + 1, close).split(SEPARATOR, 3);
            Span span = new Span();
            span.linkText = parts[0];
            span.url = parts.length > 1 && !TextUtils.isEmpty(parts[1]) ? parts[1] : defaultUrl;
            span.target = parts.length > 2 ? parts[2] : null;
            span.start = display.length();
            display.append(span.linkText);
            span.end = display.length();
            marked.add(span);
            i = close + 1;
        }
        if (marked.isEmpty()) {
            return result;
        }
        String shown = display.toString();
        for (Span span : marked) {
            span.text = shown;
        }
        result.add(new Span(shown, 0, shown.length()));
        result.addAll(marked);
        return result;
    }
}
