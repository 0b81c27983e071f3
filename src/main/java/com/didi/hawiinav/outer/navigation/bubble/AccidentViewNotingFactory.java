/*
 * Turns an accident bubble parameter into a bitmap for the map. createView calls createBitmapOpt,
 * which picks the day or night nine-patch background, a text colour, two lines of text and an
 * optional thumbnail. It then calls loadBitmap, which builds a view tree in code and draws it to a
 * bitmap. With a thumbnail the tree is a row holding a rounded image and a two-line text column.
 * Without one the work passes to loadNoPicBitmap, which inflates a layout resource instead.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleParam;
import com.didi.map.hawiinavsdk.R;

public class AccidentViewNotingFactory {
    public static final String KEY = "AccidentBitmap";
    /**
     * Outline paint shared by every thumbnail view. The static block sets it to stroke, so
     * drawPath in onDraw draws only the rounded border and does not fill over the image.
     */
    public static final Paint paint = new Paint();

    static {
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Asset paths of the day and night bubble backgrounds, loaded by getBgBitmap or
     * BitmapUtil.getNinePatchDrawable.
     */
    public static class NotingRes {

        public static final String ACCIDENT_LEFT_3XBG = "dynamic/multi_bubble_day_3x.9.png";
        public static final String ACCIDENT_NIGHT_LEFT_3XBG = "dynamic/multi_bubble_night_3x.9.png";
    }

    /**
     * Values resolved by createBitmapOpt and read by loadBitmap and loadNoPicBitmap. textArray
     * must hold at least two entries. A null bitmap selects the layout without a picture.
     */
    public static class AccidentBitmapOptPrivate {
        public Bitmap bitmap;
        public String[] textArray;
        public String fileName;
        public int textColor = Color.parseColor("#F2514B");

        public String getFileName() {
            return this.fileName;
        }

        public String[] getText() {
            return this.textArray;
        }

        public int getTextColor() {
            return this.textColor;
        }

        @Nullable
        public Bitmap getThumbnailBitmap() {
            return this.bitmap;
        }
    }
    
    /**
     * Builds one line of the text column: 14 dp bold centred text limited to a single line, so
     * each of the two strings keeps its own row.
     */
    public static TextView createTextView(Context context, String text, int textColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setHorizontallyScrolling(false);
        tv.getPaint().setFakeBoldText(true);
        return tv;
    }

    /**
     * Picks the background asset and text colour from isNight and takes the first two entries of
     * the point's bubbleText. With fewer than two entries both lines fall back to fixed default
     * text, so the result always carries a two-element array. A null point or text list throws
     * here, and createView turns that into a null result.
     */
    public static AccidentBitmapOptPrivate createBitmapOpt(AccidentBubbleParam bubbleParam) {
        AccidentBitmapOptPrivate opt = new AccidentBitmapOptPrivate();
        TrafficEventRoutePoint noting = bubbleParam.point;

        opt.bitmap = bubbleParam.getThumbnailBitmap();
        // fill res
        if(bubbleParam.isNight()){
            opt.fileName = NotingRes.ACCIDENT_NIGHT_LEFT_3XBG;
            opt.textColor = Color.parseColor("#EBF6FF");
        }else{
            opt.fileName = NotingRes.ACCIDENT_LEFT_3XBG;
            opt.textColor = Color.parseColor("#FF5500");
        }
        String[] texts = new String[2];
        if (noting.bubbleText.size() >= 2) {
            texts[0] = noting.bubbleText.get(0);
            texts[1] = noting.bubbleText.get(1);
        } else {
            texts[0] = "前方发生";
            texts[1] = "交通事故";
        }
        opt.textArray = texts;
        return opt;
    }
    
    /**
     * Any exception thrown while resolving options or building the view is swallowed and reported
     * as a null bitmap, so callers must handle null.
     */
    public static Bitmap createView(Context context, AccidentBubbleParam bubbleParam, int direction) {
        Bitmap bitmap;
        try {
            AccidentBitmapOptPrivate opt = createBitmapOpt(bubbleParam);
            Bitmap viewBitmap = loadBitmap(context, opt);
            bitmap = viewBitmap;
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Loads the asset, marks it as 480 dpi, and wraps it as a nine-patch scaled to the device
     * density. On a 320 dpi screen, for example, the background is drawn at two thirds of its
     * pixel size. Returns null when the asset is missing or anything throws.
     */
    public static Drawable getBgBitmap(Context ctx, String name) {
        Drawable drawable = null;

        try {
            Bitmap bitmap = BitmapUtil.getBitmapFromAsset(ctx, name);
            if (bitmap != null) {
                bitmap.setDensity(480);
                NinePatchDrawable bg = BitmapUtil.getNinePathDrawableFromBitmap(ctx, bitmap);
                bg.setTargetDensity(ctx.getResources().getDisplayMetrics().densityDpi);
                drawable = bg;
            }

            return drawable;
        } catch (Exception e) {
            return drawable;
        }
    }

    /**
     * Returns null unless there are at least two text lines. The text column gets margins of 5,
     * 4.5, 9 and 7 dp for left, top, right and bottom, which set the gap between the text and the
     * bubble edges.
     */
    public static Bitmap loadBitmap(Context ctx, AccidentBitmapOptPrivate bubbleOption) {
        String[] texts = bubbleOption.getText();
        int color = bubbleOption.getTextColor();
        if (texts == null || texts.length < 2) {
            return null;
        } else {
            LinearLayout root_ll = new LinearLayout(ctx);
            LayoutParams rootLp =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            root_ll.setOrientation(LinearLayout.HORIZONTAL);
            root_ll.setLayoutParams(rootLp);
            int[] bubblePaddings =  {DisplayUtils.dip2px(ctx, 5), DisplayUtils.dip2px(ctx, 4.5f), DisplayUtils.dip2px(ctx, 9), DisplayUtils.dip2px(ctx, 7)};
            LinearLayout textLayout = new LinearLayout(ctx);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            MarginLayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tlp.setMargins(bubblePaddings[0], bubblePaddings[1], bubblePaddings[2], bubblePaddings[3]);
            root_ll.addView(textLayout, tlp);
            String accidentTxt = texts[0];
            String laneTxt = texts[1];

            {
                TextView tv_one = createTextView(ctx, accidentTxt, color);
                LayoutParams tplp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayout.addView(tv_one, tplp0);

                TextView tv_two = createTextView(ctx, laneTxt, color);
                tplp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayout.addView(tv_two, tplp0);
            }

            // 处理缩略图
            Bitmap thumbnail = bubbleOption.getThumbnailBitmap();
            // With a thumbnail, a 33 dp square image is shown with rounded corners of 5 dp. The
            // image is clipped to a rounded path, and the path is then stroked to draw the
            // outline.
            if (thumbnail != null) {
                AppCompatImageView view_iv = new AppCompatImageView(ctx) {
                    public final float cornerRadius = DisplayUtils.dip2px(getContext(), 5);
                    public Path clipPath;

                    @Override
                    public final void onDraw(Canvas canvas) {
                        // The path is built on the first draw, after the view has been measured.
                        // It is then reused and never rebuilt.
                        if (clipPath == null) {
                            clipPath = new Path();
                            clipPath.addRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
                        }

                        canvas.clipPath(clipPath);
                        super.onDraw(canvas);
                        canvas.drawPath(clipPath, paint);
                    }
                };
                view_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view_iv.setImageBitmap(thumbnail);
                MarginLayoutParams lp = new LayoutParams(DisplayUtils.dip2px(ctx, 33), DisplayUtils.dip2px(ctx, 33));
                int[] thumbPaddings =  {DisplayUtils.dip2px(ctx, 7), DisplayUtils.dip2px(ctx, 6.5f), 0, DisplayUtils.dip2px(ctx, 6)};
                lp.setMargins(thumbPaddings[0], thumbPaddings[1], thumbPaddings[2], thumbPaddings[3]);
                // Index 0 places the thumbnail before the text column, so it sits on the left. It
                // has no right margin because the text column already supplies a left margin.
                root_ll.addView(view_iv, 0, lp);
                // The background is set on the root before the whole tree is converted to a
                // bitmap.
                root_ll.setBackgroundDrawable(AccidentViewNotingFactory.getBgBitmap(ctx, bubbleOption.getFileName()));
                return BitmapUtil.convertViewToBitmap(root_ll);
            } else {
                return loadNoPicBitmap(ctx, bubbleOption);
            }
        }
    }

    /**
     * Inflates a layout that must contain accident_txt and lane_txt. Takes the background from the
     * option's file name through BitmapUtil.getNinePatchDrawable and writes both lines in 14 dp
     * bold black text. Returns null when there are fewer than two texts or inflation yields null.
     */
    public static Bitmap loadNoPicBitmap(Context ctx, AccidentBitmapOptPrivate bubbleOption) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        String[] texts = bubbleOption.getText();
        if (texts != null && texts.length >= 2) {
            View rootLL = inflater.inflate(R.layout.noting_accident_layout, (ViewGroup)null);
            if (rootLL == null) {
                return null;
            } else {
                Drawable bkg = BitmapUtil.getNinePatchDrawable(ctx, bubbleOption.getFileName());
                rootLL.setBackgroundDrawable(bkg);
                String accidentTxt = texts[0];
                String laneTxt = texts[1];
                TextView accident = (TextView)rootLL.findViewById(R.id.accident_txt);
                TextView lane = (TextView)rootLL.findViewById(R.id.lane_txt);
                accident.getPaint().setFakeBoldText(true);
                accident.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                accident.setTextColor(Color.BLACK);
                accident.setText(accidentTxt);

                lane.getPaint().setFakeBoldText(true);
                lane.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                lane.setTextColor(Color.BLACK);
                lane.setText(laneTxt);
                return BitmapUtil.convertViewToBitmap(rootLL);
            }
        } else {
            return null;
        }
    }
}
