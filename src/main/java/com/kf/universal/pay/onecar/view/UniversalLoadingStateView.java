/*
 * A frame layout that inflates a loading layout holding an animated bar and an optional text line,
 * and switches between loading and success states. Both constructors inflate the children before
 * returning, so the view fields are filled once construction ends. Changing state starts or stops
 * the bar's frame animation, padding is passed to the inner layout, and the text setters show or
 * hide the label.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kf.universal.pay.onecar.R;
import com.kf.universal.pay.onecar.view.loadingview.loadingbar.PayLoadingBar;

/**
 * 加载状态页
 */
public class UniversalLoadingStateView extends FrameLayout {
    public enum State {
        LOADING_STATE, SUCCESS_STATE
    }

    public State state;
    public PayLoadingBar loadingBar;
    public TextView loadingText;
    public View loadingLayout;

    public final void setState(State state) {
        // The animation is touched only when the state really changes, so the first call from the
        // initial null state always acts; the bar's drawable must be an AnimationDrawable or the
        // cast throws.
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                ((AnimationDrawable) loadingBar.getDrawable()).stop();
            } else {
                ((AnimationDrawable) loadingBar.getDrawable()).start();
            }
        }
        this.state = state;
    }

    public final void initView() {
        // Inflating with this view as root attaches the layout's children here, and the lookups
        // below search them.
        View view = View.inflate(getContext(), R.layout.universal_loading_state_layout, this);
        loadingLayout = view.findViewById(R.id.universal_loading_layout);
        loadingBar = (PayLoadingBar) view.findViewById(R.id.universal_loading_state_layout_bar);
        loadingText = (TextView) view.findViewById(R.id.universal_loading_state_layout_text);
    }


    public UniversalLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UniversalLoadingStateView(Context context) {
        super(context);
        initView();
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        loadingLayout.setPadding(left, top, right, bottom);
    }

    public void setText(int textId) {
        loadingText.setText(textId);
        loadingText.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        // Null or empty text hides the label but leaves its previous text in place.
        if (TextUtils.isEmpty(text)) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setText(text);
            loadingText.setVisibility(VISIBLE);
        }
    }
}
