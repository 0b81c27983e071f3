package com.BV.LinearGradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;

/**
 * Fills its bounds, rounded by the border radii, with a linear gradient. Points are fractions of
 * the size; with useAngle the gradient runs at angle degrees (0 upwards, clockwise) through
 * angleCenter.
 */
public class LinearGradientView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPathForBorderRadius;
    private RectF mTempRectForBorderRadius;
    private float[] mLocations;
    private float[] mStartPos = {0, 0};
    private float[] mEndPos = {0, 1};
    private int[] mColors;
    private boolean mUseAngle = false;
    private float[] mAngleCenter = new float[]{0.5f, 0.5f};
    private float mAngle = 45f;
    private int[] mSize = {0, 0};
    private float[] mBorderRadii = {0, 0, 0, 0, 0, 0, 0, 0};

    public LinearGradientView(Context context) {
        super(context);
    }

    public void setStartPosition(ReadableArray startPos) {
        mStartPos = new float[]{(float) startPos.getDouble(0), (float) startPos.getDouble(1)};
        drawGradient();
    }

    public void setEndPosition(ReadableArray endPos) {
        mEndPos = new float[]{(float) endPos.getDouble(0), (float) endPos.getDouble(1)};
        drawGradient();
    }

    public void setColors(ReadableArray colors) {
        int[] colorValues = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorValues[i] = colors.getInt(i);
        }
        mColors = colorValues;
        drawGradient();
    }

    public void setLocations(ReadableArray locations) {
        float[] locationValues = new float[locations.size()];
        for (int i = 0; i < locations.size(); i++) {
            locationValues[i] = (float) locations.getDouble(i);
        }
        mLocations = locationValues;
        drawGradient();
    }

    public void setUseAngle(boolean useAngle) {
        mUseAngle = useAngle;
        drawGradient();
    }

    public void setAngleCenter(ReadableArray in) {
        mAngleCenter = new float[]{(float) in.getDouble(0), (float) in.getDouble(1)};
        drawGradient();
    }

    public void setAngle(float angle) {
        mAngle = angle;
        drawGradient();
    }

    /** Radii in points, top-left first and clockwise; each corner is used for both axes. */
    public void setBorderRadii(ReadableArray borderRadii) {
        float[] radii = new float[8];
        for (int i = 0; i < borderRadii.size() && i < 4; i++) {
            float radius = PixelUtil.toPixelFromDIP((float) borderRadii.getDouble(i));
            radii[2 * i] = radius;
            radii[2 * i + 1] = radius;
        }
        mBorderRadii = radii;
        updatePath();
        drawGradient();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mSize = new int[]{w, h};
        updatePath();
        drawGradient();
    }

    /** Start and end of the gradient line for the angle, long enough to cover the whole box. */
    private float[][] calculateGradientLocationWithAngle(float angle) {
        float angleRad = (float) Math.toRadians(angle - 90.0f);
        float length = (float) Math.sqrt(mSize[0] * mSize[0] + mSize[1] * mSize[1]);
        float centerX = mAngleCenter[0] * mSize[0];
        float centerY = mAngleCenter[1] * mSize[1];
        float dx = (float) Math.cos(angleRad) * length / 2;
        float dy = (float) Math.sin(angleRad) * length / 2;
        return new float[][]{
                new float[]{centerX - dx, centerY - dy},
                new float[]{centerX + dx, centerY + dy}
        };
    }

    private void drawGradient() {
        // Nothing is drawn before there are colors and a size; a locations array of another length
        // than the colors is not used.
        if (mColors == null || (mLocations != null && mColors.length != mLocations.length)) {
            return;
        }
        if (mSize[0] == 0 || mSize[1] == 0) {
            return;
        }
        float[] startPos;
        float[] endPos;
        if (mUseAngle) {
            float[][] points = calculateGradientLocationWithAngle(mAngle);
            startPos = points[0];
            endPos = points[1];
        } else {
            startPos = new float[]{mStartPos[0] * mSize[0], mStartPos[1] * mSize[1]};
            endPos = new float[]{mEndPos[0] * mSize[0], mEndPos[1] * mSize[1]};
        }
        LinearGradient gradient = new LinearGradient(startPos[0], startPos[1], endPos[0], endPos[1],
                mColors, mLocations, Shader.TileMode.CLAMP);
        mPaint.setShader(gradient);
        invalidate();
    }

    private void updatePath() {
        if (mPathForBorderRadius == null) {
            mPathForBorderRadius = new Path();
            mTempRectForBorderRadius = new RectF();
        }
        mPathForBorderRadius.reset();
        mTempRectForBorderRadius.set(0f, 0f, (float) mSize[0], (float) mSize[1]);
        mPathForBorderRadius.addRoundRect(mTempRectForBorderRadius, mBorderRadii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPathForBorderRadius == null) {
            canvas.drawPaint(mPaint);
        } else {
            canvas.drawPath(mPathForBorderRadius, mPaint);
        }
    }
}
