/*
 * Custom View that draws a white mask with a circular hole, a progress arc around that hole, a
 * hint text over a filled cap at the top of the circle and, when full is set and hidden is not, a
 * gradient bitmap that sweeps repeatedly down through the circle. The constructors set the colors
 * and offset, then init loads sizes and the bitmap. setProgress and setHintMessage store state and
 * request a redraw, and onDraw rebuilds the whole picture from that state each time. Paint is
 * shared by all drawing steps and reset at the end of each onDraw.
 */
package com.didichuxing.diface.biz.bioassay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.MathUtils;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.utils.DisplayUtils;
import com.zenvinia.rider.R;

/**
 * Description:圆形蒙层封装
 */

public class RoundMask2 extends View {

    /**
     * Static, so the color chosen in init is shared by every RoundMask2; each new instance
     * overwrites it.
     */
    private static int trackColor = 0xFFFC9153;

    private int defaultWidth = 70;
    private int ringColor;//圆环背景色
    private int strokeWidth;//圆环宽度
    /**
     * Shifts the circle center, the arc rect and the hint text downward.
     */
    private int offset;//距顶端距离

    private Context context;
    private int progress;//进度值
    private Bitmap gradientBitmap;
    private ValueAnimator animator;//动画
    private int bitmapY;//y相对距离
    private Path clipPath;//裁剪路径

    /**
     * full and hidden together decide whether the sweeping gradient is drawn.
     */
    private boolean hidden;
    private boolean full;

    private int bitmapHeight;
    private Rect bitmapRect;

    private PorterDuffXfermode xfermode;
    private Paint paint;


    private RectF arcRect;


    private String hintMessage = "";
    private int hintTextSize;
    private int smallHintTextSize;
    private int hintColor;
    private int hintTextColor;

    private Rect textBounds;


    public RoundMask2(@NonNull Context context) {
        super(context);
        this.context = context;

        ringColor = 0xFFFFFFFF;
        hintColor = 0xFFFFFFFF;
        hintTextColor = 0x66848484;
        offset = DisplayUtils.a(getContext(), 50);

        // init must run after this.context is set, because it reads the theme through that field.
        init();
    }

    public RoundMask2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        ringColor = 0xFFFFFFFF;
        hintColor = 0xFFFFFFFF;
        hintTextColor = 0x66848484;
        offset = DisplayUtils.a(getContext(), 50);

