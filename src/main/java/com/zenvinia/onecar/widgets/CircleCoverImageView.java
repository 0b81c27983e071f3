/*
 * Draws a bitmap clipped to a circle through a BitmapShader, with an optional filled circle behind
 * it, an optional border ring and an optional rounded bar with centered text along the bottom
 * edge. Every image setter turns its input into a bitmap and calls updateShader, which rebuilds
 * the paints, radii and center-crop shader matrix and then the cover-bar paints. Work requested
 * before init has run, as when the superclass constructor sets an image, is held in
 * pendingShaderUpdate and replayed by init. Work is also skipped while the view has no size, and
 * onSizeChanged repeats it once layout gives one. Cover paints only exist after contentRect has
 * been sized by updateShader, so the cover setters depend on that call.
 */
package com.zenvinia.onecar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.onecar.kit.AppKit;
import com.zenvinia.passenger.R;

public class CircleCoverImageView extends AppCompatImageView {

    /**
     * The only scale type accepted; setScaleType throws for any other and the shader matrix always
     * crops to center.
     */
    private static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

    private final RectF contentRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Default border color; the constructor uses the same value as the fallback when the attribute
     * is absent.
     */
    private int borderColor = -16777216;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;
    private int coverHeight = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    /**
     * Bitmap height and width are cached by updateShader so updateShaderMatrix can compute scale
     * without reading the bitmap again.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    /**
     * borderRadius is the radius of the centre of the border stroke, and imageRadius is the radius
     * of the clipped image and the fill circle.
     */
    private float borderRadius;
    private float imageRadius;
    private ColorFilter colorFilter;
    /**
     * initialized and pendingShaderUpdate have no field initializers, so a value set while the
     * superclass constructor runs is not reset before init reads it.
     */
    private boolean initialized;
    private boolean borderOverlay;
    private boolean pendingShaderUpdate;
    /**
     * An empty string hides the cover bar even when showCoverText is true.
     */
    private String coverText = "";
    private Paint coverTextPaint;
    /**
     * Text size in pixels; zero selects the 8dp default in initCoverPaints.
     */
    private int coverTextSize = 0;
    private Paint coverBackgroundPaint;
    private Paint coverStrokePaint;
    /**
     * Cover-bar geometry is filled in by initCoverPaints and read by drawCoverText.
     */
    private int coverTop;
    private int coverRight;
    private int coverBarHeight;
    private int coverCornerRadius;
    private float dividerWidth;
    /**
     * Must be true, together with a non-empty coverText, for the bar to be drawn.
     */
    private boolean showCoverText = false;

    public CircleCoverImageView(Context context) {
        super(context);
        init();
    }

