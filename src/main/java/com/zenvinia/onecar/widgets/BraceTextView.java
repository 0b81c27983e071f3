/*
 * TextView that parses its text with BraceSpan and shows the result with clickable, highlighted
 * ranges. In setText, the first returned span supplies the visible text. Each remaining span's
 * start and end mark a range covered by a BoldClickSpan that carries its link text, URL and
 * target. onTouchEvent maps a touch to a character offset and fires the span under it. The
 * highlight color and bold come from XML attributes, defaulting to #ff8903 and bold on.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.didi.sdk.view.richtextview.BraceSpan;
import com.didi.sdk.view.richtextview.NoLineClickSpan;
import com.didi.sdk.view.richtextview.Span;
import com.zenvinia.passenger.R;

import java.util.List;

public class BraceTextView extends TextView {

    private String highlightColor = "#ff8903";//default color

    private boolean boldEnabled = true;

    public BraceTextView(Context context) {
        this(context, null);
    }

    public BraceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BraceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        if (attrs == null){
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BraceTextView);
        // getString returns null when the attribute is absent, so the check below restores the
        // default color.
        highlightColor = attributes.getString(R.styleable.BraceTextView_brace_highlight_color);
        boldEnabled = attributes.getBoolean(R.styleable.BraceTextView_brace_is_bold, true);

        attributes.recycle();

        if (TextUtils.isEmpty(highlightColor)){
            highlightColor = "#ff8903";
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text, and text that yields no spans, are set unchanged.
        if (TextUtils.isEmpty(text)){
            super.setText(text, type);
            return;
        }
        List<Span> spans = new BraceSpan().parse(text.toString(), null);
        if (spans == null || spans.isEmpty()){
            super.setText(text, type);
            return;
        }
        // remove(0) takes the display text out of the list, so applySpans sees only the link
        // ranges.
        Span first = spans.remove(0);
        SpannableString spannable = new SpannableString(first.text);
        applySpans(spans, spannable);
        super.setText(spannable, type);
    }

    private void applySpans(List<Span> spans, SpannableString spannable) {
        for (int i = 0; i < spans.size(); i ++){
            spannable.setSpan(new BoldClickSpan(spans.get(i).linkText, spans.get(i).url, spans.get(i).target), spans.get(i).start, spans.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copying getText keeps its spans, so getSpans below can find the clickable ranges.
        Spannable buffer = new SpannableString(this.getText());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates: subtract the padding, then add the
            // scroll offset, before asking the Layout for the line and character offset.
            x -= this.getTotalPaddingLeft();
            y -= this.getTotalPaddingTop();

            x += this.getScrollX();
            y += this.getScrollY();

            Layout layout = this.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // Returning true on ACTION_DOWN over a link claims the gesture, so the matching
            // ACTION_UP arrives here and fires the click. Touches elsewhere return false without
            // going through TextView's own touch handling.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (link[0] instanceof NoLineClickSpan) {
                        NoLineClickSpan span = (NoLineClickSpan) link[0];
                        span.onClick(this);
                    } else {
                        link[0].onClick(this);
                    }
                }
                return true;
            }
        }

        return false;
    }

    private class BoldClickSpan extends NoLineClickSpan{
        public BoldClickSpan(String str, String url, String target) {
            // highlightColor can still be null if setText runs from the superclass constructor,
            // before this class's field initializers assign the default.
            super(highlightColor != null ? highlightColor : "#ff8903", str, url, target);
        }

        @Override
        public void updateDrawState(TextPaint ds){
            super.updateDrawState(ds);
            if (boldEnabled){
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }
}
