/*
 * Full-screen overlay offered when loading navigation data has failed, showing a bold caption with
 * a tinted tail and a close button. The whole surface is the retry target: initRetryClickListener
 * replaces the constructor's click-swallowing listener, while initCloseListener handles only the
 * close icon. resetRetryText swaps the caption and moves where the tint begins, and onDestroy
 * detaches both listeners.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.walk.R;

/**
 * 重新加载
 *
 */
public class FullWalkNavDataRetryWidget extends RelativeLayout {

    public final ImageView closeButton;
    public final TextView retryText;

    public FullWalkNavDataRetryWidget(Context context) {
        this(context, null);
    }

    public FullWalkNavDataRetryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullWalkNavDataRetryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.didi_walk_nav_data_retry_view, this);
        closeButton = findViewById(R.id.nav_data_retry_close);
        retryText = findViewById(R.id.nav_data_retry_text);
        retryText.getPaint().setFakeBoldText(true);
        SpannableStringBuilder sb = new SpannableStringBuilder(retryText.getText());
        // Tints from character 8 to the end of the layout's caption, so that text must be at least
        // 8 characters long or setSpan throws IndexOutOfBoundsException.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.didi_walk_nav_retry_text_color)), 8, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retryText.setText(sb);
        // Consume clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void initCloseListener(final OnClickListener listener) {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void initRetryClickListener(final OnClickListener listener) {
        // Replaces the no-op listener set in the constructor, so a tap anywhere on the overlay
        // outside the close button triggers the retry.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void onDestroy() {
        closeButton.setOnClickListener(null);
        setOnClickListener(null);
        setOnClickListener(null);
    }

    public void setNavCloseButtonVisible(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setNavRetryTextSize(int size) {
        // The size is taken in dp, so it ignores the system font scale that sp would apply.
        retryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * @param index 设置除了index后面字符的颜色
     */
    public void resetRetryText(String text, int index) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // index must lie between 0 and text.length(). For "Failed, tap to retry" (20 chars) with
        // index 8, characters 8 to 19 take the retry color and the first eight keep the default.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.didi_walk_nav_retry_text_color)), index, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retryText.setText(sb);
    }

}