    public CircleCoverImageView(Context context, AttributeSet set) {
        super(context, set);
        // Each attribute falls back to the same default as the field initializer, except fill
        // color, which falls back to 0 so onDraw skips the fill circle.
        TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.CircleImageView, 0, 0);
        // indices: border width, border color, border overlay, fill color
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_civ_border_color, -16777216);
        borderOverlay = typedArray.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        fillColor = typedArray.getColor(R.styleable.CircleImageView_civ_fill_color, 0);
        // The TypedArray is recycled before init so no attribute read can happen after it.
        typedArray.recycle();
        init();
    }

    /**
     * Calls super.setScaleType because this class's own setScaleType only validates and never
     * stores the type.
     */
    private void init() {
        super.setScaleType(defaultScaleType);
        initialized = true;
        // Replays an updateShader call that arrived before construction finished, such as an image
        // set by the superclass constructor.
        if (pendingShaderUpdate) {
            updateShader();
            pendingShaderUpdate = false;
        }
    }

    /**
     * Always reports CENTER_CROP, whatever the superclass holds.
     */
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    /**
     * Passing CENTER_CROP does nothing, since init already applied it; any other type throws.
     */
    public void setScaleType(ScaleType type) {
        if (type != defaultScaleType)
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", type));
    }

    /**
     * false is accepted and ignored; true throws, because the circle is sized from the view bounds
     * and not from the image.
     */
    public void setAdjustViewBounds(boolean z) {
        if (z)
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        else
            return;
    }

    /**
     * With no bitmap nothing is drawn, not even the cover bar. Draw order is fill, image, border,
     * then cover, so the border covers the image edge and the bar covers all three.
     */
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        if (fillColor != 0)
            canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, imageRadius, fillPaint);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, imageRadius, imagePaint);
        if (borderWidth != 0)
            canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, borderRadius, borderPaint);

        drawCoverText(canvas);
    }

    /**
     * Draws a rounded white bar with a grey outline and the cover text centered in it, only when
     * text is non-empty and showCoverText is set.
     */
    private void drawCoverText(Canvas canvas) {
        if (TextUtils.isEmpty(coverText)) {
            return;
        }

        if (!showCoverText) {
            return;
        }
        // The bar runs from x = 1 to coverRight and from coverTop down by coverBarHeight.
        RectF coverRect = new RectF(1, coverTop, coverRight, coverTop + coverBarHeight);
        canvas.drawRoundRect(coverRect, coverCornerRadius, coverCornerRadius, coverBackgroundPaint);
        canvas.drawRoundRect(coverRect, coverCornerRadius, coverCornerRadius, coverStrokePaint);

        // baseline that centers the text vertically inside the cover bar
        Paint.FontMetrics fontMetrics = coverTextPaint.getFontMetrics();
        // Example: height 100, bar 30, ascent -20, descent 5 gives text height 25 and baseline 70
        // + 2.5 + 20 = 92.5, so the glyphs span 72.5 to 97.5 inside the band 70 to 100.
        float baseline = getHeight() - coverBarHeight
                + (coverBarHeight - Math.abs(fontMetrics.descent - fontMetrics.ascent)) / 2.0F
                - fontMetrics.ascent;
        // The x position centers the measured text across the full view width.
        canvas.drawText(coverText, (getWidth() - coverTextPaint.measureText(coverText)) / 2, baseline,
                coverTextPaint);

    }

    /**
     * Rebuilds the cover paints, which has no effect until the view has been laid out with a
     * bitmap; updateShader builds them later.
     */
    public void setCoverText(String text) {
        this.coverText = text;
        initCoverPaints();
        invalidate();
    }

    public String getCoverText() {
        return this.coverText;
    }

    /**
     * Height in pixels; zero or negative falls back to the oc_dp_11 dimension.
     */
    public void setCoverHeight(int height) {
        this.coverHeight = height;
        initCoverPaints();
        invalidate();
    }

    /**
     * Size in pixels, applied to the text paint on the next rebuild.
     */
    public void setCoverTextSize(int textSize) {
        this.coverTextSize = textSize;
        initCoverPaints();
        invalidate();
    }

    /**
     * Returns early until updateShader has given contentRect a positive size, so cover setters
     * called before layout take effect through updateShader later.
     */
    private void initCoverPaints() {
        if (contentRect.width() <= 0 || contentRect.height() <= 0) {
            return;
        }

        // Example: coverHeight 0 uses the oc_dp_11 dimension, while coverHeight 40 gives a 40px
        // bar.
        coverBarHeight = coverHeight > 0 ? coverHeight
                : (int) getResources().getDimension(com.zenvinia.rider.R.dimen.oc_dp_11);
        // 1px占位，露出下面的图片
        coverTop = getHeight() - coverBarHeight - 1;
        // Right edge of the bar is a fixed dimension minus one pixel, not derived from the view
        // width.
        coverRight = (int) (getResources().getDimension(com.zenvinia.rider.R.dimen.oc_dp_22)) - 1;

        // The hairline divider dimension becomes the outline stroke width.
        dividerWidth = getResources().getDimension(com.zenvinia.rider.R.dimen.oc_divider_0_5);

        coverCornerRadius = (int) getResources().getDimension(com.zenvinia.rider.R.dimen.oc_dp_7);
        coverBackgroundPaint = new Paint();
        // 文字背景色
        coverBackgroundPaint.setStyle(Paint.Style.FILL);
        coverBackgroundPaint.setColor(getResources().getColor(com.zenvinia.rider.R.color.oc_color_FFFFFF));
        coverBackgroundPaint.setAntiAlias(true);

        coverStrokePaint = new Paint();
        coverStrokePaint.setStyle(Paint.Style.STROKE);
        coverStrokePaint.setStrokeWidth(dividerWidth);
        coverStrokePaint.setColor(Color.parseColor("#d2d2d2"));
        coverStrokePaint.setAntiAlias(true);

        coverTextPaint = new Paint();
        coverTextPaint.setStyle(Paint.Style.FILL);
        coverTextPaint.setAntiAlias(true);
        coverTextPaint.setColor(getResources().getColor(com.zenvinia.rider.R.color.oc_color_333333));
        // Paint text size is in pixels, so a zero coverTextSize is converted from 8dp through
        // AppKit.dip2px.
        coverTextPaint.setTextSize(coverTextSize == 0 ? AppKit.dip2px(getContext(), 8.0F) : coverTextSize);
    }

    /**
     * Only toggles drawing; it does not rebuild the cover paints.
     */
    public void setShowCoverText(boolean showCoverText) {
        this.showCoverText = showCoverText;
        invalidate();
    }

    /**
     * A new size changes the radii, the inset rect and the crop matrix, so all of them are
     * recomputed.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Color alone does not change geometry, so only the paint is updated before redraw.
     */
    public void setBorderColor(@ColorInt int color) {
        if (color == borderColor) return;
        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Resolves the resource to a color int and goes through setBorderColor, including its
     * no-change check.
     */
    public void setBorderColorResource(@ColorRes int colorRes) {
        setBorderColor(getContext().getResources().getColor(colorRes));
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * A color of 0 turns the fill circle off in onDraw.
     */
    public void setFillColor(@ColorInt int color) {
        if (color == fillColor) return;
        fillColor = color;
        fillPaint.setColor(color);
        invalidate();
    }

    public void setFillColorResource(@ColorRes int colorRes) {
        setFillColor(getContext().getResources().getColor(colorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Width changes both radii and, when not overlaying, the image inset, so the whole shader
     * setup is rebuilt.
     */
    public void setBorderWidth(int width) {
        if (width == borderWidth) {
            return;
        }
        borderWidth = width;
        updateShader();
    }

    /**
     * When true the image fills the whole view and the border is drawn over its edge; when false
     * the image is inset by the border width.
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }
        this.borderOverlay = borderOverlay;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter lets the superclass store the image first, then mirrors it into bitmap
        // so that onDraw's output matches getDrawable.
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears bitmap, so onDraw draws nothing.
        bitmap = (uri != null ? drawableToBitmap(getDrawable()) : null);
        updateShader();
    }

    /**
     * The filter is applied only to the image paint, not to the fill, border or cover. It is
     * compared by reference, so an equal but separate instance still triggers a redraw.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    /**
     * Returns null for null input or failure. A BitmapDrawable yields its backing bitmap directly;
     * any other drawable is rendered into a new ARGB_8888 bitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough for the shader to
                // stretch one color.
                bitmap = Bitmap.createBitmap(2, 2, defaultBitmapConfig);
            } else {
                // A drawable with non-positive intrinsic size makes createBitmap throw; the catch
                // turns that into null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        defaultBitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds paints, radii and the shader for the current bitmap and size, then the cover
     * paints, and finally redraws.
     */
    private void updateShader() {
        if (!initialized) {
            pendingShaderUpdate = true;
            return;
        }
        // Returns only when both dimensions are zero; onSizeChanged calls again once a size
        // exists.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        if (bitmap == null) {
            // No bitmap: nothing to set up, but a redraw is needed so onDraw clears the old image.
            invalidate();
            return;
        } else {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(fillColor);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
            // The stroke is centered on the circle, so subtracting the border width keeps the ring
            // inside the view. Example: a 100x80 view with a 4px border gives min(38, 48) = 38,
            // and the stroke spans 36 to 40 from the center.
            borderRadius = Math.min((viewRect.height() - (float) borderWidth) / 2.0F,
                    (viewRect.width() - (float) borderWidth) / 2.0F);
            contentRect.set(viewRect);
            // Continuing the example, contentRect becomes 92x72 and imageRadius 36.
            if (!borderOverlay)
                contentRect.inset(borderWidth, borderWidth);
            imageRadius = Math.min(contentRect.height() / 2.0F, contentRect.width() / 2.0F);
            // Needs contentRect and the cached bitmap size set above. initCoverPaints follows
            // because it needs contentRect sized.
            updateShaderMatrix();
            initCoverPaints();
            invalidate();
            return;
        }
    }

    /**
     * Builds a center-crop transform: scale until the bitmap covers contentRect on both axes,
     * center the overflow, then shift to the content origin.
     */
    private void updateShaderMatrix() {
        float dx = 0.0F;
        float dy = 0.0F;
        float scale;
        // Reset to identity so nothing from an earlier bitmap or size carries over.
        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. Example: bitmap 200x100 into 100x100
        // content gives 20000 > 10000, so scale = 1 and dx = -50, which shows the middle 100
        // columns.
        if ((float) bitmapWidth * contentRect.height() > contentRect.width() * (float) bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - (float) bitmapWidth * scale) * 0.5F;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dy = (contentRect.height() - (float) bitmapHeight * scale) * 0.5F;
        }
        shaderMatrix.setScale(scale, scale);
        // Offsets get 0.5 added and are truncated to whole pixels before the content origin is
        // added, so a border inset is taken into account.
        shaderMatrix.postTranslate((int) (dx + 0.5F) + contentRect.left,
                (int) (dy + 0.5F) + contentRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }
}
