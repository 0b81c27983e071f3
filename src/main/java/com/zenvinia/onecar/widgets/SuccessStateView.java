/*
 * Shows a success icon and a message, both inflated from a layout into this FrameLayout. The
 * String setter hides the text view for empty text, while the resource setter always shows it.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;

/**
 * @description 成功的状态展示页，图片+文字
 */
public class SuccessStateView extends FrameLayout {

    private ImageView iconView;
    private TextView textView;

    public SuccessStateView(Context context) {
        super(context);
        initView();
    }

    public SuccessStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // both lookups search the same tree.
        View contentView = FrameLayout.inflate(getContext(), R.layout.oc_success_state_layout, this);
        iconView = (ImageView) contentView.findViewById(R.id.oc_iv_success_state);
        textView = (TextView) findViewById(R.id.oc_tv_success_state);
    }

    /**
     * 空白文字隐藏
     * @param text 标题
     */
    public void setText(String text) {
        // TextKit decides what counts as empty. When hidden, the old text stays in the view, but
        // GONE also releases its layout space.
        if (!TextKit.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文字
     * @param textResId 文字id
     */
    public void setText(@StringRes int textResId) {
        // There is no emptiness check here, so the view is shown even if the resource string is
        // blank.
        textView.setText(textResId);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置icon
     * @param icon 图标
     */
    public void setIconIv(Drawable icon) {
        // Passing null clears the icon.
        iconView.setImageDrawable(icon);
    }
}
