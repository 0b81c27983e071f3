/*
 * Draws a circular progress ring in a square view whose side is roundWidth: a filled background
 * disc, optional centre text, a two-colour ring split at the progress angle measured clockwise
 * from the top, and a dot at the split point. The constructor reads sizes and colours from
 * attributes. onDraw recomputes the geometry and the split from progress and max on every pass,
 * reconfiguring one shared Paint before each step. Setters only store values, so a redraw must be
 * requested separately, as InvalidateRunnable does with invalidate.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.passenger.R;

public class RoundProgressBar extends View {
    /**
     * Shared by every drawing step; each step sets style, colour and width again before drawing.
     */
    private Paint paint;
    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    /**
     * Denominator for both the percentage and the angle; it is 100 unless the attribute or setMax
     * changes it.
     */
    private int max;
    private int progress;
    private boolean textVisible;
    private int textOffset = 4; //文字在控件中的垂直偏移
    /**
     * Holds the arc angle in degrees during onDraw, then is converted into the dot's canvas angle.
     */
    private float progressAngle;
    private String text;
    private int backGroundColor;
    private float circleStrokeWidth = 1; //外层圆环的宽度
    private float progressStrokeWidth = 4; //圆环的宽度
    private float dotRadius;
    private int dotColor;
    private float dotStrokeWidth = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_round_color, 0xFFFF0000);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_round_progress_color, 0xFF00FF00);
        // Falls back to the ring colour when no dot colour attribute is given.
        dotColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_dot_color, cricleColor);
        circleStrokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_circle_stroke_width, 1);
        progressStrokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_progress_stroke_width, 4);
        dotRadius = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_dot_radius, 2);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_text_color, 0xFF00FF00);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_text_size, 15);
        textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_rpb_text_visible, true);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rpb_round_width, 5);
        backGroundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rpb_background_color, 0);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rpb_max, 100);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is the larger of the dot's outer reach and the progress stroke, so neither is
        // clipped at the view edge. Example: roundWidth 100, dotRadius 2, dot stroke 1 and
        // progress stroke 4 give padding 4, centre 50 and radius 46.
        int padding = (int) (dotRadius + dotStrokeWidth > progressStrokeWidth ? dotRadius + dotStrokeWidth : progressStrokeWidth);
        int centre = (int) (roundWidth / 2); //获取圆心的x坐标
        int radius = centre - padding; //圆环的半径

        drawBackground(centre, radius, canvas);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        //设置文字加粗，这里是true  false为不加粗
        paint.setFakeBoldText(false);

        // Only decides whether text is drawn; the displayed string comes from the text field.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先换成float再除
        float textWidth = 0;
        if (!TextUtils.isEmpty(text)) {
            textWidth = paint.measureText(text);
        }
        /**
         * 画出中间百分比的文字
         */
        if (textVisible && !TextUtils.isEmpty(text) && percent >= 0) {
            // Centred horizontally by measured width; the baseline sits half the text size below
            // centre, raised by textOffset.
            canvas.drawText(text, centre - textWidth / 2, centre + textSize / 2 - textOffset, paint);
        }
        /**
         * 画圆弧 ，画圆环的进度
         */

        //用于定义的圆弧的形状和大小的界限
        RectF rectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // Canvas angles start at three o'clock and grow clockwise, so 270 is the top. The span
        // from the top to the progress angle uses the background paint and the rest uses the
        // progress paint; beyond 90 degrees the span wraps through 0, hence two branches. Example:
        // 50 of 100 gives 180, so the right half is background and the left half is progress.
        progressAngle = (progress * 360f / max);
        if (progressAngle <= 90) {
            setupBackgroundPaint();
            canvas.drawArc(rectF, 270, progressAngle, false, paint);
            setupProgressPaint();
            canvas.drawArc(rectF, 270 + progressAngle, 90 - progressAngle, false, paint);
            canvas.drawArc(rectF, 0, 270, false, paint);
        } else {
            setupBackgroundPaint();
            canvas.drawArc(rectF, 270, 90, false, paint);
            canvas.drawArc(rectF, 0, progressAngle - 90, false, paint);
            setupProgressPaint();
            canvas.drawArc(rectF, progressAngle - 90, 360 - progressAngle, false, paint);
        }

        // Turns an angle measured from the top into a canvas angle. Example: 180 becomes 450, then
        // 90, the bottom of the circle.
        progressAngle = progressAngle + 270;
        progressAngle %= 360; //防止progressAngle大于360
        // Drawn last, so the dot lies over both arcs.
        double[] res = calculatePointOnCircle(radius, progressAngle, centre, centre);
        if (res != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dotColor);
            paint.setStrokeWidth(dotStrokeWidth);
            canvas.drawCircle((float)res[0], (float)res[1], dotRadius, paint);
        }
    }

    /**
     * 画环的背景色
     * @param centre
     * @param radius
     * @param canvas
     */
    private void drawBackground(int centre, int radius, Canvas canvas) {
        paint.setColor(backGroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);  //画出背景圆
    }

    private void setupBackgroundPaint() {
        paint.setColor(cricleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(circleStrokeWidth);
        paint.setAntiAlias(true);  //消除锯齿
    }

    private void setupProgressPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setColor(cricleProgressColor);
        paint.setAntiAlias(true);  //消除锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes a ceil(roundWidth) square.
        int achievedWidth = (int) Math.ceil(roundWidth);
        setMeasuredDimension(achievedWidth, achievedWidth);
    }

    public synchronized int getMax() {//取值
        return max;
    }

    /**
     * 设置进度的最大值
     * @param max
     */
    public synchronized void setMax(int max) {
        // Negative values are logged and ignored; zero is accepted.
        if (max < 0) {
            LogUtil.logError("max not less than 0");
            return;
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度.需要同步
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Stored as given; onDraw scales it against max on the next draw.
        this.progress = progress;
    }

    /**
     * 计算圆周上 一个点的坐标
     */
    private double[] calculatePointOnCircle(float radius, float angle, float centerX, float centerY) {
        // Converts degrees to radians and then applies the parametric circle; canvas y grows
        // downward, so increasing angles move clockwise.
        double radians = angle * 3.1415925F / 180.0F;
        double x = centerX + radius * Math.cos(radians);
        double y = centerY + radius * Math.sin(radians);
        return new double[]{x, y};
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        // Sets both the measured size and the ring geometry, so a change needs a layout pass as
        // well as a redraw.
        this.roundWidth = roundWidth;
    }
    public void setBackGroundColor(int color) {
        backGroundColor = color;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }


}
