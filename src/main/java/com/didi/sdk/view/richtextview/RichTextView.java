package com.didi.sdk.view.richtextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A TextView that shows the braced parts of its text ({@link BraceSpan}) in the highlight colour,
 * as links when they name a url. Text without braces is shown as is.
 */
public class RichTextView extends TextView {

    private static final String DEFAULT_HIGHLIGHT_COLOR = "#ff8903";

    private String highlightColor = DEFAULT_HIGHLIGHT_COLOR;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour ("#rrggbb" or "#aarrggbb") of the braced parts set from now on. */
    public void setHighlightColor(String color) {
        highlightColor = TextUtils.isEmpty(color) ? DEFAULT_HIGHLIGHT_COLOR : color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spanned text is already styled; only plain text is parsed for braces.
        if (TextUtils.isEmpty(text) || text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        List<Span> spans = new BraceSpan().parse(text.toString(), null);
        if (spans.isEmpty()) {
            super.setText(text, type);
            return;
        }
        Span first = spans.remove(0);
        SpannableString spannable = new SpannableString(first.text);
        boolean hasLink = false;
        for (Span span : spans) {
            spannable.setSpan(new NoLineClickSpan(highlightColor != null ? highlightColor : DEFAULT_HIGHLIGHT_COLOR,
                    span.linkText, span.url, span.target),
                    span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasLink |= !TextUtils.isEmpty(span.url);
        }
        if (hasLink) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        super.setText(spannable, type);
    }
}
