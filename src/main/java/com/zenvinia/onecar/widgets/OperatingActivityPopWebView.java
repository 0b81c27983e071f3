/*
 * A web view whose height follows its width. The content width, which is the spec size minus
 * horizontal padding, is scaled by 350/267 and rounded. That value is passed on as an exact
 * height, while the width spec is kept unchanged.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenvinia.sdk.webview.BaseWebView;

public class OperatingActivityPopWebView extends BaseWebView {


    public OperatingActivityPopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Get the width based on the measure specs
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Get the height based on the measure specs
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        // 高度按 267:350 的宽高比随宽度等比缩放
        int displayWidth = (int) (((float)width) * 350 / 267 + 0.5f);
        // For example, a width of 534 px with no padding gives 534*350/267 + 0.5 = 700.5, so the
        // height is exactly 700 px; the parent's height spec is not consulted.
        int designImageSize = MeasureSpec.makeMeasureSpec(displayWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, designImageSize);
    }
}
