/*
 * Renders map marker labels into bitmaps by building Android views in code: createLabelBitmap
 * draws one styled TextView from buildLabelView, and createCompositeBitmap stacks a text row, an
 * optional icon and an optional second text row in a LinearLayout. Nine-patch backgrounds come
 * from loadNinePatch, which keeps decoded asset bitmaps per instance keyed by path until
 * clearCache empties the map.
 */
package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.util.NavLog;

import java.util.HashMap;
import java.util.Map;

public class MarkerBitmapUtil {
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private LinearLayout sharedLayout = null;
    
    /**
     * Returns null when context or bgPath is null; the background may still be null if the
     * nine-patch failed to load. padding is read as left, top, right, bottom, and its bottom entry
     * is added to bottomPadding: bottomPadding 4 with padding {2, 3, 2, 5} gives 9.
     */
    private TextView buildLabelView(Context context, int textColor, float textSize, String bgPath, int bottomPadding, int[] padding, int gravity) {
        NinePatchDrawable bgDrawable = null;
        if (context == null) { return null; }
        if (bgPath == null) { return null; }
        bgDrawable = loadNinePatch(context, bgPath);
        TextView textView = new TextView(context);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSize is in scaled pixels.
        textView.setTextSize(2, textSize);
        // gravity is a Gravity value, e.g. 17 for Gravity.CENTER.
        textView.setGravity(gravity);
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        if (padding != null) {
            paddingLeft = padding[0];
            paddingTop = padding[1];
            paddingRight = padding[2];
            bottomPadding += padding[3];
        }
        textView.setSingleLine();
        textView.setTextColor(textColor);
        textView.setHorizontallyScrolling(false);
        textView.getPaint().setFakeBoldText(true);
        textView.setBackgroundDrawable(bgDrawable);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding);
        return textView;
    }
    
    /**
     * Returns null when buildLabelView does, that is for a null context or imgPath.
     */
    public final Bitmap createLabelBitmap(Context context, String text, float textSize, int textColor, String imgPath, int bottomPadding, int[] padding, int gravity) {
        TextView textView = buildLabelView(context, textColor, textSize, imgPath, bottomPadding, padding, gravity);
        if (textView == null) { return null; }
        // -2 is WRAP_CONTENT; either branch sizes the view to its text plus padding.
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -2;
            layoutParams.height = -2;
        } else {
            textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }
        textView.setText(text);
        return BitmapUtil.convertViewToBitmap(textView);
    }
    
    /**
     * padding1 is always read at indices 0 to 3 as the container's padding; padding2 is read the
     * same way as icon margins, but only when imgPath2 is set.
     */
    public final Bitmap createCompositeBitmap(Context context, String text1, String text2, int textColor, String imgPath1, int[] padding1, String imgPath2, int[] padding2) {
        NinePatchDrawable arrowDrawable = null;
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-2, -2);
        // 1 is LinearLayout.VERTICAL so the rows stack, and gravity 16 is Gravity.CENTER_VERTICAL.
        container.setOrientation(1);
        container.setGravity(16);
        container.setLayoutParams(containerParams);
        LinearLayout headRow = new LinearLayout(context);
        headRow.setGravity(16);
        LinearLayout.LayoutParams headRowParams = new LinearLayout.LayoutParams(-2, -2);
        headRow.setOrientation(0);
        headRow.setLayoutParams(headRowParams);
        container.addView(headRow);
        TextView mainLabel = new TextView(context);
        mainLabel.setText(text1);
        mainLabel.setTextSize(2, 17.0f);
        mainLabel.setGravity(17);
        mainLabel.setSingleLine();
        mainLabel.setTextColor(textColor);
        mainLabel.setHorizontallyScrolling(false);
        mainLabel.getPaint().setFakeBoldText(true);
        ViewGroup.MarginLayoutParams mainLabelParams = new ViewGroup.MarginLayoutParams(-2, -2);
        mainLabel.setLayoutParams(mainLabelParams);
        headRow.addView(mainLabel);
        if (imgPath2 != null) {
            NinePatchDrawable drawable = loadNinePatch(context, imgPath2);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(-2, -2);
            imgParams.setMargins(padding2[0], padding2[1], padding2[2], padding2[3]);
            imageView.setLayoutParams(imgParams);
            imageView.setBackgroundDrawable(drawable);
            headRow.addView(imageView);
        }
        // The second row is added only when text2 has at least one character.
        if (text2 == null || text2.length() <= 0) {
        } else {
            LinearLayout subRow = new LinearLayout(context);
            subRow.setGravity(16);
            LinearLayout.LayoutParams subRowParams = new LinearLayout.LayoutParams(-2, -2);
            // Margins are in pixels, so the second row sits 2 px below the first.
            subRowParams.setMargins(0, 2, 0, 0);
            subRow.setOrientation(0);
            subRow.setLayoutParams(subRowParams);
            container.addView(subRow);
            TextView subLabel = new TextView(context);
            subLabel.setText(text2);
            subLabel.setTextSize(2, 12.0f);
            subLabel.setGravity(16);
            subLabel.setSingleLine();
            subLabel.setTextColor(textColor);
            subLabel.setHorizontallyScrolling(false);
            subLabel.getPaint().setFakeBoldText(true);
            ViewGroup.MarginLayoutParams subLabelParams = new ViewGroup.MarginLayoutParams(-2, -2);
            subLabel.setLayoutParams(subLabelParams);
            subRow.addView(subLabel);
        }
        // If this background cannot be loaded, the container is drawn without one but keeps
        // padding1.
        arrowDrawable = loadNinePatch(context, imgPath1);
        container.setBackgroundDrawable(arrowDrawable);
        container.setPadding(padding1[0], padding1[1], padding1[2], padding1[3]);
        return BitmapUtil.convertViewToBitmap(container);
    }
    
    /**
     * A null bitmap is stored too, but the get check treats a null entry as a miss, so a failed
     * load is retried on the next call. Any exception goes to NavLog.logCrash and yields null.
     */
    public final NinePatchDrawable loadNinePatch(Context context, String path) {
        NinePatchDrawable drawable = null;
        try {
            Bitmap bitmap = null;
            if (bitmapCache.get(path) != null) {
                bitmap = bitmapCache.get(path);
            } else {
                Bitmap bitmap2 = BitmapUtil.getBitmapFromAsset(context, path);
                bitmapCache.put(path, bitmap2);
                bitmap = bitmap2;
            }
            if (bitmap != null) {
                drawable = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
            drawable = null;
        }
        return drawable;
    }
    
    /**
     * Only removes the map entries; the bitmaps themselves are not recycled here.
     */
    public final void clearCache() {
        bitmapCache.clear();
    }
}
