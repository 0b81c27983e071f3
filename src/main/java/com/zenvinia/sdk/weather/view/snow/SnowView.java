/*
 * Draws a snow overlay of 88 flakes in three intensity groups. Each frame draws a translucent tint
 * and every flake's bitmap, moves each flake, and requests another frame. Construction loads all
 * bitmaps and creates the models, but positions and speeds are set only once onSizeChanged reports
 * a size, and a flake leaving the bottom or either side restarts at the top. Speeds scale with the
 * cached screen size and positions with the view size. Drawing runs from construction until stop
 * clears running.
 */
package com.zenvinia.sdk.weather.view.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.weather.util.UIUtils;
import com.zenvinia.sdk.weather.view.BaseWeatherView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 下雪效果View
 */
public class SnowView extends BaseWeatherView {

    private final int snowCount = 90;
    private final int type1Count = 2;
    private final int type2Count = 19;
    private final int type3Count = 67;
    private List<SnowModel> snowModels = new ArrayList<>();
    private Random random = new Random();
    private int viewWidth;
    private int viewHeight;
    private int screenWidth;
    private int screenHeight;
    private Paint paint;
    /**
     * Starts true, so drawing begins as soon as the view is sized and drawn.
     */
    private boolean running = true;
    private boolean initialized = false;

    /* 大雪花1 */
    private Bitmap bigSnow1Bitmap;

    /* 大雪花2，向左飘 */
    private Bitmap bigSnow2Bitmap;

    /* 大雪花2，向右飘 */
    private Bitmap bigSnowRight2Bitmap;

    /* 中雪花1 */
    private Bitmap midSnow1Bitmap;

    /* 中雪花2，向左飘 */
    private Bitmap midSnow2Bitmap;

    /* 中雪花2，向右飘 */
    private Bitmap midSnowRight2Bitmap;

    /* 中雪花3，向左飘 */
    private Bitmap midSnow3Bitmap;

    /* 中雪花3，向右飘 */
    private Bitmap midSnowRight3Bitmap;

    /* 小雪1 */
    private Bitmap smallSnow1Bitmap;

    /* 小雪2 向左飘 */
    private Bitmap smallSnow2Bitmap;

    /* 小雪2 向右飘 */
    private Bitmap smallSnowRight2Bitmap;

    /* 小雪3 */
    private Bitmap smallSnow3Bitmap;

    /**
     * Reused for each flake inside draw; no value carries over from one flake to the next.
     */
    private Bitmap currentBitmap;