        init();
    }

    private void init() {
        // The value from DiFaceFacade.b().h() picks trackColor: 1 and 2 each select their own
        // color, and any other value the default.
        if (DiFaceFacade.b().h() == 1) {
            trackColor = 0xFF7F00FF;
        } else if (DiFaceFacade.b().h() == 2) {
            trackColor = 0xFFFF009D;
        } else {
            trackColor = 0xFFFC9153;
        }
        strokeWidth = DisplayUtils.a(getContext(), 4);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

        TypedValue typedValue = new TypedValue();
        // resolveRefs is false, so typedValue.data is used directly as the drawable resource id.
        context.getTheme().resolveAttribute(R.attr.df_alpha_face_gradient_rect_area, typedValue, false);
        gradientBitmap = BitmapFactory.decodeResource(getResources(),
                typedValue.data);
        bitmapHeight = gradientBitmap.getHeight();
        // The gradient starts one third of its height above the view top, e.g. -100 for a
        // 300-pixel bitmap, and that value is also where the animator starts.
        bitmapY = -bitmapHeight / 3;

        hintTextSize = DisplayUtils.a(getContext(), 17);
        smallHintTextSize = DisplayUtils.a(getContext(), 12);

        textBounds = new Rect();
    }

    public void setProgress(int progress) {
        // onDraw divides progress by 100 to get the sweep, so the stored value is meant to lie
        // between 0 and 100.
        this.progress = MathUtils.a(progress, 0, 100);

        invalidate();
    }

    /**
     * 此方法操作UI元素,需要在主线程执行
     *
     * @param message
     */
    public void setHintMessage(String message) {
        this.hintMessage = message;

        postInvalidate();
    }

    /**
     * 此方法操作UI元素,需要在主线程执行
     *
     * @param messageId
     */
    public void setHintMessage(@StringRes int messageId) {

        try {
            // If the id is not found, the previous message stays, but a redraw is still requested.
            hintMessage = getResources().getString(messageId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        //画扫描圆圈背景
        paint.setColor(ringColor);
        int centerX = width / 2;
        // The circle center sits offset below the point that is half the width from the top, so
        // the layout depends on width, not height.
        int centerY = centerX + offset;
        int circleRadius = DisplayUtils.a(getContext(), 125);
        canvas.drawCircle(centerX, centerY, circleRadius, paint);
        // With SRC_OUT, the full-view rect keeps its pixels only where the white circle was not
        // drawn, leaving the circle as a transparent hole in the mask.
        paint.setXfermode(xfermode);
        //画扫描圆圈中间的镂空
        canvas.drawRect(0, 0, width, height,
                paint);
        paint.setXfermode(null);
        // Built once, on the first draw, and reused afterwards. It is inset by half a stroke on
        // every side: with width 720, radius 250 and stroke 8, left is 4 + 360 - 250 = 114 and
        // right is 720 - 4 - 360 + 250 = 606.
        if (arcRect == null) {

            //上下左右各留半个线宽,补偿Paint.Cap.ROUND带出的半个圆
            arcRect = new RectF(strokeWidth / 2 + centerX - circleRadius,
                    centerX - circleRadius + strokeWidth / 2 + offset,
                    width - strokeWidth / 2 - centerX + circleRadius
                    , centerX + circleRadius - strokeWidth / 2 + offset);
        }

        // Must follow the arcRect setup, because drawHint draws into arcRect.
        drawHint(canvas, circleRadius);

        //画基础轨道
        paint.setColor(0xFFF5F5F5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        if (progress != 0) {
            paint.setColor(trackColor);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Maps progress to degrees, e.g. 25 gives 90. The arc starts at 90, the bottom of the
            // circle, and runs clockwise; at 0 no arc is drawn.
            int progressAngle = (int) (((float) progress / 100) * 360);
            canvas.drawArc(arcRect, 90, progressAngle, false, paint);
        }
        if (full && !hidden) {
            // The clip circle is built once with the first frame's center and radius.
            if (clipPath == null) {
                clipPath = new Path();
                clipPath.addCircle(centerX, centerY, circleRadius, Path.Direction.CCW);
            }

            //画上下移动的动态效果
            if (bitmapRect == null) {
                bitmapRect = new Rect(0, bitmapY, width, bitmapY + bitmapHeight);
            } else {
                bitmapRect.top = bitmapY;
                bitmapRect.bottom = bitmapY + bitmapHeight;
            }

            LogUtils.a("progress 100, rectStartY===" + bitmapY);

            // Clipping to both the bitmap band and the circle keeps the gradient inside the hole.
            canvas.clipRect(bitmapRect);
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            canvas.drawBitmap(gradientBitmap, null, bitmapRect, paint);
            // The animator is created once. Over 3 seconds it runs linearly from the starting
            // bitmapY to width minus bitmap height, restarting forever, and each update moves the
            // band through a new bitmapY and redraw.
            if (animator == null) {
                animator = ValueAnimator.ofInt(bitmapY, width - bitmapHeight);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(3000);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bitmapY = (int) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                animator.start();
            }
        }
        // Clears the stroke style, cap, text size and alignment set above; otherwise the next
        // frame's circle would be drawn with this frame's STROKE style.
        paint.reset();
    }

    private void drawHint(Canvas canvas, int circleRadius) {

        //画活体提示语
        if (!TextUtils.isEmpty(hintMessage)) {
            paint.setStrokeJoin(Paint.Join.BEVEL);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(hintTextColor);
            paint.setTextSize(hintTextSize);
            paint.getTextBounds(hintMessage, 0, hintMessage.length(), textBounds);
            //递归劣弧对应的直角边
            final double sin60 = Math.sin(Math.PI / 3);

            //递归劣弧对应的邻边
            final double cos60 = Math.cos(Math.PI / 3);

            //递归劣弧上的高
            int hintY = (int) (circleRadius - circleRadius * cos60);

            //提示文字过长时缩小字体
            if (textBounds.width() > (int) (circleRadius * sin60 * 3 / 2)) {
                paint.setTextSize(smallHintTextSize);
                paint.getTextBounds(hintMessage, 0, hintMessage.length(), textBounds);
            }
            // In FILL style, without the center, the arc from 210 through 330 degrees fills the
            // top cap between the arc and its chord in hintTextColor.
            canvas.drawArc(arcRect, 210, 120, false, paint);
            paint.setColor(hintColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // The y value uses integer halves and thirds: stroke 8, hintY 150, text height 40 and
            // offset 100 give 4 + 100 + 20 + 200 = 324.
            canvas.drawText(hintMessage, arcRect.width() / 2 + offset,
                    strokeWidth / 2 + hintY * 2 / 3 + textBounds.height() / 2
                            + offset * 2, paint);
        }
    }

}
