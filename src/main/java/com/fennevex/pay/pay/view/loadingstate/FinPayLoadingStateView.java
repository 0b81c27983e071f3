package com.fennevex.pay.pay.view.loadingstate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载状态页：转圈的 loading 图和下方的文字
 */
public class FinPayLoadingStateView extends LinearLayout {
    public enum State {
        LOADING_STATE, SUCCESS_STATE
    }

    public State state;
    public ImageView loadingBar;
    public TextView loadingText;
    private FinPayLoadingDrawable loadingDrawable;

    public FinPayLoadingStateView(Context context) {
        super(context);
        initView();
    }

    public FinPayLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        loadingDrawable = new FinPayLoadingDrawable.Builder(getContext(), false).build();
        loadingBar = new ImageView(getContext());
        loadingBar.setImageDrawable(loadingDrawable);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        addView(loadingBar, new LayoutParams(size, size));
        loadingText = new TextView(getContext());
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = size / 3;
        addView(loadingText, textParams);
    }

    /**
     * Only a change of state starts or stops the animation; state begins null, so the first call
     * always acts.
     */
    public final void setState(State state) {
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                loadingDrawable.stop();
            } else {
                loadingDrawable.start();
            }
        }
        this.state = state;
    }

    public void setText(String text) {
        // Null or empty text hides the label instead of showing it blank.
        if (TextUtils.isEmpty(text)) {
            loadingText.setVisibility(GONE);
        } else {
            loadingText.setText(text);
            loadingText.setVisibility(VISIBLE);
        }
    }
}