    public SnowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SnowView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // Both constructors call this, and the flag keeps models and bitmaps from being created
        // twice.
        if (initialized) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        // Cached display size from UIUtils, which resetModel uses to turn fractional speeds into
        // pixels per second.
        screenHeight = UIUtils.getScreenHeight(getContext());
        screenWidth = UIUtils.getScreenWidth(getContext());
        // 按类型添加雪花模型
        addSnowModels(type1Count,1); // 大雪
        addSnowModels(type2Count, 2); // 中雪
        // SnowModel treats 3 like any value other than 1 or 2 and gives small-flake types 5 to 7;
        // 1 gives types 3 or 4, and 2 gives 0 to 2.
        addSnowModels(type3Count, 3); // 小雪
        // 加载雪花图片
        bigSnow1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_big_1);
        bigSnow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_big_2);
        bigSnowRight2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_big_right_2);
        midSnow1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_mid_1);
        midSnow2Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_mid_2);
        midSnowRight2Bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_mid_right_2);
        midSnow3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_mid_3);
        midSnowRight3Bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_mid_right_3);
        smallSnow1Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_small_1);
        smallSnow2Bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_small_2);
        smallSnowRight2Bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_small_right_2);
        smallSnow3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oc_weather_snow_small_3);
        initialized = true;
    }

    /**
     * 添加雪花模型
     */
    private void addSnowModels(int count, int type) {
        // Models start without positions and stay at 0,0 with zero velocity until resetModel runs.
        for (int i = 0; i < count; i++) {
            SnowModel model = new SnowModel(type);
            snowModels.add(model);
        }
    }

    /**
     * 重置雪花的位置、速度和加速度
     */
    private void resetModel(boolean init, SnowModel model) {
        // 重置x轴资料
        int x = (int) (viewWidth * random.nextFloat());
        int y = 0;
        if (init) {
            // 初始化时在整个高度内随机分布
            y = (int) (viewHeight * random.nextFloat());
        }

        float vx = 0;
        float vy = 0;
        float ax = 0;
        float ay = 0;
        // Types 3-4 take the heavy branch, 5-7 the light branch, and 0-2 fall to default, matching
        // the constructor's mapping.
        switch (model.type) {
            case 3:
            case 4: // 大雪
                // Horizontal acceleration is uniform in (-1, 1) and is added to the pixel velocity
                // once per frame.
                ax = random.nextFloat();
                ax = ax * (random.nextBoolean() ? 1 : -1);
                ay = random.nextFloat();
                vx = (random.nextInt(30) + 20) / 1000f;  // 20-49
                vy = (random.nextInt(100) + 100) / 1000f;  // 100-199
                break;
            case 5:
            case 6:
            case 7: // 小雪
                ax = random.nextFloat();
                ax = ax * (random.nextBoolean() ? 1 : -1);
                // Light flakes get no vertical acceleration, so their fall speed stays constant.
                ay = 0;
                int temp = random.nextInt(100) + 7; // 7-106
                vx = temp / 1000f;
                vy = (random.nextInt(100) + 40) / 1000f; // 40-139

                break;
            default: // 中雪
                ax = random.nextFloat();
                ax = ax * (random.nextBoolean() ? 1 : -1);
                ay = random.nextFloat() / 2;
                vx = (random.nextInt(50) + 35) / 1000f;  // 35-84 x轴速度
                vy = (random.nextInt(60) + 100) / 1000f;  // 每s下降速度是:100-159 y轴速度
                break;
        }
        // Fractions become pixels per second: with screenHeight 2000 and vy 0.15, speedY is 300;
        // with screenWidth 1080 and vx 0.03, speedX is 32 with a random sign, and init picks the
        // right-drifting bitmap when it is positive.
        int speedY = (int) (screenHeight * vy);
        int speedX = (int)(screenWidth * vx) * (random.nextBoolean() ? 1 : -1);
        model.init(x, y, speedX, speedY, ax, ay);
    }

    /**
     * 重置所有雪花
     */
    private void resetAll() {
        // Without a size every position would be 0, so the reset waits until onSizeChanged gives
        // nonzero dimensions.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        for (SnowModel model : snowModels) {
            resetModel(true, model);
        }
    }

    /**
     * Updates the view on screen.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!running) {
            return;
        }
        // Translucent background tint.
        canvas.drawColor(0x3f507189);
        for (SnowModel model : snowModels) {
            switch (model.type) {
                case 0:
                    currentBitmap = midSnow1Bitmap;
                    break;
                case 1:
                    // Mirrored flakes, those whose initial horizontal speed is positive, use the
                    // right-drifting variant.
                    currentBitmap = model.mirrored ? midSnowRight2Bitmap : midSnow2Bitmap;
                    break;
                case 2:
                    currentBitmap = model.mirrored ? midSnowRight3Bitmap : midSnow3Bitmap;
                    break;
                case 3:
                    currentBitmap = bigSnow1Bitmap;
                    break;
                case 4:
                    currentBitmap = model.mirrored ? bigSnowRight2Bitmap : bigSnow2Bitmap;
                    break;
                case 5:
                    currentBitmap = smallSnow1Bitmap;
                    break;
                case 6:
                    currentBitmap = model.mirrored ? smallSnowRight2Bitmap : smallSnow2Bitmap;
                    break;
                case 7:
                    currentBitmap = smallSnow3Bitmap;
                    break;
                default:
                    currentBitmap = smallSnow1Bitmap;
                    break;
            }
            // Skipping null or recycled bitmaps keeps a failed decode from throwing inside draw.
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                canvas.drawBitmap(currentBitmap, model.x, model.y, paint);
            }
            model.updatePosition();

            // If the flake has left the view, add it back to
            // the top to fall again.
            if (model.y >= viewHeight
                    || model.x >= viewWidth || model.x < 0) {
                // A flake that leaves through the bottom or either side is reset with init false,
                // so it restarts at y 0 and a random x.
                resetModel(false, model);
            }
        }
        // Calling invalidate from draw schedules the next frame, and it is skipped only when
        // running is false.
        invalidate();
    }

    /**
     * Handles a change in size of the screen. E.g. during rotation.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Reset all the flakes.
        resetAll();
    }

    @Override
    public final void stop() {
        // Unlike RainingView, this does not call super.stop, so a WeatherAnimationListener set on
        // this view is not notified.
        running = false;
    }

    @Override
    public View getView() {
        return this;
    }
}
