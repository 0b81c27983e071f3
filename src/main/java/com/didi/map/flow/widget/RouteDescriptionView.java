/*
 * Shows one route description line in which each {…} segment of the content is printed without its
 * braces and in bold, with an optional label beside it. The constructor inflates the layout and
 * looks up both text views, so addRouteDescription can be called any time after construction, and
 * each call replaces the text shown before.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.flow.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteDescriptionView extends ConstraintLayout {
    public final TextView descriptionView;
    public final TextView labelView;

    /**
     * Matches one brace pair and captures everything between; braces cannot nest, since the
     * capture stops at the first closing brace.
     */
    public static final Pattern stylePattern = Pattern.compile("\\{([^}]*)\\}");

    public RouteDescriptionView(Context context) {
        this(context, null);
    }

    public RouteDescriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.route_description, this);
        descriptionView = findViewById(R.id.route_text);
        labelView = findViewById(R.id.route_text_lable);
        setBackgroundResource(R.drawable.route_description_bg);
    }

    /**
     * content must be non-null because toString is called on it; a null or empty label hides the
     * label view.
     */
    public void addRouteDescription(String label, CharSequence content) {
        String text = content.toString();
        Matcher m = stylePattern.matcher(content);

        ArrayList<StyleAttrible> stringAttribs = new ArrayList<StyleAttrible>();
        StringBuffer sb = new StringBuffer(text);
        // Counts characters already removed from sb, so positions found in the original content
        // map onto the shortened buffer. Example: for "Take {Main St} now" the match spans 5 to
        // 14, sb becomes "Take Main St now", offset grows by 2 and the bold range is 5 to 12.
        int offset = 0;
        while (m.find()) {
            StyleAttrible style = new StyleAttrible();
            style.text = m.group(1);
            style.start = m.start() - offset;
            style.end = m.end() - offset;
            sb.replace(style.start, style.end, style.text);
            offset += style.end - style.start - style.text.length();
            style.end = style.start + style.text.length();
            stringAttribs.add(style);
        }

        // Without any brace segment the plain text is set and no span is built.
        if (CollectionUtil.isEmpty(stringAttribs)) {
            descriptionView.setText(sb);
        } else {
            SpannableString spannString = new SpannableString(sb);
            for (StyleAttrible attrib : stringAttribs) {
                spannString.setSpan(new StyleSpan(Typeface.BOLD), attrib.start, attrib.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            descriptionView.setText(spannString);
        }

        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label);
        }
    }

    public final class StyleAttrible {
        public String text;
        public int start;
        public int end;
    }
}
