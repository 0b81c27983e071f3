package com.didi.hawaii.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Bitmap helpers of the map and navigation overlays: views to bitmaps, assets, nine-patches, URL images. */
public class BitmapUtil {
    /** Scale from xhdpi (320 dpi) art to this screen; 1 on an xhdpi screen. */
    public static float fDensityXH = 320f / screenDpi();
    /** Scale from xxhdpi (480 dpi) art to this screen. */
    public static float fDensityXXH = 480f / screenDpi();

    private static final LruCache<String, Bitmap> urlCache = new LruCache<String, Bitmap>(4 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };
    private static final Set<String> downloading = ConcurrentHashMap.newKeySet();

    private static int screenDpi() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return dpi > 0 ? dpi : 320;
    }

    public static Bitmap convertViewToBitmap(View view) {
        return convertViewToBitmap(view, null);
    }

    /** Measures and lays out the view at its natural size and draws it, into reuse when it has that size. */
    public static Bitmap convertViewToBitmap(View view, Bitmap reuse) {
        if (view == null) return null;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) return null;
        view.layout(0, 0, w, h);
        Bitmap bitmap;
        if (reuse != null && !reuse.isRecycled() && reuse.isMutable() && reuse.getWidth() == w && reuse.getHeight() == h) {
            bitmap = reuse;
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws icon centred on bg. */
    public static Bitmap combineBitmap(Bitmap bg, Bitmap icon) {
        if (bg == null) return icon;
        if (icon == null) return bg;
        return combineBitmap(bg, icon, (bg.getWidth() - icon.getWidth()) / 2, (bg.getHeight() - icon.getHeight()) / 2);
    }

    /** Draws icon on a copy of bg at (left, top). */
    public static Bitmap combineBitmap(Bitmap bg, Bitmap icon, int left, int top) {
        if (bg == null) return icon;
        if (icon == null) return bg;
        Bitmap out = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(icon, left, top, null);
        return out;
    }

    public static Bitmap getBitmapFromAsset(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return null;
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return BitmapFactory.decodeFile(path);
    }

    public static Drawable getNinePatchDrawable(Context context, String assetName) {
        Bitmap bitmap = getBitmapFromAsset(context, assetName);
        return bitmap == null ? null : getNinePathDrawableFromBitmap(context, bitmap);
    }

    /**
     * A nine-patch drawable of the bitmap: its compiled chunk when it has one, else the stretch
     * and padding marks of a raw .9.png border (the border is cut off), else the middle stretches.
     */
    public static NinePatchDrawable getNinePathDrawableFromBitmap(Context context, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect padding = new Rect();
        Bitmap content = bitmap;
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            List<Integer> xs = w > 2 && h > 2 ? marks(bitmap, true, 0, w) : new ArrayList<>();
            List<Integer> ys = w > 2 && h > 2 ? marks(bitmap, false, 0, h) : new ArrayList<>();
            if (!xs.isEmpty() && !ys.isEmpty()) {
                content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
                List<Integer> px = marks(bitmap, true, h - 1, w);
                List<Integer> py = marks(bitmap, false, w - 1, h);
                if (px.size() >= 2) padding.set(px.get(0), 0, content.getWidth() - px.get(px.size() - 1), 0);
                if (py.size() >= 2) {
                    padding.top = py.get(0);
                    padding.bottom = content.getHeight() - py.get(py.size() - 1);
                }
            } else {
                xs.clear();
                ys.clear();
                xs.add(w / 2);
                xs.add(Math.min(w, w / 2 + 1));
                ys.add(h / 2);
                ys.add(Math.min(h, h / 2 + 1));
            }
            chunk = buildChunk(xs, ys, padding);
        }
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return new NinePatchDrawable(res, content, chunk, padding, null);
    }

    /** Start/end pairs (in content coordinates) of the black runs along a border line. */
    private static List<Integer> marks(Bitmap b, boolean horizontal, int line, int length) {
        List<Integer> out = new ArrayList<>();
        boolean in = false;
        for (int i = 1; i < length - 1; i++) {
            int c = horizontal ? b.getPixel(i, line) : b.getPixel(line, i);
            boolean black = Color.alpha(c) == 255 && (c & 0xFFFFFF) == 0;
            if (black != in) {
                out.add(i - 1);
                in = black;
            }
        }
        if (in) out.add(length - 2);
        return out;
    }

    private static byte[] buildChunk(List<Integer> xs, List<Integer> ys, Rect padding) {
        int numColors = 1;
        ByteBuffer buf = ByteBuffer.allocate(32 + 4 * (xs.size() + ys.size() + numColors)).order(ByteOrder.nativeOrder());
        buf.put((byte) 1).put((byte) xs.size()).put((byte) ys.size()).put((byte) numColors);
        buf.putInt(0).putInt(0);
        buf.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buf.putInt(0);
        for (int x : xs) buf.putInt(x);
        for (int y : ys) buf.putInt(y);
        buf.putInt(1); // NO_COLOR
        return buf.array();
    }

    /** Draws text in the middle of the nine-patch asset "bgName" (".9.png" added when missing). */
    public static Bitmap drawTextToBitmap(Context context, String text, String bgName) {
        String asset = bgName == null ? null : (bgName.endsWith(".png") ? bgName : bgName + ".9.png");
        Drawable bg = getNinePatchDrawable(context, asset);
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        String s = text == null ? "" : text;
        Rect pad = new Rect();
        if (bg != null) bg.getPadding(pad);
        int textW = (int) Math.ceil(paint.measureText(s));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textH = (int) Math.ceil(fm.descent - fm.ascent);
        int minPad = (int) (8 * density);
        int w = textW + Math.max(pad.left, minPad) + Math.max(pad.right, minPad);
        int h = textH + Math.max(pad.top, minPad) + Math.max(pad.bottom, minPad);
        if (bg != null) {
            w = Math.max(w, bg.getIntrinsicWidth());
            h = Math.max(h, bg.getIntrinsicHeight());
        }
        Bitmap out = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
            bg.draw(canvas);
        }
        canvas.drawText(s, (w - textW) / 2f, (h - textH) / 2f - fm.ascent, paint);
        return out;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales xhdpi art to this screen. */
    public static Bitmap bitmapResize(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        float scale = 320f / (context == null ? screenDpi() : context.getResources().getDisplayMetrics().densityDpi);
        if (scale == 1f) return bitmap;
        return resizeBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / scale)), Math.max(1, (int) (bitmap.getHeight() / scale)));
    }

    /** Scales xxhdpi art to this screen. */
    public static Bitmap adaptFromXXhResource(Bitmap bitmap) {
        if (bitmap == null || fDensityXXH == 1f) return bitmap;
        return resizeBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / fDensityXXH)), Math.max(1, (int) (bitmap.getHeight() / fDensityXXH)));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) return null;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Mirrors the bitmap left to right. */
    public static Bitmap getFlipBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static Bitmap loadBitmapFromCache(String url) {
        return url == null ? null : urlCache.get(url);
    }

    public static boolean isDownloadingBitmap(String url) {
        return url != null && downloading.contains(url);
    }

    /** The cached bitmap of url; on a miss starts a download (decoded into the cache) and returns null. */
    public static Bitmap loadBitmapFromUrl(String url, AsyncNetUtils.Callback callback) {
        return loadBitmapFromUrl(url, callback, AsyncNetUtils.NO_NEED_SET_CONNECTIME, null);
    }

    public static Bitmap loadBitmapFromUrl(String url, AsyncNetUtils.Callback callback, int connectTimeout,
                                           com.didi.hawaii.basic.DataHolder<Object> tagHolder) {
        if (TextUtils.isEmpty(url)) return null;
        Bitmap cached = urlCache.get(url);
        if (cached != null) return cached;
        if (!downloading.add(url)) return null;
        Object tag = AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                Bitmap b = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (b != null) urlCache.put(url, b);
                downloading.remove(url);
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, Exception e) {
                downloading.remove(url);
                if (callback != null) callback.onFailed(code, e);
            }
        }, connectTimeout);
        if (tagHolder != null) tagHolder.setVal(tag);
        return null;
    }
}
