/*
 * A compound title bar that inflates its own layout holding a back icon, a title and a right-hand
 * text. It exposes setters for their text, their click listeners and the right text's visibility
 * and color. Each constructor calls initView, so the three child views are found before any setter
 * can run.
 */
package com.zenvinia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class TitleBar extends FrameLayout {
    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;

    public TitleBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout directly under this FrameLayout,
        // which is why the findViewById calls below find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_kf_title_bar, this);
        backButton = findViewById(R.id.title_bar_back);
        titleView = findViewById(R.id.title_bar_title);
        rightTextView = findViewById(R.id.title_bar_right_text);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightTextVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }


    /**
     * Switches between two fixed colors; until the first call, the text keeps whatever color the
     * layout gives it.
     */
    public void setRightTextHighlight(boolean highlight) {
        if (highlight) {
            rightTextView.setTextColor(Color.parseColor("#FF7F00FF"));
        } else {
            rightTextView.setTextColor(Color.parseColor("#FF666666"));
        }
    }
}
