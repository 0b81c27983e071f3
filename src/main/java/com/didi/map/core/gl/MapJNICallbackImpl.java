/*
 * Answers numbered requests from the native map through callback: it draws or measures label text,
 * picks an icon loader, forwards download requests, saves downloaded bytes on a background task,
 * and passes map, config, indoor, heat-tile and route-label events to listeners. The text bitmap,
 * text point and paint are shared across calls, so each returned object is valid only until the
 * next text request. onDestroy drops these buffers and most listeners.
 */
package com.didi.map.core.gl;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.didi.hawaii.task.MapTask;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.base.MapConfigManager;
import com.didi.map.core.base.impl.MapIconLoader;
import com.didi.util.NavLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class MapJNICallbackImpl implements MapJNICallback {

    /**
     * One 800x400 alpha-only canvas reused by every text request; the next drawTextBitmap call
     * overwrites it.
     */
    private Bitmap textBitmap = null;
    private PointF textPoint = null;
    public TextBitmapInfo textBitmapInfo = null;

    private MapIconLoader iconProvider;
    private DownloadCallback downloadCallback;
    private MapParamChangeCallback mapParamChangeCallback;
    private HeatTileLoadCallback heatTileLoadCallback;

    private Paint textPaint;

    private IndoorBuildingChangedCallback indoorBuildingChangedCallback;
    public TextLableOnRouteCallback textLableOnRouteCallback;

    public MapJNICallbackImpl(MapIconLoader iconProvider, DownloadCallback downloadCallback,
                              MapParamChangeCallback mapParamChangeCallback, IndoorBuildingChangedCallback indoorBuildingChangedCallback, TextLableOnRouteCallback textLableOnRouteCallback) {
        this.iconProvider = iconProvider;
        this.downloadCallback = downloadCallback;
        this.mapParamChangeCallback = mapParamChangeCallback;
        this.indoorBuildingChangedCallback = indoorBuildingChangedCallback;

        textBitmap = Bitmap.createBitmap(800, 400, Config.ALPHA_8);
        textPoint = new PointF();
        textBitmapInfo = new TextBitmapInfo();
        this.textLableOnRouteCallback = textLableOnRouteCallback;
    }

    /**
     * Returns the shared bitmap itself, so the caller must consume it before the next text
     * request; it is recreated if onDestroy cleared it.
     */
    private Bitmap drawTextBitmap(int size, String text, byte[] other) {
        if (textBitmap == null) {
            textBitmap = Bitmap.createBitmap(800, 400, Config.ALPHA_8);
        }
        if (textBitmap == null) {
            return null;
        }

        textBitmapInfo.fill(other);
        preparePaint(size);

        // Fully transparent erase, so strokes from an earlier, longer label do not remain.
        textBitmap.eraseColor(0x00000000);
        Canvas canvas = new Canvas(textBitmap);
        float x = 400;
        // Centers the text on row 200: with ascent -30 and descent 8 the offset is (8 - 30) / 2 =
        // -11, so the baseline is y = 211; x = 400 relies on the CENTER alignment from
        // preparePaint.
        float y = 200 - ((textPaint.descent() + textPaint.ascent()) / 2);

        textPaint.setFakeBoldText(textBitmapInfo.bold);
        canvas.drawText(text, x, y, textPaint);

        return textBitmap;
    }

    /**
     * Fills the shared PointF with the text width plus one and the font size plus two as height;
     * callers must copy it before measuring again.
     */
    private PointF measureTextPoint(String text, int size) {
        preparePaint(size);

        float width = textPaint.measureText(text) + 1; // hack
        int height = size + 2; // hack

        if (textPoint == null) {
            textPoint = new PointF();
        }
        textPoint.x = width;
        textPoint.y = height;
        return textPoint;
    }

    /**
     * The custom-color prefix is checked first, so those ids never reach the file or scaled
     * loaders; otherwise ratio 1 loads from file and any other ratio uses loadIcon.
     */
    private IconImageInfo getIconImageInfo(int scaleRatio, String resId) {
        if (resId.startsWith(MapIconLoader.customColorLinePrefix)) {
            return iconProvider.createColorIcon(resId);
        } else if (scaleRatio == 1) {
            return iconProvider.loadIconFromFile(resId);
        } else {
            return iconProvider.loadIcon(resId);
        }
    }


    /**
     * The paint is built once, and later calls only change its size.
     */
    private void preparePaint(int size) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Style.FILL);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setLinearText(true);
        }
        textPaint.setTextSize(size);

    }

    private void requestDownload(String resId) {
        NavLog.d("navsdk", "MapJNICallback download url:" + resId);
        if (downloadCallback != null) {
            downloadCallback.onRequest(resId);
        }
    }


    /**
     * Writes to filePath plus .tmp and renames to filePath only if no open or write error
     * occurred, so a failed write never appears under the final name; null data writes nothing.
     */
    private void saveDownloadedFile(final String filePath, final byte[] data) {
        if (data == null) {
            return;
        }
        new MapTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                boolean writeSuccess = true;
                File file = new File(filePath + ".tmp");
                FileOutputStream out = null;
                try {
                    if (!file.exists()) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                    out = new FileOutputStream(file);
                    out.write(data);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    writeSuccess = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    writeSuccess = false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (writeSuccess) {
                    file.renameTo(new File(filePath));
                }

                return null;
            }
        }.execute();
    }

    @Override
    public Object callback(int type, int param1, String param2, byte[] other) {
        switch (type) {
            case 1:
                return drawTextBitmap(param1, param2, other);
            case 2:
                return measureTextPoint(param2, param1);
            case 3:
                requestDownload(param2);
                break;
            case 4:
                return getIconImageInfo(param1, param2);
            case 5:
                saveDownloadedFile(param2, other);
                break;
            case 6:
                if (mapParamChangeCallback != null) {
                    mapParamChangeCallback.onMapParamChanged(param1);
                }
                break;
            case 7:
                MapConfigManager.getInstance().onNativeMessage(param2);
                break;
            case 8:
                if (indoorBuildingChangedCallback != null) {
                    indoorBuildingChangedCallback.onIndoorBuildingChanged();
                }
                break;
            case 9:
                if (heatTileLoadCallback != null) {
                    return heatTileLoadCallback.onLoadHeatTile(other);
                }
                break;
            case 10:
                // param1 is the byte size of one route-label record, and a value of zero or less
                // reports nothing.
                if (param1 <= 0) {
                    return null;
                }
                // Only whole records are read: 100 bytes with 24-byte records gives 4 labels at
                // offsets 0, 24, 48 and 72, and the last 4 bytes are skipped.
                int total = other.length / param1;
                LinkedList<TextLableOnRoute> list = new LinkedList<>();
                int offset = 0;
                for (int i = 0; i < total; i++) {
                    TextLableOnRoute tbi = TextLableOnRoute.fromBytes(other, offset);
                    tbi.index = i;
                    list.add(tbi);
                    offset += param1;
                }
                textLableOnRouteCallback.onLableRouteCallback(list);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        textBitmap = null;
        textPoint = null;
        textBitmapInfo = null;

        iconProvider = null;
        downloadCallback = null;
        mapParamChangeCallback = null;
        indoorBuildingChangedCallback = null;
        heatTileLoadCallback = null;
    }

    @Override
    public void setHeatTileLoadCallback(HeatTileLoadCallback callback) {
        heatTileLoadCallback = callback;
    }
}
