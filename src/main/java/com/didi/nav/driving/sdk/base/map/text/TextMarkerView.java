/*
 * A LinearLayout that, once inflated, finds its text view tv_marker_text, sizes and fills it
 * through a text strategy, and renders itself to a Bitmap with the text aligned to the end, the
 * start or the horizontal center. setText has an effect only after onFinishInflate has set the
 * strategy and the text view. Each create method draws the view as it stands at that moment.
 */
package com.didi.nav.driving.sdk.base.map.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.nav.driving.sdk.base.R;
import com.didi.nav.driving.sdk.base.utils.ViewUtils;

public class TextMarkerView extends LinearLayout {

    public ITextStrategy mStg;
    public TextView mTevText;

    public TextMarkerView(Context context) {
        super(context);
    }

    public TextMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMarkerView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextMarkerView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 启用默认策略
        mStg = TextStrategyFactory.createDefaultStrategy();
        mTevText = findViewById(R.id.tv_marker_text);
        mTevText.setIncludeFontPadding(false); //去掉上下padding
    }

    public void setText(String text, float fontSize) {
        // Calls made before inflation, or with null or empty text, are ignored.
        if (mTevText == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (null != mStg) {
            StrategyResult strategyResult = mStg.transform(text, fontSize);
            mTevText.setTextSize(fontSize);
            mTevText.setText(strategyResult.text);
            ViewUtils.setWidth(mTevText, strategyResult.maxWidth);
        }
    }

    private void setTextGravity(int gravity) {
        if (mTevText != null) {
            mTevText.setGravity(gravity);
        }
    }

    private void setTextWidth(int width) {
        ViewUtils.setWidth(mTevText, width);
    }

    /**
     * 创建左侧bitmap
     *
     * @return Bitmap left
     */
    public Bitmap createLeftBitmap() {

        // The gravity is changed on the text view and never reset, so it stays in place for later
        // bitmaps until another create method changes it.
        setTextGravity(Gravity.END);
        return BitmapUtil.convertViewToBitmap(this);
    }

    /**
     * 创建右侧bitmap
     *
     * @return Bitmap right
     */
    public Bitmap createRightBitmap() {

        setTextGravity(Gravity.START);
        return BitmapUtil.convertViewToBitmap(this);
    }

    /**
     * 创建下侧bitmap
     *
     * @return Bitmap bottom
     */
    public Bitmap createBottomBitmap() {

        setTextGravity(Gravity.CENTER_HORIZONTAL);
        return BitmapUtil.convertViewToBitmap(this);
    }

}
