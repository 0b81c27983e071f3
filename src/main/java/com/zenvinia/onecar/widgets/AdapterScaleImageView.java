/*
 * Image view that keeps a width-to-height ratio read from its styled attribute. When exactly one
 * side is fixed by the parent, the other side is derived from the ratio. With a ratio of 0, or
 * when neither or both sides are exact, the incoming specs are used unchanged. setScale changes
 * the ratio at runtime.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenvinia.passenger.R;
import com.zenvinia.sdk.widget.RoundImageView;

@SuppressWarnings("UnusedDeclaration")
public class AdapterScaleImageView extends RoundImageView {
    private Context context;
    private float aspectRatio;

    public AdapterScaleImageView(Context context) {
        this(context, null);
    }

    public AdapterScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        TypedArray typedArray =
            context.getTheme().obtainStyledAttributes(attrs, R.styleable.AdapterScaleImageView, defStyle, 0);

        // Index 0 is the first attribute of the AdapterScaleImageView styleable; 0.0 means no
        // ratio.
        aspectRatio = typedArray.getFloat(0, 0.0F);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width fixed: height = width / ratio, e.g. 300 px at ratio 1.5 gives 200 px.
        if ((widthMode == MeasureSpec.EXACTLY) && (heightMode != MeasureSpec.EXACTLY)
                && aspectRatio != 0) {
            int width = widthSize;
            int height = (int) (width / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)
                && aspectRatio != 0) {
            // Height fixed: width = height * ratio, e.g. 200 px at ratio 1.5 gives 300 px.
            int height = heightSize;
            int width = (int) (height * aspectRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only triggers a redraw; the new ratio is applied at the next measure pass.
     */
    public void setScale(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        invalidate();
    }
}
