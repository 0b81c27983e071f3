package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the login pages: back button on the left, a text button on the right, and a
 * text or an image in the middle.
 */
public class LoginTitleBar extends RelativeLayout implements ILoginTitiltBar {
    private final TextView leftView;
    private final TextView rightView;
    private final TextView centerText;
    private final ImageView centerImage;

    public LoginTitleBar(Context context) {
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(16);
        leftView = new TextView(context);
        leftView.setText("\u2039");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_START);
        addView(leftView, lp);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        addView(rightView, lp);

        centerText = new TextView(context);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerText.setGravity(Gravity.CENTER);
        centerText.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerText, lp);

        centerImage = new ImageView(context);
        centerImage.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerImage, lp);

        setMinimumHeight(dp(48));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setLeftClickListener(View.OnClickListener onLeftClickListener) {
        leftView.setOnClickListener(onLeftClickListener);
    }

    @Override
    public void setRightText(CharSequence right) {
        rightView.setText(right);
    }

    @Override
    public void setRightClickListener(View.OnClickListener onRightClickListener) {
        rightView.setOnClickListener(onRightClickListener);
    }

    @Override
    public void setCenterMsg(String str) {
        centerText.setText(str);
    }

    @Override
    public ImageView getCenterImage() {
        return centerImage;
    }

    @Override
    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setCenterVisible(boolean visible) {
        centerText.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setCenterImgVisible(boolean visible) {
        centerImage.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void resetBar() {
        setLeftVisible(true);
        setRightVisible(false);
        setCenterVisible(false);
        setCenterImgVisible(false);
        leftView.setOnClickListener(null);
        rightView.setOnClickListener(null);
        rightView.setText(null);
        centerText.setText(null);
    }
}
